/*
 * Handles a bottom-menu tap: it records the tapped index in the session, then opens the target
 * screen and closes the current one. The teaching and work screens are swapped for login when the
 * session has no user type.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmevan.activity.LoginActivity;
import com.lanmevan.activity.main.JiaoxueActivity;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.StringUtils;

public class ButtomMenuClickListener implements View.OnClickListener {
	private Activity activity;
	private Class toClass;
	private int index;
	public ButtomMenuClickListener(Activity activity, Class toClass, int index){
		this.activity = activity;
		this.toClass = toClass;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		// Saved before the target is resolved, so the index is kept even when the tap is
		// redirected to login.
		SessionApp.select_button_index = index;
		Intent intent = null;
		if(toClass.equals(JiaoxueActivity.class) || toClass.equals(WorkActivity.class)){
			//交学相关内容，登陆如果没登录，要先去登录
			if(StringUtils.isEmpty(SessionApp.usertype)){
				toClass = LoginActivity.class;
			}
		}
		intent = new Intent(activity,toClass);
		activity.startActivity(intent);
		activity.finish();
	}

}
