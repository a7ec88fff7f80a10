/*
 * Shows one s_process record, chosen by SessionApp.applyid, and lets the reviewer pass it on,
 * archive it or reject it. onCreate runs query, and AduitFormAsyncTask.handler fills the fields.
 * The handler either fixes the next reviewer from mbshry/mbshrymc when sfmb is "1" or attaches
 * ToChoisePeopleClickListener so the user can pick one, and it decides whether pass_file_button
 * shows. passSubmit, passFileSubmit and resufeSubmit each check the form with vail, build a
 * parameter map and hand it to commit. commit posts the map through ApplyCommitAsyncTask. The
 * chosen reviewer travels between these steps through the static SessionApp.selectid and
 * SessionApp.selectname.
 */
package com.lanmevan.activity.teacher.apply;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.ToChoisePeopleClickListener;
import com.lanmevan.activity.listener.WebViewClickListener;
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

import org.json.JSONObject;

/**
 * 审核的主页面
 *
 */
public class AduitFormActivity extends BaseActivity {	
	/**
	 * Relative path; commit prefixes it with CommunicationUtil.SUFFIX_URL, while the query task is
	 * given its relative URL directly.
	 */
	static String TO_NEXT_URL = "appController.do?toNextProcess";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aduit_form);
		
		setHeadTitle(SessionApp.menuname);
		
		setButtonView();
		
		query();
		
	}
	
	/**
	 * 查询
	 */
	void query(){
		AduitFormAsyncTask aform = new AduitFormAsyncTask();
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		aform.islist = false;
		aform.usesql = true;
		// islist is false, so one row is expected. sqzt is swapped for its typename through a
		// subquery, and sqsj is formatted as year-month-day.
		aform.sql = "   select id ,(select typename from t_s_type where typegroupid = 'e4e481e749f3dc780149f3dd0efd0001' and typecode = sqzt) as sqzt , "
				+ " zt , sqnr , sqry , date_format(sqsj,'%Y-%m-%d') as sqsj , shzt , shrymc ,sfmb , islast"
				+ ",mbshry , mbshrymc "
				+ "from s_process where  id = '"+SessionApp.applyid+"' ";
		aform.execute();
	}
	
	/**
	 * 审核的审核意见 非空校验 
	 * 审核通过 并且不是文件的 需要校验审核人员非空
	 */
	boolean vail(boolean vail_shry){
		// The reviewer check runs only when vail_shry is true. It fails on empty text and also on
		// the placeholder tip that the handler writes, so an unchosen reviewer is rejected. The
		// opinion is required for every action. The first failing check shows one toast and
		// returns false.
		if(vail_shry){
			TextView tv =  (TextView) findViewById(R.id.apply_shry_text);
			String shry = tv.getText().toString();
			if(StringUtils.isEmpty(shry) || getString(R.string.choise_people_tip).equals(shry)){
				Toast.makeText(AduitFormActivity.this, getString(R.string.not_commit_people_tip), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		EditText shyj =  (EditText) findViewById(R.id.apply_shyj_text);
		String shyjStr = shyj.getText().toString();
		if(StringUtils.isEmpty(shyjStr) ){
			Toast.makeText(AduitFormActivity.this, getString(R.string.not_commit_advise_tip), Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
	/**
	 * 审核通过
	 * 
	 * 到达审核人的参数 申请主键、审核人、审核人名称、审核状态、处理类型、审核意见
	 * @param view
	 */
	public void passSubmit(View view){
		// Only the pass action checks the reviewer. selectid and selectname come either from the
		// handler (sfmb "1") or from the people chooser.
		if(vail(true)){
			Map<String,String> params = new HashMap<String,String>();
			params.put("id",SessionApp.applyid);
			params.put("shry",SessionApp.selectid);
			params.put("shrymc",SessionApp.selectname);
			
			params.put("scczry",SessionApp.userid);
			params.put("scczrymc",SessionApp.username);
			
			// Pass sends shzt "3" with oprtype "1". Archive sends "5"/"1" and reject sends
			// "4"/"2". In all three the opinion text goes under the key "shjy".
			params.put("shzt","3");
			params.put("oprtype","1");
			
			EditText shyj =  (EditText) findViewById(R.id.apply_shyj_text);
			String shyjStr = shyj.getText().toString();
			params.put("shjy",shyjStr);
			commit(params);
		}
		
	}
	
	/**
	 * 归档
	 * 
	 * @param view
	 */
	public void passFileSubmit(View view){
		// Archive and reject skip the reviewer check and send no shry or shrymc.
		if(vail(false)){
			Map<String,String> params = new HashMap<String,String>();
			params.put("id",SessionApp.applyid);
			
			params.put("scczry",SessionApp.userid);
			params.put("scczrymc",SessionApp.username);
			
			params.put("shzt","5");
			params.put("oprtype","1");
			
			EditText shyj =  (EditText) findViewById(R.id.apply_shyj_text);
			String shyjStr = shyj.getText().toString();
			params.put("shjy",shyjStr);
			commit(params);
		}
		
	}
	
	/**
	 * 驳回
	 * @param view
	 */
	public void resufeSubmit(View view){
		if(vail(false)){
			Map<String,String> params = new HashMap<String,String>();
			params.put("id",SessionApp.applyid);
			
			params.put("scczry",SessionApp.userid);
			params.put("scczrymc",SessionApp.username);
			
			params.put("shzt","4");
			params.put("oprtype","2");
			
			EditText shyj =  (EditText) findViewById(R.id.apply_shyj_text);
			String shyjStr = shyj.getText().toString();
			params.put("shjy",shyjStr);
			commit(params);
		}
		
	}
	
	/**
	 * 提交
	 * @param params
	 */
	void commit(Map<String,String> params){
		ApplyCommitAsyncTask task = new ApplyCommitAsyncTask(CommunicationUtil.SUFFIX_URL+TO_NEXT_URL,params,this,true);
		task.execute();
	}
	
	/**
	 * 按钮监听
	 */
	void setButtonView(){
		
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		
		// ToBackClickListener gets no target class here, unlike the list screen, which passes
		// WorkActivity.class.
		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));
		
	}
	
	/**
	 * 查询回调的异步任务
	 */
	class AduitFormAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result){

			// With an empty body nothing is filled in and the buttons keep their layout
			// visibility. getString throws for any missing key, which aborts the rest of the
			// setup; the exception is caught and printed.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try {
			if(notEmpty){
				JSONObject obj = new JSONObject(bean.getBody());		
				
				String qjzt= obj.getString("sqzt");
				String zt = obj.getString("zt");
				String sqry = obj.getString("sqry");
				String sqsj = obj.getString("sqsj");
				String sqnr = obj.getString("sqnr");
				
				String sfmb = obj.getString("sfmb");
				obj.getString("shzt");
				//申请前的流程的审核人员 并将他人设置为审核人员
				String mbshry = obj.getString("mbshry");
				String mbshrymc = obj.getString("mbshrymc");
				String islast = obj.getString("islast");
			
				TextView qjzt_text = (TextView) findViewById(R.id.apply_yewu_text);
				qjzt_text.setText(qjzt);
				
				TextView zt_text = (TextView) findViewById(R.id.apply_zt_text);
				zt_text.setText(zt);
				
				TextView sqnr_text =(TextView) findViewById(R.id.apply_sqnr_text);
				// The text view gets sqnr with HTML removed by StringUtils, while the raw sqnr
				// goes to WebViewClickListener for the full view.
				String outHtmlSqnr = StringUtils.removeHTMLLableExe(sqnr);
				sqnr_text.setText(outHtmlSqnr);
				
				TextView apply_sqnr_btn = (TextView) findViewById(R.id.apply_sqnr_btn);
				apply_sqnr_btn.setOnClickListener(new WebViewClickListener(AduitFormActivity.this,sqnr));
				
				TextView sqry_text = (TextView) findViewById(R.id.apply_sqry_text);
				sqry_text.setText(sqry);
				
				TextView sqsj_text = (TextView) findViewById(R.id.apply_sqsj_text);
				sqsj_text.setText(sqsj);
				
				
				TextView shry_text = (TextView) findViewById(R.id.apply_shry_text);
				// The placeholder is written first so that vail can tell a reviewer was never
				// chosen, unless the sfmb branch below overwrites it.
				shry_text.setText(getString(R.string.choise_people_tip));
				ImageView shry_pic = (ImageView) findViewById(R.id.apply_shry_pic);
				
				// With sfmb "1" the reviewer is fixed: the name is shown and stored in SessionApp
				// for passSubmit, and no chooser listener is attached.
				if("1".equals(sfmb)){
					shry_text.setText(mbshrymc);
					SessionApp.selectid = mbshry;
					SessionApp.selectname = mbshrymc;
				}else{
					shry_text.setOnClickListener(new ToChoisePeopleClickListener(AduitFormActivity.this,shry_text));
					shry_pic.setOnClickListener(new ToChoisePeopleClickListener(AduitFormActivity.this,shry_text));
				}
			
				
				ImageView pass_button = (ImageView) findViewById(R.id.pass_button);
				ImageView pass_file_button = (ImageView) findViewById(R.id.pass_file_button);
				ImageView resufe_button = (ImageView) findViewById(R.id.resufe_button);
				// pass_button is always shown once data loads. resufe_button is looked up, but its
				// visibility is left as the layout sets it.
				pass_button.setVisibility(View.VISIBLE);
				
				
				// sfmb "0" shows the archive button. sfmb "1" with islast "1" shows it. sfmb "1"
				// with islast "0" hides it with INVISIBLE, which still keeps its space.
				if(!"1".equals(sfmb) || ("1".equals(islast))){//非自动审核 或自动审核后的最后一个节点
					pass_file_button.setVisibility(View.VISIBLE);
				}else{
					pass_file_button.setVisibility(View.INVISIBLE);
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
		getMenuInflater().inflate(R.menu.aduit_form, menu);
		return true;
	}

}
