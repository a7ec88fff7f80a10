/*
 * Loads rows from s_stu_score through the generic SQL endpoint and lists them with a
 * ScoreItemAdapter. The flow matches the place list: onCreate sets the title and return controls,
 * query builds SQL from SessionApp.queryMap and runs a ScoreListAsyncTask, and its handler turns
 * the response body into a JSON array for the ListView. The filter key here is "kcm", which
 * ScoreQueryActivity stores. Only the key's presence is checked, not whether its value is empty.
 */
package com.lanmevan.activity.student.score;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.ScoreItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;

public class ScoreListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		
		setHeadTitle(SessionApp.menuname);
		
		setButtonView();
		
		query();
	}
	
	/**
	 * 查询
	 */
	void query(){
		ScoreListAsyncTask mquery = new ScoreListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		// The trailing spaces keep the appended WHERE and ORDER BY text from running into the
		// table name.
		mquery.sql = " select xh , kcm , mc , cj from s_stu_score  " + " ";
		Map<String,String> params = SessionApp.queryMap;
		// Example: with {"kcm": "2015001"} the SQL ends "where xh = '2015001' or mc = '2015001'
		// order by ksdm desc". If the map holds only "kskm" from the place search, no filter is
		// added and every row is listed.
		if(params != null && params.containsKey("kcm")){
			mquery.sql += " where xh = '" + escapeSql(params.get("kcm")) + "' or mc = '" + escapeSql(params.get("kcm")) + "'" ;
		}
		mquery.sql += " order by ksdm" + " desc ";
		mquery.execute();
	}
	
	/**
	 * 转义SQL字符串中的反斜杠和单引号
	 */
	static String escapeSql(String value){
		// A null argument comes back as null, and string concatenation then puts the text null
		// between the quotes.
		if(value == null){
			return null;
		}
		// Example: O'Neil becomes O''Neil, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * 监听器
	 */
	void setButtonView(){
		
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
		
	}
	
	/**
	 * 查询回调的异步任务
	 *
	 */
	class ScoreListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result){

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body leaves the list without an adapter. A parse failure is printed and has
			// the same effect.
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray scorelist = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.score_list);
					// A new adapter is created on every response, so results are replaced, not
					// appended.
					ScoreItemAdapter scoreAdapter = new ScoreItemAdapter(ScoreListActivity.this,scorelist);
					lv.setAdapter(scoreAdapter);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.score_list, menu);
		return true;
	}

}
