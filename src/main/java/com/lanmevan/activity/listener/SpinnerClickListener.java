/*
 * Forwards a click on any view to the wrapped Spinner through performClick, so tapping that view
 * acts like tapping the spinner.
 */
package com.lanmevan.activity.listener;

import android.view.View;
import android.widget.Spinner;

public class SpinnerClickListener implements View.OnClickListener {

  Spinner s=null;
  public SpinnerClickListener(Spinner s){
  this.s=s;
  }
  

  @Override
  public void onClick(View v) {
   s.performClick();
  }

}
