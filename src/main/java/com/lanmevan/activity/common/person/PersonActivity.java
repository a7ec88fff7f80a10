/*
 * Shows the signed-in person's profile. onCreate sets the title from SessionApp.menuname, wires
 * the header buttons, then starts one POST to the commonSql endpoint. query() picks its SQL by
 * SessionApp.peopletype. The handler in PersionInfoAsyncTask reads the single returned row and
 * fills five TextViews, using the same peopletype test to choose label prefixes, so the labels
 * match the query branch that ran. Nothing is cached, so every creation queries again.
 */
package com.lanmevan.activity.common.person;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.LoginOutClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class PersonActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		this.setHeadTitle(SessionApp.menuname);
		setButtonView();
		query();
	}
	
	/**
	 * Builds a single-row (islist false) parameterised query. Both SQL branches alias their
	 * columns to id, username, realname, departname, phone and role, because the handler reads
	 * exactly those keys.
	 */
	void query(){
		PersionInfoAsyncTask pform = new PersionInfoAsyncTask();
		pform.method = HttpRequest.HttpMethod.POST;
		pform.url = "appController.do?commonSql";
		pform.islist = false;
		pform.usesql = true;
		if("2".equals(SessionApp.peopletype)){
			// For peopletype "2" the row comes from base user, user and depart, left-joined to
			// l_teacher on gh = username, so role is null when no l_teacher row matches.
			pform.sql = " select b.* , t.gw as role from " 
		            + " (select b.id as id , b.username as username, b.realname as realname, d.departname as departname, u.mobilephone as phone "
		            + " from t_s_base_user b , t_s_user u , t_s_depart d " 
		            + " where b.id = u.id and b.departid = d.id " 
		            + " and u.id = ?) b "
		            + " left join l_teacher t on t.gh = b.username";
		} else {
			pform.sql = " select b.id as id , b.username as username, b.realname as realname , c.name as departname , s.lxdh as phone , '学生' as role "
					+ " from l_student s , t_s_base_user b , l_clazz c "
					+ " where s.XH = b.username and s.bj = c.id and b.id = ?";
		}
		// Each branch has exactly one ? placeholder, so this one-element array binds
		// SessionApp.peopleid to it.
		pform.sqlparams = new Object[]{SessionApp.peopleid};
		pform.execute();
	}
	
	class PersionInfoAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body skips everything below and leaves every field at its layout default.
			boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try {
				if(notEmpty){
					JSONObject obj = new JSONObject(bean.getBody());
					// getString throws when a key is absent and the catch then skips the rest;
					// since all reads come before any setText, either all five fields are filled
					// or none.
					String username = obj.getString("username");
					String realname = obj.getString("realname");
					String departname = obj.getString("departname");
					String phone = obj.getString("phone");
					String role = obj.getString("role");
					// Phone and role can come back empty from the query, so whatever
					// StringUtils.isEmpty treats as empty is replaced by an empty string before it
					// is appended to its label.
					if(StringUtils.isEmpty(phone)){
						phone = "";
					}
					if(StringUtils.isEmpty(role)){
						role = "";
					}
					TextView user_name_text = (TextView)PersonActivity.this.findViewById(R.id.user_name_text);
					user_name_text.setText("姓名："+realname);
					TextView user_number_text = (TextView)PersonActivity.this.findViewById(R.id.user_number_text);
					user_number_text.setText(("2".equals(SessionApp.peopletype) ? "工号：" : "学号：")+username);
					TextView dept_text = (TextView)PersonActivity.this.findViewById(R.id.dept_text);
					dept_text.setText(("2".equals(SessionApp.peopletype) ? "部门：" : "班级：")+departname);
					TextView tel_text = (TextView)PersonActivity.this.findViewById(R.id.tel_text);
					tel_text.setText("电话号码："+phone);
					TextView role_text = (TextView)PersonActivity.this.findViewById(R.id.role_text);
					role_text.setText(("2".equals(SessionApp.peopletype) ? "职务：" : "身份：")+role);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	void setButtonView() {
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		
		// The right header text becomes the sign-out control, while the return image and return
		// text share one listener that closes this activity.
		TextView righttv = (TextView) this.findViewById(R.id.right_text);
		righttv.setText("注销");
		
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		righttv.setVisibility(View.VISIBLE);
		CloseSelfClickListener csl = new CloseSelfClickListener(this);
		rb.setOnClickListener(csl);
		rtv.setOnClickListener(csl);
		
		LoginOutClickListener lol = new LoginOutClickListener(PersonActivity.this);
		righttv.setOnClickListener(lol);
	}

	/**
	 * Returning true lets the inflated person menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.person, menu);
		return true;
	}

}
