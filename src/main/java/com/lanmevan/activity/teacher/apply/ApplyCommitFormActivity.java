/*
 * Shows one existing request, looked up in s_process by SessionApp.applyid, and sends it on to the
 * next step with a reviewer. onCreate sets the title from SessionApp.menuname, wires the back
 * controls and starts query(). The ApplyFormAsyncTask result fills the text views and either fixes
 * the reviewer from the record's template fields or attaches the people chooser. applySubmit sends
 * whatever SessionApp.selectid and selectname hold at that moment. vail() checks only the
 * displayed reviewer text, so the shared static fields and the label must stay in step.
 */
package com.lanmevan.activity.teacher.apply;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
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

public class ApplyCommitFormActivity extends BaseActivity {

	/**
	 * Relative path; applySubmit prefixes it with CommunicationUtil.SUFFIX_URL to build the
	 * request URL.
	 */
	static String TO_NEXT_URL = "appController.do?toNextProcess";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before query(), because the task's handler looks up its views
		// with findViewById.
		setContentView(R.layout.activity_apply_commit_form);
		setHeadTitle(SessionApp.menuname);
		setButtonView();
		query();
	}

	void query() {
		ApplyFormAsyncTask aform = new ApplyFormAsyncTask();//获取当前申请信息
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		// A single row is expected, matching the handler, which parses the body as one JSONObject.
		aform.islist = false;
		aform.usesql = true;
		// The single ? is bound from sqlparams. The subquery swaps the stored sqzt code for its
		// type name, and sqsj is formatted as year-month-day, so the handler receives display
		// text.
		aform.sql = "   select id ,(select typename from t_s_type where typegroupid = 'e4e481e749f3dc780149f3dd0efd0001' and typecode = sqzt) as sqzt ,  zt , sqnr , sqry , date_format(sqsj,'%Y-%m-%d') as sqsj , shzt , shrymc ,sfmb , islast,mbshry , mbshrymc from s_process where  id = ? ";
		aform.sqlparams = new Object[]{SessionApp.applyid};
		aform.execute();
	}
	
	/**
	 * Returns false with a toast when the reviewer label is empty or still shows the
	 * choise_people_tip placeholder that the handler writes there. For example, a non-template
	 * record where nobody has been picked yet is rejected.
	 */
	boolean vail() {
		boolean flag = true;
		TextView tv = (TextView) findViewById(R.id.apply_shry_text);
		String shry = tv.getText().toString();
		if(StringUtils.isEmpty(shry) || getString(R.string.choise_people_tip).equals(shry)) {
			Toast.makeText(this, getString(R.string.not_commit_people_tip), Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Runs only after vail() passes. The id is SessionApp.applyid, the same record query() loaded;
	 * the reviewer and the acting user come from SessionApp.
	 */
	public void applySubmit(View view) {
		
		if(vail()) {
		
			Map<String,String> params = new HashMap<String,String>();
			params.put("id", SessionApp.applyid);
			params.put("shry", SessionApp.selectid);//审核人
			params.put("shrymc", SessionApp.selectname);
			params.put("scczry", SessionApp.userid);
			params.put("scczrymc", SessionApp.username);
			params.put("oprtype", "3");//操作类型
			
			ApplyCommitAsyncTask task = new ApplyCommitAsyncTask(CommunicationUtil.SUFFIX_URL+TO_NEXT_URL,params,ApplyCommitFormActivity.this,true);
			task.execute();
		
		}
	}
	
	/**
	 * The image and the text back controls are both made visible and each gets its own
	 * ToBackClickListener.
	 */
	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.apply_commit_form, menu);
		return true;
	}

	class ApplyFormAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result); 
			// An empty body leaves every view with its layout text.
			if(StringUtils.isNotEmpty(bean.getBody())) {
				// All getString calls run before any setText. If any key is absent, JSONException
				// goes to the catch and no view is updated at all.
				try {
					JSONObject obj = new JSONObject(bean.getBody());
					String qjzt = obj.getString("sqzt");
					String zt = obj.getString("zt");
					String sqry = obj.getString("sqry");
					String sqsj = obj.getString("sqsj");
					String sqnr = obj.getString("sqnr");
					String sfmb = obj.getString("sfmb");//模板
					String mbshry = obj.getString("mbshry");//模板审核人
					String mbshrymc = obj.getString("mbshrymc");
					
					TextView qjzt_text = (TextView) findViewById(R.id.apply_yewu_text);
					qjzt_text.setText(qjzt);
					TextView zt_text = (TextView) findViewById(R.id.apply_zt_text);
					zt_text.setText(zt);
					TextView sqnr_text = (TextView) findViewById(R.id.apply_sqnr_text);
					// The label shows sqnr with the HTML removed by removeHTMLLableExe, while the
					// button passes the raw sqnr to WebViewClickListener.
					String outHtmlSqnr = StringUtils.removeHTMLLableExe(sqnr);
					sqnr_text.setText(outHtmlSqnr);
					TextView apply_sqnr_btn = (TextView) findViewById(R.id.apply_sqnr_btn);
					apply_sqnr_btn.setOnClickListener(new WebViewClickListener(ApplyCommitFormActivity.this,sqnr));
					TextView sqry_text = (TextView) findViewById(R.id.apply_sqry_text);
					sqry_text.setText(sqry);
					TextView sqsj_text = (TextView) findViewById(R.id.apply_sqsj_text);
					sqsj_text.setText(sqsj);
					TextView shry_text = (TextView) findViewById(R.id.apply_shry_text);
					// The placeholder is written first; it is exactly the value vail() rejects,
					// and the template branch overwrites it.
					shry_text.setText(getString(R.string.choise_people_tip));
					ImageView shry_pic = (ImageView) findViewById(R.id.apply_shry_pic);
					//是不是模板
					if("1".equals(sfmb)) {
						shry_text.setText(mbshrymc);
						SessionApp.selectid = mbshry;
						SessionApp.selectname = mbshrymc;
					} else {
						shry_text.setOnClickListener(new ToChoisePeopleClickListener(ApplyCommitFormActivity.this,shry_text));
						shry_pic.setOnClickListener(new ToChoisePeopleClickListener(ApplyCommitFormActivity.this,shry_text));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}	
	}
	
	
}
