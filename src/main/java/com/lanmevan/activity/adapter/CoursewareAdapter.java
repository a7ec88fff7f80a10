/*
 * Flattens a two-level JSONArray into one row list: each group object is followed by every entry
 * of its coursewarelist, and getView draws both kinds with courseware_item. Group rows are
 * recognised by a charset key and show only that text. Entry rows show a name, an icon chosen by
 * restype, a tick when learnCourse.end is "1", and a click handler. A click stores the id and name
 * in SessionApp. It then either fetches or reuses a PDF on a background thread and opens it with
 * an external viewer, or stores a video URL and starts VideoPlayActivity.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.student.lesson.VideoPlayActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareAdapter extends BaseAdapter {
	private static LayoutInflater inflater = null;

	Activity activity;
	JSONArray array;
	/**
	 * Flattened rows; getCount uses this size, while length only records the top-level count. For
	 * example, two groups holding 3 and 0 entries give length 2 and 5 rows.
	 */
	List<JSONObject> list;// 用于存放处理后的数组数据
	int length = 0;
	ProgressDialog pBar;
	
	/**
	 * Every top-level object must carry a coursewarelist array, because getJSONArray throws
	 * JSONException otherwise and the constructor passes it on.
	 */
	public CoursewareAdapter(Activity activity,JSONArray array) throws JSONException {
		this.activity = activity;
		this.array = array;
		list = new ArrayList<JSONObject>();
		length = array.length();
		for(int i = 0;i<array.length();i++){
			JSONObject obj = array.getJSONObject(i);
			list.add(obj);
			JSONArray larray = obj.getJSONArray("coursewarelist");
			if(larray!=null&&larray.length()>0){
				for(int j = 0;j<larray.length();j++){
					list.add(larray.getJSONObject(j));
				}
			}
		}

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored. As a result, ivOk keeps
		// its layout default whenever learnCourse is absent.
		View v = LayoutInflater.from(activity).inflate(
				R.layout.courseware_item, null);
		TextView nametext = (TextView) v
				.findViewById(R.id.courseware_name);
		ImageView iv = (ImageView) v.findViewById(R.id.courseware_pic);
		ImageView ivOk=(ImageView)v.findViewById(R.id.iv_ok);
		try {
			
			// A charset key marks a group header; its icon is removed with GONE so the text takes
			// the row.
			if(list.get(position).has("charset")){
				final String charset = list.get(position).getString("charset");
				iv.setVisibility(View.GONE);
				nametext.setText(charset);
			}else{
				iv.setVisibility(View.VISIBLE);
				
				final String coursewarename;
				final String coursewareid;
				final String name = list.get(position)
						.getString("name");
				final String restype = list.get(position).getString(
						"restype");
				nametext.setText(name);
	
				// restype "2" gets mobile_pic and anything else gets book_pic. The click handler
				// uses a different split: "1" takes the PDF path and every other value, including
				// "2", takes the video path.
				if ("2".equals(restype)) {
					iv.setImageResource(R.drawable.mobile_pic);
				} else {
					iv.setImageResource(R.drawable.book_pic);
				}

				final String path;
				final String realpath;
				final JSONObject couseware = list.get(position);
				path=couseware.getString("path");
				realpath = couseware.getString("realpath");
				coursewarename=name;
				coursewareid= couseware.getString("id");
				if(list.get(position).has("learnCourse")){
					String isLeanEnd=list.get(position).getJSONObject("learnCourse").getString("end");
					if("1".equals(isLeanEnd)){
						ivOk.setVisibility(View.VISIBLE);
					}else{
						ivOk.setVisibility(View.GONE);
					}
				}
	
				// click跳转事件
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Static session fields, overwritten by every click on any entry.
						SessionApp.coursewareid=coursewareid;
						SessionApp.coursewarename=coursewarename;
						if ("1".equals(restype)) {
							// 跳转到pdf阅读页面
							SessionApp.pdfUrl = CommunicationUtil.SUFFIX_URL+path;
							// Every ".swf" in the URL becomes ".pdf", so "doc/a.swf" ends as
							// SUFFIX_URL + "doc/a.pdf".
							SessionApp.pdfUrl = SessionApp.pdfUrl.replace(".swf", ".pdf");
							// The cache path depends only on coursewarename, so two entries with
							// the same name share one file. An existing file is opened without
							// downloading.
							final String filepath = SessionApp.APK_FILE_PATH+ coursewarename + ".pdf";
							final String filename = coursewarename + ".pdf";
							// The dialog is shown on the UI thread before the worker starts, and
							// the worker dismisses it whether or not a file was obtained.
							pBar = ProgressDialog.show(activity, "系统提示",	"正在下载文件，请稍等...");
							new Thread() {
								public void run() {
									File file = null;
									if (!SystemUtil.exist(filepath)) {
										file = SystemUtil.downLoadFile4try(
												SessionApp.pdfUrl,
												filename, activity);
									} else {
										file = new File(filepath);
									}
									pBar.dismiss();
									// With no file, nothing is opened and the dialog has already
									// closed. NEW_TASK is added before startActivity is called
									// from the worker thread.
									if (file != null) {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(
												Uri.fromFile(file),	"application/pdf");
										activity.startActivity(intent);
									}

								}
							}.start();
						} else {
							// Video uses realpath, while the PDF branch uses path.
							SessionApp.videoUrl=CommunicationUtil.SUFFIX_URL+realpath;
							// 跳转到视频播放页面
							Intent intent = new Intent(activity,
									VideoPlayActivity.class);
							activity.startActivity(intent);
						}
	
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

}
