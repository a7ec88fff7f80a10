/*
 * Lists the certificates held by the logged-in user. onCreate sets the title from
 * SessionApp.menuname, wires the back controls and the side menu, then calls query(). The query
 * joins certificates to student-certificate records and matches the student to the base user by
 * username, with SessionApp.userid placed into the SQL text. CertAsyncTask's handler parses the
 * body as a JSON array and binds it to the cert_list view through a new CertAdapter.
 */
package com.lanmevan.activity.student.cert;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.CertAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class StudentCertActivity extends BaseActivity {

	CertAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_cert);
		setHeadTitle(SessionApp.menuname);
		setButtonView();
		setMenuButton();
		setStudentLeftMenu();
		// mMenu has to be set here, before the user can trigger toggleMenu, which dereferences it.
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		query();
	}

	public void query() {
		CertAsyncTask llist = new CertAsyncTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// FZSJ is formatted as yyyyMMdd by DATE_FORMAT. There is no LIMIT, so every certificate is
		// fetched in one response.
		llist.sql = " select c.* , DATE_FORMAT(sc.fzsj, '%Y%m%d') as FZSJ from s_cert c ,s_student_cert sc , t_s_base_user bu , l_student l where sc.zsid = c.id " +
				"\tand bu.username = l.xh and l.id = sc.xsid and bu.id = '" + SessionApp.userid + "' ";
		llist.execute();
	}

	/**
	 * The View argument is ignored; it only toggles the side menu.
	 */
	public void toggleMenu(View view) {
		mMenu.toggle();
	}

	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		// Both the arrow and the text become visible and lead back to LessonAllActivity.
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this,
				LessonAllActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(this,
				LessonAllActivity.class));
	}

	class CertAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray certs = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.cert_list);
					// Each response replaces the adapter, so a second query shows only the new
					// rows.
					adapter = new CertAdapter(StudentCertActivity.this, certs);
					lv.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
