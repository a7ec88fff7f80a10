/*
 * Shows one meeting's details for the current user and lets them sign in by scanning a code.
 * onCreate sets up the header and return controls, then query() posts a single-row SQL request
 * keyed by SessionApp.applyid and SessionApp.userid. MeetFormAsyncTask fills the text views from
 * that row and chooses the sign-in controls. Only after that succeeds does it call queryFile(), so
 * the attached documents are requested second. A scan result arriving in onActivityResult under
 * request code 1 is checked and then submitted through ApplyCommitAsyncTask.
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
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.DocumentFileItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.ScanCodeClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ApplyCommitAsyncTask;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议listitem点击后跳转的界面  <br />
 * 点击签到按钮会跳转到二维码扫描界面
 *
 */
public class MeetFormActivity extends BaseActivity {

	/**
	 * The layout must be set before setHeadTitle and setButtonView, because both look up views in
	 * it; the network query runs last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_form);
		this.setHeadTitle(SessionApp.menuname);
		this.setButtonView();
		query();
	}
	
	/**
	 * islist is false, so the handler treats the body as one JSON object. The join to s_meet_party
	 * makes sfqd the current user's own row for this meeting.
	 */
	void query(){
		MeetFormAsyncTask aform = new MeetFormAsyncTask();
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		aform.islist = false;
		aform.usesql = true;
		aform.sql = "   select m.id , m.hyzt , date_format(kssj , '%Y-%m-%d %H:%i') as kssj , m.hynr , m.cyry , dd ,p.sfqd from s_meet m , s_meet_party p where m.id = p.hyid " +
				" and m.id = '"+SessionApp.applyid+"' "
				+ " and p.QDRYID = '"+SessionApp.userid+"' ";
		aform.execute();
	}
	
	/**
	 * islist is true, so the body is a JSON array whose rows carry wjm and lj for
	 * DocumentFileItemAdapter.
	 */
	void queryFile(){
		DocumentFileAsyncTask dlist = new DocumentFileAsyncTask();
		dlist.method = HttpRequest.HttpMethod.POST;
		dlist.url = "appController.do?commonSql";
		dlist.islist = true;
		dlist.usesql = true;
		dlist.sql = " select wjm,lj  from s_document_detail where wbid = '"+SessionApp.applyid+"' ";
		dlist.execute();
	}
	
	class DocumentFileAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			// An empty body leaves the file list with no adapter. A parse failure is only printed.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try{
					JSONArray files = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.meet_file_list);
					DocumentFileItemAdapter fileAdapter = new DocumentFileItemAdapter(MeetFormActivity.this , files);
					lv.setAdapter(fileAdapter);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	class MeetFormAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try{
				if(notEmpty){
					// Every getString below throws if its key is absent, and that skips all the
					// view updates and queryFile. The discarded id read still throws when id is
					// missing.
					JSONObject obj = new JSONObject(bean.getBody());
					obj.getString("id");
					String hyzt = obj.getString("hyzt");
					String kssj = obj.getString("kssj");
					String dd = obj.getString("dd");
					String sfqd = obj.getString("sfqd");
					String hynr = obj.getString("hynr");
					String cyry = obj.getString("cyry");
					TextView zt_text = (TextView) findViewById(R.id.meet_zt_text);
					zt_text.setText(hyzt);
					TextView addr_text = (TextView) findViewById(R.id.meet_addr_text);
					addr_text.setText(dd);
					TextView time_text = (TextView) findViewById(R.id.meet_time_text);
					time_text.setText(kssj);
					TextView nr_text = (TextView) findViewById(R.id.meet_nr_text);
					nr_text.setText(hynr);
					TextView cjry_text = (TextView) findViewById(R.id.meet_cjry_text);
					cjry_text.setText(cyry);
					TextView rightText = (TextView) findViewById(R.id.right_text);
					rightText.setVisibility(View.VISIBLE);
					// Only the exact string "1" counts as signed. In that case the label is 已签到
					// and its click listener is removed. Any other value shows the scan image and
					// wires both the label and the image to one ScanCodeClickListener.
					if("1".equals(sfqd)){
						rightText.setText("已签到");
						rightText.setOnClickListener(null);
					}else{
						rightText.setText("签到");
						ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
						rfb.setVisibility(View.VISIBLE);
						rfb.setImageResource(R.drawable.code_pic);
						ScanCodeClickListener scl = new ScanCodeClickListener(MeetFormActivity.this);
						rfb.setOnClickListener(scl);
						rightText.setOnClickListener(scl);
					}
					// File loading is chained here, so it never runs when the meeting row is empty
					// or fails to parse.
					queryFile();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both return controls close this activity rather than opening another screen.
	 */
	void setButtonView(){
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.meet_form, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; with RESULT_OK the intent's extras are read without a
		// null check.
		switch(requestCode){
			case 1 : {
				if(resultCode == Activity.RESULT_OK){
					String result = data.getExtras().getString("result");
					// 只向本应用的服务器提交签到
					if(!result.startsWith(CommunicationUtil.SUFFIX_URL)){
						Toast.makeText(this, "不是本系统的签到二维码！", Toast.LENGTH_LONG).show();
						// The break leaves the switch after the toast, so nothing is submitted.
						break;
					}
					// The scanned string is the request target given to ApplyCommitAsyncTask, and
					// userid is the only posted parameter.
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
