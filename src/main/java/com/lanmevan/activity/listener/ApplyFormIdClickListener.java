/*
 * Menu click listener that carries a form id and, through its setFormId override, stores that id
 * in the session as the apply id.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;

import com.lanmevan.session.SessionApp;

public class ApplyFormIdClickListener extends MenuClickListener {

	public String formid;
	public ApplyFormIdClickListener(String menuid, String menuname, Activity activity, String formid) {
		super(menuid,menuname,activity);
		this.formid = formid;
	}

	@Override
	public void setFormId() {
		SessionApp.applyid = this.formid;
	}

}
