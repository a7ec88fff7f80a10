/*
 * Shows the current student's credit exchange records one page at a time. onCreate wires the back
 * controls and side menu, then calls query with the shared SessionApp.startrow and pagenum. query
 * sends SQL joining exchanges to exam_subject for SessionApp.studentid, newest dhsj first, limited
 * to one page. The handler stores the total row count in SessionApp.maxrow and attaches a
 * PageScrollListener bound to this activity. The first page creates the adapter, and each later
 * page is appended to its array.
 */
package com.lanmevan.activity.student.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.CreditExchangeAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class CreditExchangeActivity extends BaseActivity {

	private GridView gridview;

	CreditExchangeAdapter itemAdapter;

	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this,
				LessonAllActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(this,
				LessonAllActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_exchange);
		setHeadTitle(SessionApp.menuname);
		setButtonView();
		setMenuButton();
		setStudentLeftMenu();
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		query(SessionApp.startrow, SessionApp.pagenum);
	}

	@Override
	public void query(int startrow, int pagenum) {
		CreditExchangeAsyncTask llist = new CreditExchangeAsyncTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		llist.sql = "    select s.PICPATH ,ce.* from exam_subject s , s_credit_exchange ce where ce.kcid = s.id " +
				"\tand ce.xsid = '" + SessionApp.studentid + "' order by dhsj desc limit " + startrow + "," + pagenum;
		llist.execute();
	}

	public void toggleMenu(View view) {
		mMenu.toggle();
	}

	class CreditExchangeAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray lessons = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.credit_exchange_list);
					// The scroll listener is set again on every response, and each time it gets
					// this activity and the list.
					lv.setOnScrollListener(new PageScrollListener(
							CreditExchangeActivity.this, lv));
					SessionApp.maxrow = bean.getMaxrow();
					// itemAdapter is null only for the first page. After that, rows are appended
					// instead of replacing the list, so calling query again with the same startrow
					// shows those rows twice.
					if (itemAdapter == null) {
						itemAdapter = new CreditExchangeAdapter(CreditExchangeActivity.this, lessons);
						lv.setAdapter(itemAdapter);
					} else {
						itemAdapter.array = GsonUtils.addAll(
								itemAdapter.array, bean.getBody());
						itemAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
