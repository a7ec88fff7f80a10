/*
 * Shows a searchable contact tree of staff or students, with one expandable node per department or
 * class. onCreate loads the staff list. The two tab labels call toOffcie or toStu, which swap the
 * highlight views, set SessionApp.isStudent and re-run query with the current search text. query
 * reads that shared flag to pick its SQL, so the flag must be set before each call. query then
 * starts ContactAsyncTask, whose handler rebuilds mRootList and puts a new adapter on the list.
 */
package com.lanmevan.activity.common.contact;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.ContactTreeClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.business.ContactPeopleTreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity {

	 /**
	  * Root nodes, one per department or class in the latest response, each holding its people as
	  * children; the list is replaced on every response.
	  */
	 ArrayList<TreeElement> mRootList;
	 ContactPeopleTreeViewAdapter treeViewAdapter;
    private ListView contacttree;
    View officeView;
    View stuView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		
		this.setHeadTitle(SessionApp.menuname);
	
		setButtonView();
		// Reset so the first load is always the staff list, whatever an earlier screen left in the
		// shared flag.
		SessionApp.isStudent = false;
		query(null);
		SessionApp.selectid=null;
		SessionApp.selectname=null;
		
		officeView = (View)findViewById(R.id.office_clazz_view);
		stuView = (View)findViewById(R.id.stu_clazz_view);
		
		final TextView officeText = (TextView)findViewById(R.id.office_clazz_text);
		final TextView stuText = (TextView)findViewById(R.id.stu_clazz_text);
		final EditText queryText = (EditText)findViewById(R.id.query_people_text);
		
		officeText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				// The search box text goes along, so switching tabs keeps the current name filter.
				toOffcie(queryText.getText().toString());
			}
		});
		
		stuText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				toStu(queryText.getText().toString());
			}
		});
		
		queryText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				 // Either the keyboard's send action or an Enter key counts as submit. The event
				 // can be null for editor actions, hence the null check, and returning true
				 // consumes the action.
				 final boolean isKey = ((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)));
		          if (isKey) {
		        	  final EditText queryText = (EditText)findViewById(R.id.query_people_text);
		        	  query(queryText.getText().toString());
		        	  return true;
		          } else
		            return false;
			}
		});
	}
	
	/**
	 * Builds the SQL for the mode in SessionApp.isStudent and sends it as a POST; the handler
	 * expects a JSON array of rows with id, realname and departname. A name filter is added only
	 * when StringUtils.isNotEmpty accepts username, so onCreate's null loads everyone.
	 */
	void query(String username){
		ContactAsyncTask sptask = new ContactAsyncTask();
		sptask.method = HttpRequest.HttpMethod.POST;
		sptask.url = "appController.do?commonSql";
		sptask.islist = true;
		sptask.usesql = true;
		if(SessionApp.isStudent){
			sptask.sql = " select b.id as id , b.username as username, b.realname as realname , c.name as departname , s.lxdh as phone , '学生' as role  from l_student s , t_s_base_user b , l_clazz c   where s.XH = b.username and s.bj = c.id";
			// Turns the comma list in SessionApp.clazzid into quoted IN values, so c1,c2 becomes
			// ('c1','c2').
			sptask.sql = sptask.sql+" and c.id in ('"+SessionApp.clazzid.replace(",", "','")+"') ";
			if(StringUtils.isNotEmpty(username)){
				// The name is bound as a parameter and matched as a substring anywhere in
				// realname.
				sptask.sql = sptask.sql+" and b.realname like concat('%', ?, '%')";
				sptask.sqlparams = new Object[]{username};
			}
			// The handler creates department nodes in order of first appearance, so this ORDER BY
			// sets the order of the roots as well as of the people.
			sptask.sql = sptask.sql+" order by c.SORTNUM , s.xh";
		}else{
			sptask.sql = "  select b.id as id , b.username as username, b.realname as realname, d.departname as departname, u.mobilephone as phone, '教师' as role   from t_s_base_user b , t_s_user u , t_s_depart d   where b.id = u.id and b.departid = d.id and u.usertype in ('2')";
		
			if(StringUtils.isNotEmpty(username)){
				sptask.sql = sptask.sql+" and b.realname like concat('%', ?, '%')";
				sptask.sqlparams = new Object[]{username};
			}
			sptask.sql = sptask.sql+" order by d.sortnum  ";
		}
		
		sptask.execute();
	}
	
	class ContactAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){	
				JSONArray contacts;
				try {
					contacts = new JSONArray(bean.getBody());
			     	
			     	 mRootList = new ArrayList<TreeElement>();
			     	 List<String> deptList = new ArrayList<String>();
			     	 for(int i=0; i<contacts.length();i++){
			     		 JSONObject user = contacts.getJSONObject(i);
			     		 final String deptname = user.getString("departname");
			     		 final String userid = user.getString("id");
					     final String realname = user.getString("realname");
					    
			     		 // each new department starts a root node; each person joins their department's node
			     		 if(!deptList.contains(deptname)){
			     			// A root's id is its index as text: 0 for the first department, 1 for
			     			// the second. That matches its position in deptList and mRootList,
			     			// which always grow together.
			     			final TreeElement ele = new TreeElement(deptList.size()+"", deptname, deptname, true, false, null);
			    		     deptList.add(deptname);
			    		     mRootList.add(ele);
			     		 }
			     	
			     		 TreeElement ele = new TreeElement(userid, realname, userid, false, false , new ContactTreeClickListener(userid, realname,ContactActivity.this));
			     		 ele.setData(user);
			     		 // Because the two lists stay parallel, indexOf on the name finds the
			     		 // right root. A department that shows up again later in the rows adds the
			     		 // person to its existing root rather than making a new one.
			     		 mRootList.get(deptList.indexOf(deptname)).addChild(ele);
			     	 }
			     	
			     	 contacttree = (ListView)findViewById(R.id.contact_tree);
			     	 treeViewAdapter = new ContactPeopleTreeViewAdapter(ContactActivity.this,R.layout.contact_item,mRootList);
					 contacttree.setAdapter(treeViewAdapter);
					 treeViewAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	public void toOffcie(String username){
		// INVISIBLE hides the student highlight but keeps its layout space.
		stuView.setVisibility(View.INVISIBLE);
		officeView.setVisibility(View.VISIBLE);
		// Set before query, which reads it to choose the staff SQL.
		SessionApp.isStudent = false;
		query(username);
	}
	
	public void toStu(String username){
		stuView.setVisibility(View.VISIBLE);
	 	officeView.setVisibility(View.INVISIBLE);
	 	SessionApp.isStudent = true;
	 	query(username);
	}
	
	void setButtonView(){
		 ImageView rb = (ImageView)this.findViewById(R.id.return_button);
		 TextView rtv = (TextView)this.findViewById(R.id.return_text);
		 rb.setVisibility(View.VISIBLE);
		 rtv.setVisibility(View.VISIBLE);
		 rb.setOnClickListener(new ToBackClickListener(this));
		 rtv.setOnClickListener(new ToBackClickListener(this));
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contact, menu);
		return true;
	}

}
