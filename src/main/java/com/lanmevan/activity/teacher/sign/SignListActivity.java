/*
 * Shows the user's sign-in records newest first and posts a sign-in to the address read from a
 * scanned QR code. query runs a paged SignListAsyncTask, whose handler appends rows to signs and
 * sets the title from the newest row's jr flag. The scan icon and the right text start the scanner
 * with request code 1, and onActivityResult handles that code.
 */
package com.lanmevan.activity.teacher.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.ScanCodeClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ApplyCommitAsyncTask;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 每日签到界面 <br />
 * 显示签到记录 <br />
 * 点击扫码签到按钮可以跳转到二维码扫描界面
 *
 */
public class SignListActivity extends BaseActivity {

	/**
	 * Holds the rows of every page loaded so far. SimpleAdapter reads this same list, so appending
	 * and notifying is enough to show a new page.
	 */
	List<Map<String , Object>> signs = new ArrayList<Map<String , Object>>();
	SimpleAdapter signAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_list);
		this.setHeadTitle(SessionApp.menuname);
		this.setButtomEvent();
		this.setButtonView();
		this.setHoverButton(SessionApp.select_button_index);
		this.query(SessionApp.startrow , SessionApp.pagenum);
	}

	@Override
	public void query(int startrow , int pagenum){
		SignListAsyncTask squery = new SignListAsyncTask();
		squery.method = HttpRequest.HttpMethod.POST;
		squery.url = "appController.do?commonSql";
		squery.islist = true;
		squery.usesql = true;
		// jr is '1' when to_days of the sign time equals to_days of the database's now(), and '0'
		// otherwise. With startrow 0 and pagenum 10 the tail reads limit 0,10, which returns the
		// ten newest rows.
		squery.sql = "   select date_format(qdsj , '%Y-%m-%d %H:%i') as qdsj , if(to_days(qdsj) = to_days(now()) , '1' , '0') as jr "
				+ " from s_sign where userid = '"+SessionApp.userid+"' "
				+ " order by s_sign.qdsj desc limit "+startrow+","+pagenum+"";
		squery.execute();
	}

	class SignListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try{
					JSONArray days = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.sign_day_list);
					// The server's total row count goes into the session for paging, and a new
					// scroll listener is set on every page.
					SessionApp.maxrow = bean.getMaxrow();
					lv.setOnScrollListener(new PageScrollListener(SignListActivity.this,lv));
					signs.addAll(GsonUtils.toList(days));
					if(signAdapter == null){
						// Only qdsj is bound to the row view. jr stays in each map and is read
						// only for the title.
						signAdapter = new SimpleAdapter(SignListActivity.this , signs , R.layout.sign_item , new String[]{"qdsj"} , new int[]{R.id.meet_time_text});
						lv.setAdapter(signAdapter);
					}else{
						signAdapter.notifyDataSetChanged();
					}
					TextView title = (TextView) findViewById(R.id.sign_title_text);
					// Rows come newest first and later pages are appended after them, so index 0
					// stays the newest record. An empty list shows the not-signed title.
					if(!signs.isEmpty() && "1".equals(signs.get(0).get("jr"))){
						title.setText("今日已签到");
					}else{
						title.setText("今日尚未签到");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	void setButtonView(){
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this , WorkActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(this , WorkActivity.class));
		TextView rightText = (TextView) findViewById(R.id.right_text);
		rightText.setText("签到");
		rightText.setVisibility(View.VISIBLE);
		ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
		rfb.setVisibility(View.VISIBLE);
		rfb.setImageResource(R.drawable.code_pic);
		// One listener serves both the icon and the text.
		ScanCodeClickListener scl = new ScanCodeClickListener(SignListActivity.this);
		rfb.setOnClickListener(scl);
		rightText.setOnClickListener(scl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sign_list, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1 : {
				if(resultCode == Activity.RESULT_OK){
					// The scanner's text is the address the sign-in is posted to.
					String result = data.getExtras().getString("result");
					// 只向本应用的服务器提交签到
					if(!result.startsWith(CommunicationUtil.SUFFIX_URL)){
						Toast.makeText(this, "不是本系统的签到二维码！", Toast.LENGTH_LONG).show();
						// break leaves the switch, so nothing is sent for a code from another
						// server.
						break;
					}
					Map<String , String> params = new HashMap<String , String>();
					params.put("userid", SessionApp.userid);
					// Only userid is posted. This activity is passed both as the context and as
					// toActivity, with tonext set.
					ApplyCommitAsyncTask task = new ApplyCommitAsyncTask(result , params , this ,false);
					task.toActivity = this;
					task.tonext = true;
					task.execute();//提交数据
				}
				break;
			}
			default:break;
		}
	}
}
