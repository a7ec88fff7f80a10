/*
 * Opens the multi-person chooser on top of the current screen, first storing the given TextView in
 * SessionApp.fillTextView as the box to fill.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmevan.activity.compenent.tree.MultiPeopleChoiseActivity;
import com.lanmevan.session.SessionApp;

/**
 * 选择多人监听
 */
public class ToChoiseMultiPeopleClickListener implements View.OnClickListener {
    Activity activity;
    TextView peopleText;

    public ToChoiseMultiPeopleClickListener(Activity activity, TextView peopleText) {
        this.activity = activity;
        this.peopleText = peopleText;
    }

    @Override
    public void onClick(View v) {
    	//将当前文本框设置为填充文本框
    	SessionApp.fillTextView=peopleText;
        // The shared field holds one TextView at a time, so the most recent click decides which
        // box is set; the host is not finished.
        Intent intent = new Intent(activity, MultiPeopleChoiseActivity.class);
        activity.startActivity(intent);

    }

}
