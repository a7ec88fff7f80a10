/*
 * Loads rows from S_EXAM_PLACE through the generic SQL endpoint and shows them in a ListView.
 * onCreate sets the title from SessionApp.menuname, wires the return controls, then calls query.
 * query builds the SQL text, adding a filter when SessionApp.queryMap carries a non-empty "kskm"
 * value (PlaceQueryActivity puts it there), and runs a PlaceListAsyncTask. Its handler parses the
 * response body as a JSON array and binds it to a PlaceItemAdapter.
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
import com.lanmevan.activity.adapter.PlaceItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;

public class PlaceListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_list);
		
		setHeadTitle(SessionApp.menuname);
		
		setButtonView();
		
		query();
	}
	
	/**
	 * 查询
	 */
	void query(){
		PlaceListAsyncTask mquery = new PlaceListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		mquery.sql = " select kskm,ri,kssj,ksjs,khfs from S_EXAM_PLACE ";
		Map<String,String> params = SessionApp.queryMap;
		// The filter is added only when the map exists, has the key and the value is non-empty;
		// otherwise every row is listed. The same search text is compared against both xh and xm.
		if(params != null && params.containsKey("kskm")){
			if(StringUtils.isNotEmpty(params.get("kskm"))){
				mquery.sql += " where xh = '" + escapeSql(params.get("kskm")) + "' or xm = '" + escapeSql(params.get("kskm")) + "'" ;
			}
		}
		// Appended after any WHERE clause, so it must stay last; "desc" applies only to kssj, and
		// ri keeps SQL's default ascending order.
		mquery.sql += " order by ri" + "," + "kssj" + " desc ";
		mquery.execute();
	}
	
	/**
	 * 转义SQL字符串中的反斜杠和单引号
	 */
	static String escapeSql(String value){
		if(value == null){
			return null;
		}
		// Each backslash becomes two and each single quote becomes two quotes, so a\'b turns into
		// a\\''b. A null value comes back as null.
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
		
		// The return icon and its label get separate instances of the same listener, so either
		// control acts the same way.
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
		
	}
	
	/**
	 * 查询回调的异步任务
	 *
	 */
	class PlaceListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result){

			// When the body is empty no adapter is set and the list stays blank. A body that is
			// not a JSON array is caught and printed, with the same result.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray placelist = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.place_list);
					// Each response builds a new adapter that replaces any earlier one instead of
					// appending to it.
					PlaceItemAdapter scoreAdapter = new PlaceItemAdapter(PlaceListActivity.this,placelist);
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
		getMenuInflater().inflate(R.menu.place_list, menu);
		return true;
	}

}
