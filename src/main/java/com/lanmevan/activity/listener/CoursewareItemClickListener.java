/*
 * Opens the courseware item tapped in a list, reading its fields from the JSON array at the tapped
 * position, and first stores the item's id and name in the session. Type 1 items are fetched as
 * PDFs on a background thread behind a progress dialog, reusing a copy already on disk, and handed
 * to an external PDF viewer. Every other type is played by VideoPlayActivity from a URL left in
 * the session.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lanmevan.activity.student.lesson.VideoPlayActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.SystemUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	public JSONArray array;
	ProgressDialog progressDialog;

	public CoursewareItemClickListener(Activity activity, JSONArray array) {
		this.activity = activity;
		this.array = array;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// A missing key throws JSONException, which is caught below, so nothing opens; the
			// session id and name are set only after all five fields are read.
			JSONObject courseware = array.getJSONObject(position);
			String restype = courseware.getString("RESTYPE");
			String path = courseware.getString("PATH");
			String realpath = courseware.getString("REALPATH");
			String coursewarename = courseware.getString("NAME");
			String coursewareid = courseware.getString("ID");
			SessionApp.coursewareid = coursewareid;
			SessionApp.coursewarename = coursewarename;
			if ("1".equals(restype)) {
				SessionApp.pdfUrl = CommunicationUtil.SUFFIX_URL + path;
				// The stored path may name an .swf file; the PDF is fetched from the same address
				// with the extension swapped, e.g. doc/x.swf becomes doc/x.pdf.
				SessionApp.pdfUrl = SessionApp.pdfUrl.replace(".swf", ".pdf");
				// The local file is named after the courseware name, so two items with the same
				// name share one cached file.
				final String filepath = SessionApp.APK_FILE_PATH+coursewarename+".pdf";
				final String filename = coursewarename+".pdf";
				progressDialog = ProgressDialog.show(activity, "系统提示", "正在下载文件，请稍等...");
				
				new Thread() {
					
					public void run() {
						File f = null;
						if(!SystemUtil.exist(filepath)){
							f =  SystemUtil.downLoadFile4try(SessionApp.pdfUrl,filename,activity);
						}else{
							f = new File(filepath);
						}
						progressDialog.dismiss();
						// A null file means the download gave nothing back, so no viewer is
						// started and only the dialog closes.
						if (f != null) {
							Intent intent2 = new Intent();
							intent2.setAction(android.content.Intent.ACTION_VIEW);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.setDataAndType(Uri.fromFile(f),
									"application/pdf");
							activity.startActivity(intent2);
						}
					}
					
				}.start();
			} else {
				SessionApp.videoUrl = CommunicationUtil.SUFFIX_URL + realpath;
				Intent intent = new Intent(activity, VideoPlayActivity.class);
				activity.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
