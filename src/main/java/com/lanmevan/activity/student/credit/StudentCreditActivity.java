/*
 * Shows the credits the current student has earned, one page at a time. onCreate wires the back
 * controls and side menu, then calls query with the shared SessionApp.startrow and pagenum. query
 * sends SQL that joins S_STUDENT_CREDIT to exam_subject for SessionApp.studentid, orders the rows
 * newest hdsj first and limits them to one page. The handler stores the response's maxrow in
 * SessionApp, attaches a PageScrollListener and either creates the adapter or appends the new page
 * to it.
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
import com.lanmevan.activity.adapter.StudentCreditAdapter;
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

public class StudentCreditActivity extends BaseActivity {

	private GridView gridview;

	StudentCreditAdapter itemAdapter;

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
		setContentView(R.layout.activity_student_credit);
		setHeadTitle(SessionApp.menuname);
		setButtonView();
		setMenuButton();
		setStudentLeftMenu();
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		query(SessionApp.startrow, SessionApp.pagenum);
	}

	@Override
	public void query(int startrow, int pagenum) {
		StudentCreditAsyncTask llist = new StudentCreditAsyncTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		llist.sql = "    select s.* from exam_subject s , S_STUDENT_CREDIT sc where sc.kcid = s.id " +
				"\tand xsid = '" + SessionApp.studentid + "' order by hdsj desc limit " + startrow + "," + pagenum;
		llist.execute();
	}

	public void toggleMenu(View view) {
		mMenu.toggle();
	}

	class StudentCreditAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray lessons = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.student_credit_list);
					lv.setOnScrollListener(new PageScrollListener(
							StudentCreditActivity.this, lv));
					// SessionApp.maxrow is a shared static, so it holds the total from whichever
					// paged screen answered last.
					SessionApp.maxrow = bean.getMaxrow();
					// The first page builds and binds the adapter. Later pages merge their JSON
					// into itemAdapter.array through GsonUtils.addAll and then refresh the list.
					if (itemAdapter == null) {
						itemAdapter = new StudentCreditAdapter(StudentCreditActivity.this, lessons);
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
