/*
 * Logs out by clearing the session's user fields, then finishing both the activity held in
 * frist_activity and the activity this listener was built with.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.view.View;

import com.lanmevan.session.SessionApp;

public class LoginOutClickListener implements View.OnClickListener {

	private Activity activity;
	public LoginOutClickListener(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//清空登录参数
		SessionApp.userid = null;
		SessionApp.username = null;
		SessionApp.usertype = null;
		SessionApp.realname = null;
		SessionApp.peopletype = null;
		SessionApp.studentPhoto = null;
		SessionApp.frist_activity.finish();
		//返回登录界面
		activity.finish();
	}

}
