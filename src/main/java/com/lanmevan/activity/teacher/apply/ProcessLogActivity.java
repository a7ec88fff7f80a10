/*
 * Lists the log rows of the request in SessionApp.applyid, newest first, or shows a not-found
 * message when there are none. The back controls close this activity instead of navigating
 * elsewhere.
 */
package com.lanmevan.activity.teacher.apply;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.LogItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class ProcessLogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process_log);
		setHeadTitle(SessionApp.menuname);
		setButtonView();
		query();
	}

	
	void query() {
		LogListAsyncTask loglist = new LogListAsyncTask();
		loglist.method = HttpRequest.HttpMethod.POST;
		loglist.url = "appController.do?commonSql";
		loglist.islist = true;
		loglist.usesql = true;
		// Times are formatted to the minute and sorted in descending order.
		loglist.sql = "  select czry , czlx , date_format(czsj,'%Y-%m-%d %H:%i') as czsj , jy from s_process_log where lcid = '"+SessionApp.applyid+"' order by czsj desc";
		loglist.execute();
	}
	
	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		// CloseSelfClickListener on both controls returns to whichever screen opened the log.
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.process_log, menu);
		return true;
	}

	class LogListAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result); 
			// Both an empty body and a literal "[]" count as no logs and show log_not_found_text.
			if(StringUtils.isNotEmpty(bean.getBody()) && !"[]".equals(bean.getBody())) {
				TextView tv = (TextView) findViewById(R.id.log_not_found_text);
				// INVISIBLE hides the message but keeps its layout space.
				tv.setVisibility(View.INVISIBLE);
				try {
					JSONArray logs = new JSONArray(bean.getBody());
					ListView lv = (ListView)findViewById(R.id.log_list);
					// A fresh adapter is set on each load; nothing is appended.
					LogItemAdapter logAdapter = new LogItemAdapter(ProcessLogActivity.this,logs);
					lv.setAdapter(logAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			} else {
				TextView tv = (TextView) findViewById(R.id.log_not_found_text);
				tv.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
