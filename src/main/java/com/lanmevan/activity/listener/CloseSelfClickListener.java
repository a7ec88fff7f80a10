/*
 * Click listener that closes the activity it was built with, whichever view was clicked.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.view.View;

public class CloseSelfClickListener implements View.OnClickListener {
	private Activity activity;
	public CloseSelfClickListener(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
