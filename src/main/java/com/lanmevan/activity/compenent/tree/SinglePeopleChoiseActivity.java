/*
 * Lets the user pick one staff member from a department-grouped tree, optionally filtered by real
 * name. onCreate loads the full list, resets the single selection held in SessionApp and runs the
 * query again whenever the search field sends its action or receives Enter.
 * SinglePeopleAsyncTask's handler groups rows by department into root TreeElements, with one child
 * per person carrying a SinglePeopleTreeClickListener, and binds them to the list. choisePeople
 * reads SessionApp.selectid and selectname, copies the name into fillTextView and closes.
 */
package com.lanmevan.activity.compenent.tree;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.SinglePeopleTreeClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zgwl.component.tree.TreeElement;
import com.zgwl.component.tree.TreeViewAdapter;
import com.zgwl.component.tree.business.SinglePeopleTreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinglePeopleChoiseActivity extends BaseActivity {


	private ListView singlePeopleTree;
	
	static SinglePeopleTreeViewAdapter treeViewAdapter;
	
	static ArrayList<TreeElement> mRootList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_people_choise);
		setHeadTitle(getString(R.string.people_select_title));
		setButtonView();
		query(null);
		// Clears any pick left from an earlier visit, so choisePeople does not accept it without a
		// new selection.
		SessionApp.selectid = null;
		SessionApp.selectname = null;
		EditText queryText = (EditText) this.findViewById(R.id.query_people_text);
		queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts the IME send action or an Enter key; event can be null for IME actions,
				// so it is checked before use. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					EditText queryText = (EditText) findViewById(R.id.query_people_text);
					query(queryText.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
	}
	
	void query(String username){
		SinglePeopleAsyncTask  sptask = new SinglePeopleAsyncTask();
		sptask.method=HttpRequest.HttpMethod.POST;
		sptask.url="appController.do?commonSql";
		sptask.islist = true ;
		sptask.usesql = true ;
		sptask.sql =  "   select b.id , b.username , b.realname , d.departname from t_s_base_user b , t_s_user u , t_s_depart d  where b.id = u.id and b.departid = d.id and u.usertype = '2'";
		// The name goes in as a bound parameter. Null or empty text runs the unfiltered query;
		// "li" matches any realname containing "li".
		if(StringUtils.isNotEmpty(username)){
			sptask.sql += " and b.realname like concat('%', ?, '%')";
			sptask.sqlparams = new Object[]{username};
		}
		// Appended after the optional filter so that ORDER BY stays at the end of the statement.
		sptask.sql += " order by d.sortnum  ";
		sptask.execute();
	}
	
	
	public void choisePeople(View view){
		// selectid is null after the reset in onCreate until something sets it, so this shows the
		// tip.
		if(StringUtils.isEmpty(SessionApp.selectid)){
			Toast.makeText(this, getString(R.string.not_select_people_tip),Toast.LENGTH_LONG).show();
		}else{
			SessionApp.fillTextView.setText(SessionApp.selectname);
			finish();
		}
	}
	
	void setButtonView(){
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}
	
	class SinglePeopleAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try {
				if(notEmpty){
					JSONArray userarray = new JSONArray(bean.getBody());
					mRootList  = new ArrayList<TreeElement>();
					List<String> deptList = new ArrayList<String>();
					
					for(int i=0;i<userarray.length();i++){
						JSONObject user = userarray.getJSONObject(i);
						String deptname = user.getString("departname");
						String userid  = user.getString("id");
						String realname = user.getString("realname");
						if(!deptList.contains(deptname)){
							// Department ids are their index as text, "0", "1", … in the order
							// departments first appear in the rows.
							TreeElement ele = new TreeElement(deptList.size()+"",deptname,deptname,true,false,null);
							deptList.add(deptname);
							mRootList.add(ele);
						}
						TreeElement ele = new TreeElement(userid,realname,userid,false,false,new SinglePeopleTreeClickListener(userid,realname));
						// indexOf finds the department even when its rows are not next to each
						// other.
						mRootList.get(deptList.indexOf(deptname)).addChild(ele);
					}
					singlePeopleTree = (ListView) SinglePeopleChoiseActivity.this.findViewById(R.id.single_people_tree);
					treeViewAdapter = new SinglePeopleTreeViewAdapter(SinglePeopleChoiseActivity.this, R.layout.people_tree, mRootList);
					singlePeopleTree.setAdapter(treeViewAdapter);
					treeViewAdapter.notifyDataSetChanged();
					// After binding, runs the icon click listener once for each root position i
					// with a null view, so every department is handled as though its icon had been
					// tapped.
					for(int i=0;i<mRootList.size();i++){
						  TreeViewAdapter.TreeElementIconClickListener mtest = new TreeViewAdapter.TreeElementIconClickListener(SinglePeopleChoiseActivity.this,mRootList,treeViewAdapter,i);
						  mtest.onClick(null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.single_people_choise, menu);
		return true;
	}

}
