/*
 * Handles taps on a menu list. The tapped position picks a MenuBean from the list given at
 * construction, its id and name go into SessionApp, and the id prefix picks the next screen. Only
 * the cmstype and oa prefixes navigate, and each records the host class and finishes the host.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevan.activity.common.cms.NewDetailActivity;
import com.lanmevan.activity.student.lesson.LessonActivity;
import com.lanmevan.bean.MenuBean;
import com.lanmevan.session.SessionApp;

import java.util.List;

public class WorkItemListener implements AdapterView.OnItemClickListener {
	
	private Activity activity;
	List<MenuBean> menuList;
	
	public WorkItemListener(Activity activity,List<MenuBean> menuList) {
		this.activity = activity;
		this.menuList = menuList;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// position indexes menuList directly, so the list must be in the same order as the
		// adapter's items.
		MenuBean menulink = menuList.get(position);
		Intent intent;
		String menuid =  menulink.menuid;
		String menuname = menulink.menuname;
		SessionApp.menuid = menuid;
		SessionApp.menuname=menuname;
		if (menuid.startsWith("cmstype")) {
			intent = new Intent(activity, NewDetailActivity.class);
			SessionApp.historyActivity= (Class<Activity>) activity.getClass();
			activity.startActivity(intent);
			activity.finish();
		}
		else if(menuid.startsWith("oa")){
			// Example: "oa005" opens LessonActivity here, whereas MenuClickListener sends the same
			// id to SalaryQueryActivity.
			intent = new Intent(activity, LessonActivity.class);
			SessionApp.historyActivity= (Class<Activity>) activity.getClass();
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
