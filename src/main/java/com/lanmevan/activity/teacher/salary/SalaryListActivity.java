/*
 * Lists the user's s_salary rows (yf and gz), ordered by yf descending. When SalaryQueryActivity
 * has left a yf value in SessionApp.queryMap, only that yf is shown. query builds the SQL and runs
 * a SalaryListAsyncTask against commonSql. Each reply installs a new SalaryItemAdapter, and there
 * is no paging.
 */
package com.lanmevan.activity.teacher.salary;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.SalaryItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * 工资列表：本人所查月份的工资
 */
public class SalaryListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salary_list);

		setHeadTitle(SessionApp.menuname);

		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));

		query();
	}

	void query() {
		SalaryListAsyncTask mquery = new SalaryListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		mquery.sql = " select yf , gz from s_salary where yhid = '" + SessionApp.userid + "' ";
		// queryMap is session state, so the yf set by the last query stays in force until it is
		// replaced.
		Map<String, String> params = SessionApp.queryMap;
		if (params != null && params.containsKey("yf")) {
			// Backslashes and single quotes in the value are doubled before it is quoted into the
			// SQL, so a'b is sent as 'a''b'.
			mquery.sql += " and yf = '" + params.get("yf").replace("\\", "\\\\").replace("'", "''") + "'";
		}
		mquery.sql += " order by yf desc ";
		mquery.execute();
	}

	class SalaryListAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// When the body is empty, no adapter is set.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray salarylist = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.salary_list);
					// A new adapter replaces any earlier one, because each reply carries the full
					// result.
					lv.setAdapter(new SalaryItemAdapter(SalaryListActivity.this, salarylist));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.salary_list, menu);
		return true;
	}

}
