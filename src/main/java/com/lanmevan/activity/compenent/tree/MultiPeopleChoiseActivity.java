/*
 * Lets the user pick several people from a department-grouped tree, switching between a staff list
 * and a student list. The two tab labels set the shared SessionApp.isStudent flag and call query,
 * which builds a SQL statement for that flag and sends it through MultiPeopleAsyncTask. The task's
 * handler groups the returned rows by department name into root TreeElements and appends every
 * department and person id to SessionApp lists, so the tree listeners and choisePeople work from
 * the same session state. choisePeople writes SessionApp.getNames() into SessionApp.fillTextView
 * and closes the screen.
 */
package com.lanmevan.activity.compenent.tree;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.MultiPeopleTreeClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.business.MultiPeopleTreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiPeopleChoiseActivity extends BaseActivity {

	private ListView multiPeopleTree;

	/**
	 * Static, so every instance of this class shares it; the handler replaces it on each load that
	 * returns a non-empty body.
	 */
	static MultiPeopleTreeViewAdapter treeViewAdapter;

	static ArrayList<TreeElement> mRootList;

	/**
	 * The two views are indicators toggled by toOffcie and toStu, so only one of them is visible
	 * at a time.
	 */
	View officeView;

	View stuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_people_choise);
		setHeadTitle(getString(R.string.people_select_title));
		setButtonView();

		officeView = findViewById(R.id.office_clazz_view);
		stuView = findViewById(R.id.stu_clazz_view);

		TextView officeText = (TextView) findViewById(R.id.office_clazz_text);
		TextView stuText = (TextView) findViewById(R.id.stu_clazz_text);
		officeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toOffcie();
			}
		});
		stuText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toStu();
			}
		});
		// isStudent is static session state, so it is reset here before query reads it, and the
		// screen always opens on the staff list.
		SessionApp.isStudent = false;
		query();
	}

	void query() {
		MultiPeopleAsyncTask sptask = new MultiPeopleAsyncTask();
		sptask.method = HttpRequest.HttpMethod.POST;
		sptask.url = "appController.do?commonSql";
		sptask.islist = true;
		sptask.usesql = true;
		// Students are joined to users by username equal to the student number, and the class name
		// is aliased departname, so the handler groups both lists by the same field.
		if (SessionApp.isStudent) {
			sptask.sql = "  select b.id as id , b.username as username, b.realname as realname , c.name as departname from l_student s , t_s_base_user b , l_clazz c  where s.XH = b.username and s.bj = c.id ";
			if (StringUtils.isNotEmpty(SessionApp.clazzid)) {
				// Turns a comma list into a quoted IN list, e.g. clazzid "a,b" becomes ('a','b').
				sptask.sql += " and c.id in ('" + SessionApp.clazzid.replace(",", "','") + "') ";
			}
			sptask.sql += " order by c.SORTNUM , s.xh  ";
		} else {
			// Only users of type '2'; ordering by department sort number fixes the order in which
			// the handler creates department nodes.
			sptask.sql = "   select b.id as id , b.username as username, b.realname as realname, d.departname as departname from t_s_base_user b , t_s_user u , t_s_depart d  where b.id = u.id and b.departid = d.id and u.usertype in ('2') order by d.sortnum  ";
		}
		sptask.execute();
	}

	public void toOffcie() {
		stuView.setVisibility(View.INVISIBLE);
		officeView.setVisibility(View.VISIBLE);
		SessionApp.isStudent = false;
		query();
	}

	public void toStu() {
		stuView.setVisibility(View.VISIBLE);
		officeView.setVisibility(View.INVISIBLE);
		SessionApp.isStudent = true;
		query();
	}

	void setButtonView() {
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}

	public void choisePeople(View view) {
		// selectids is read from session state; when it is empty, a tip is shown and the screen
		// stays open.
		if (SessionApp.selectids.isEmpty()) {
			Toast.makeText(this, getString(R.string.not_select_people_tip), Toast.LENGTH_LONG).show();
		} else {
			SessionApp.fillTextView.setText(SessionApp.getNames());
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.multi_people_choise, menu);
		return true;
	}

	class MultiPeopleAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try {
				if (notEmpty) {
					JSONArray userarray = new JSONArray(bean.getBody());
					mRootList = new ArrayList<TreeElement>();
					List<String> deptList = new ArrayList<String>();
					SessionApp.clearOtherMultiPeople();
					String deptid=null;
					for (int i = 0; i < userarray.length(); i++) {
						JSONObject user = userarray.getJSONObject(i);
						String deptname = user.getString("departname");
						String userid = user.getString("id");
						String realname = user.getString("realname");
						if (!deptList.contains(deptname)) {
							 // The id is the flag text plus the department's index, e.g. "true0"
							 // for the first student class and "false0" for the first staff
							 // department, so ids from the two lists differ.
							 deptid =  SessionApp.isStudent + "" + deptList.size();
							TreeElement ele = new TreeElement(deptid, deptname, deptname, true, false, null,
									deptList.size());
							SessionApp.deptlist.add(deptid);
							deptList.add(deptname);
							mRootList.add(ele);
						}
						// Recomputed for every row, because a row can belong to a department
						// created earlier; e.g. rows A, B, A give "false0", "false1", then
						// "false0" again.
						deptid = SessionApp.isStudent + "" + deptList.indexOf(deptname);
						// Child ids look like "false0_42"; alllist and namelist are appended in
						// the same step, so the same index in each refers to the same person.
						String childid = deptid + "_" + userid;
						SessionApp.alllist.add(childid);
						SessionApp.namelist.add(realname);
						TreeElement ele = new TreeElement(childid, realname, childid, false, false,
								new MultiPeopleTreeClickListener(childid, realname));
						mRootList.get(deptList.indexOf(deptname)).addChild(ele);
					}
					// The list is rebound only when the body is non-empty; an empty body leaves
					// the previous tree on screen.
					multiPeopleTree = (ListView) findViewById(R.id.multi_people_tree);
					treeViewAdapter = new MultiPeopleTreeViewAdapter(MultiPeopleChoiseActivity.this,
							R.layout.multi_people_tree, mRootList);
					multiPeopleTree.setAdapter(treeViewAdapter);
					treeViewAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
