/*
 * Lists the current user's recent meetings a page at a time and offers a scan button for sign-in.
 * onCreate builds the header, bottom bar, return and scan controls, then requests the window given
 * by SessionApp.startrow and SessionApp.pagenum. query overrides the BaseActivity method that
 * takes that row window. Each arriving page stores the total row count in SessionApp.maxrow and
 * attaches a PageScrollListener bound to this activity and list. The first page creates the
 * adapter, and later pages are appended to it. Scan results returned under request code 1 are
 * submitted through ApplyCommitAsyncTask.
 */
package com.lanmevan.activity.teacher.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.MeetItemAdapter;
import com.lanmevan.activity.listener.ScanCodeClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ApplyCommitAsyncTask;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 会议界面 <br />
 * 显示签到记录 <br />
 * 点击扫码签到按钮可以跳转到二维码扫描界面 <br />
 *
 */
public class MeetListActivity extends BaseActivity {
	
	/**
	 * Stays null until the first non-empty page arrives; afterwards pages are merged into its
	 * array instead of replacing it.
	 */
	MeetItemAdapter meetAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_list);
		this.setHeadTitle(SessionApp.menuname);
		this.setButtomEvent();
		this.setButtonView();
		this.setHoverButton(SessionApp.select_button_index);
		this.query(SessionApp.startrow , SessionApp.pagenum);
	}
	
	@Override
	public void query(int startrow , int pagenum){
		MeetListAsyncTask mquery = new MeetListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		// The user id is bound through sqlparams to the ? placeholder. DATEDIFF(now(), kssj) <= 1
		// keeps meetings that started at most one day ago, as well as future ones, and only rows
		// with zt = 1. LIMIT startrow,pagenum with 0 and 10 returns the ten newest rows; 10 and 10
		// returns the next ten.
		mquery.sql = "   select m.id , m.hyzt , date_format(kssj , '%Y-%m-%d  %H:%i') as kssj , m.hynr , dd ,p.sfqd from s_meet m , s_meet_party p where m.id = p.hyid " +
				" and p.QDRYID = ? "
				+ " and DATEDIFF(now(),m.kssj)<=1 and zt = 1 "
				+ " order by m.kssj desc limit "+startrow+","+pagenum+"";
		mquery.sqlparams = new Object[]{SessionApp.userid};
		mquery.execute();
	}

	class MeetListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try{
					JSONArray meets = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.meet_list);
					SessionApp.maxrow = bean.getMaxrow();
					// A fresh scroll listener replaces the previous one on every page.
					lv.setOnScrollListener(new PageScrollListener(MeetListActivity.this,lv));
					// The first page creates the adapter. Later pages are merged into the existing
					// array with GsonUtils.addAll, and notifyDataSetChanged redraws the rows
					// already shown plus the new ones.
					if(meetAdapter == null){
						meetAdapter = new MeetItemAdapter(MeetListActivity.this , meets);
						lv.setAdapter(meetAdapter);
					}else{
						meetAdapter.array = GsonUtils.addAll(meetAdapter.array, bean.getBody());
						meetAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Both return controls go back to WorkActivity. Unlike the detail screen, the scan label and
	 * image are always shown here and share one listener.
	 */
	void setButtonView(){
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this , WorkActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(this , WorkActivity.class));
		TextView rightText = (TextView) findViewById(R.id.right_text);
		rightText.setText("签到");
		ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
		rfb.setVisibility(View.VISIBLE);
		rfb.setImageResource(R.drawable.code_pic);
		ScanCodeClickListener scl = new ScanCodeClickListener(MeetListActivity.this);
		rfb.setOnClickListener(scl);
		rightText.setOnClickListener(scl);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.meet_list, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1 : {
				// Any scanned string is passed as-is to ApplyCommitAsyncTask as its target, with
				// userid as the only parameter.
				if(resultCode == Activity.RESULT_OK){
					String result = data.getExtras().getString("result");
					Map<String , String> params = new HashMap<String , String>();
					params.put("userid", SessionApp.userid);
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
