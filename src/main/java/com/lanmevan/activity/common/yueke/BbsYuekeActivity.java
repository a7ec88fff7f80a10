/*
 * Shows one appointment post and its paged replies. onCreate calls query(), which fetches the post
 * whose id is SessionApp.applyid. Only when that post parses does its handler wire the add button
 * and call query(startrow, pagenum) for the first reply page, so replies never load without their
 * post. ReplyListAsyncTask creates the list adapter from the first page and appends later pages to
 * it. ReplyListenr and vail() validate and submit a typed reply for the post in
 * SessionApp.detailid.
 */
package com.lanmevan.activity.common.yueke;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.YuekeReplyItemAdapter;
import com.lanmevan.activity.listener.DetailFormIdClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ToNextCommitAsyncTask;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsYuekeActivity extends BaseActivity {
	
	/**
	 * Relative path appended to CommunicationUtil.SUFFIX_URL when ReplyListenr submits a reply.
	 */
	public static String SAVE_REPLY_URL = "appController.do?saveReply";
	
	/**
	 * Null until the first reply page arrives; whether it is null is what separates the first page
	 * from appended ones.
	 */
	YuekeReplyItemAdapter yuekeItemAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_yueke);
		this.setHeadTitle(SessionApp.menuname);
		setButtonView();
		query();
	}
	
	void query(){
		YuekeReplyAsyncTask aform = new YuekeReplyAsyncTask();
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		aform.islist = false;
		aform.usesql = true;
		// Single-row query for the post whose id equals SessionApp.applyid; the course name column
		// comes from exam_subject joined on k.kc.
		aform.sql = " select k.id , k.bt, k.nr,  k.hts , k.cjry, DATE_FORMAT(k.cjsj,'%Y-%m-%d %H:%i') as cjsj , s.name"
		+ " from s_bbs_yueke k , exam_subject s where k.kc = s.id and k.id = '"+SessionApp.applyid+"'";
		aform.execute();
	}
	
	class YuekeReplyAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					// Every getString here throws if its key is missing, and the catch then skips
					// both the view updates and the reply query, so the select list must keep all
					// seven columns.
					JSONObject obj = new JSONObject(bean.getBody());
					String id = obj.getString("id");
					String bt = obj.getString("bt");
					String nr = obj.getString("nr");
					String name = obj.getString("name");
					String hts = obj.getString("hts");
					String cjry = obj.getString("cjry");
					String cjsj = obj.getString("cjsj");
					
					TextView post_nr_text = (TextView)BbsYuekeActivity.this.findViewById(R.id.yueke_nr_text);
					post_nr_text.setText(nr);
					
					TextView post_other_text = (TextView)BbsYuekeActivity.this.findViewById(R.id.yueke_other_text);
					post_other_text.setText("发帖人："+cjry+"    课程："+name);
					
					ImageView rfb = (ImageView)BbsYuekeActivity.this.findViewById(R.id.right_frist_button);
					TextView right_text = (TextView)BbsYuekeActivity.this.findViewById(R.id.right_text);
					// The listener is built here rather than in setButtonView because it needs the
					// post id from the response; it targets the yueke_form_reply form.
					DetailFormIdClickListener dcl = new DetailFormIdClickListener("yueke_form_reply",SessionApp.menuname,BbsYuekeActivity.this,id);
					rfb.setOnClickListener(dcl);
					right_text.setOnClickListener(dcl);
					
					BbsYuekeActivity.this.query(SessionApp.startrow ,SessionApp.pagenum);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Overrides the BaseActivity paging hook. MySQL LIMIT startrow,pagenum skips startrow rows and
	 * returns at most pagenum rows; with 0 and 10 that gives the 10 newest replies, because rows
	 * are sorted by cjsj descending.
	 */
	@Override
	public void query(int startrow,int pagenum) {
		ReplyListAsyncTask mquery = new ReplyListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		mquery.sql = " select dd , sj , nr , cjry , DATE_FORMAT(cjsj,'%Y-%m-%d %H:%i') as cjsj from S_BBS_YUEKE_REPLY where" 
		+ " tzid = '"+SessionApp.applyid+"' order by cjsj desc "
		+ " limit "+startrow+"," +pagenum;
		mquery.execute();
	}
	
	class ReplyListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray replys = new JSONArray(bean.getBody());
					ListView lv = (ListView)BbsYuekeActivity.this.findViewById(R.id.yueke_reply_list);
					// maxrow is overwritten from every response, and a fresh PageScrollListener
					// holding this activity is attached on each page.
					SessionApp.maxrow = bean.getMaxrow();
					lv.setOnScrollListener(new PageScrollListener(BbsYuekeActivity.this,lv));
					
					if(yuekeItemAdapter == null){
						yuekeItemAdapter = new YuekeReplyItemAdapter(BbsYuekeActivity.this,replys);
						lv.setAdapter(yuekeItemAdapter);
					}else{
						// Later pages are merged into the existing array by GsonUtils.addAll and
						// the adapter is told to redraw, which keeps the rows already shown.
						yuekeItemAdapter.array = GsonUtils.addAll(yuekeItemAdapter.array, bean.getBody());
						yuekeItemAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	void setButtonView(){
		ImageView rb = (ImageView)BbsYuekeActivity.this.findViewById(R.id.return_button);
		TextView rtv = (TextView)BbsYuekeActivity.this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		// Back is handled by ToBackClickListener, which is given SessionApp.secondHistoryActivity
		// rather than simply closing this screen.
		ToBackClickListener tob = new ToBackClickListener(this,SessionApp.secondHistoryActivity);
		rb.setOnClickListener(tob);
		rtv.setOnClickListener(tob);
		
		
		ImageView rfb = (ImageView)BbsYuekeActivity.this.findViewById(R.id.right_frist_button);
		TextView right_text = (TextView)BbsYuekeActivity.this.findViewById(R.id.right_text);
		// The add image and its label are styled here, but their click listener is attached only
		// after the post loads.
		rfb.setImageResource(R.drawable.add_btn_normal);
		
		right_text.setText("约课");
		
		/**组长不能约课**/
		if("2".equals(SessionApp.usertype)){
			rfb.setVisibility(View.INVISIBLE);
			right_text.setVisibility(View.INVISIBLE);
		} else{
			rfb.setVisibility(View.VISIBLE);
			right_text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bbs_yueke, menu);
		return true;
	}
	
	/**
	 * Only when vail() accepts the text, posts reply_nr_text as a reply, with SessionApp.username
	 * as author and SessionApp.detailid as the post id; ToNextCommitAsyncTask is given true and
	 * BbsYuekeActivity.class.
	 */
	class ReplyListenr implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(vail()){
				Map<String,String> params = new HashMap<String,String>();
				params.put("cjry", SessionApp.username);
				params.put("tzid", SessionApp.detailid);
				
				EditText reply_nr_text = (EditText)BbsYuekeActivity.this.findViewById(R.id.reply_nr_text);
				String nrStr = reply_nr_text.getText().toString();
				
				params.put("nr", nrStr);
				
				ToNextCommitAsyncTask task = new ToNextCommitAsyncTask(CommunicationUtil.SUFFIX_URL+SAVE_REPLY_URL, params, BbsYuekeActivity.this,true,BbsYuekeActivity.class);
				task.execute();
			}
		}
	}
	
	/**
	 * Returns false and shows the not_nr_tip toast when the reply text is empty; ReplyListenr
	 * reads the same EditText again after this check.
	 */
	boolean vail(){
		boolean flag = true;
		EditText reply_nr_text = (EditText)BbsYuekeActivity.this.findViewById(R.id.reply_nr_text);
		String nrStr = reply_nr_text.getText().toString();
		if(StringUtils.isEmpty(nrStr)){
			Toast.makeText(this, getString(R.string.not_nr_tip), Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

}
