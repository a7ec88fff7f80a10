/*
 * Opens the person screen for a contact. A click stores the contact id in the session, along with
 * a people type of 1 for a student session or 2 otherwise. It then starts PersonActivity without
 * closing the current screen.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanmevan.activity.common.person.PersonActivity;
import com.lanmevan.session.SessionApp;

public class ContactTreeClickListener implements View.OnClickListener {

	Activity activity;

	String tname;

	String tid;

	public ImageView iv = null;

	public ContactTreeClickListener(String tid, String tname, Activity activity) {
		this.tid = tid;
		this.tname = tname;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SessionApp.peopleid = tid;
		if(SessionApp.isStudent){
			SessionApp.peopletype = "1";
		}else{
			SessionApp.peopletype = "2";	
		}
		Intent intent = new Intent(activity,PersonActivity.class);
		activity.startActivity(intent);
	}

}
