/*
 * Handles a tap in the lesson grid. The subject at the tapped position is stored in the session,
 * together with the current activity's class as historyActivity. Then CoursewareActivity is opened
 * and this screen is closed.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevan.activity.student.lesson.CoursewareActivity;
import com.lanmevan.session.SessionApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonGridClickListener implements AdapterView.OnItemClickListener {
	public Activity activity;
	public JSONArray array;
	public LessonGridClickListener(Activity activity, JSONArray array){
		this.activity = activity;
		this.array = array;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			JSONObject obj = array.getJSONObject(position);
			String subjectid = obj.getString("ID");
			String subjectname = obj.getString("NAME");
			SessionApp.subjectid = subjectid;
			SessionApp.subjectname = subjectname;
			SessionApp.historyActivity = (Class<Activity>) activity.getClass();
			Intent intent = new Intent(activity,CoursewareActivity.class);
			activity.startActivityForResult(intent, 0);
			activity.finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

}
