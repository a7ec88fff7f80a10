/*
 * Form for creating a new request. It loads the request types into a spinner, validates type,
 * subject and content, then posts them to saveProcess with the template flag and the current user.
 * onCreate sets the layout, title, bottom bar and highlighted button from
 * SessionApp.select_button_index, then setSelector() loads the types asynchronously. Spinner items
 * are maps from GsonUtils.toList, which is why vail() and applySubmit cast getSelectedItem to Map
 * and read "typecode".
 */
package com.lanmevan.activity.teacher.apply;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.SpinnerClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ApplyCommitAsyncTask;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zgwl.component.switchs.SwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *  通用申请页面
 * */
public class ApplyFromActivity extends BaseActivity {

	/**
	 * Relative path, joined with CommunicationUtil.SUFFIX_URL in applySubmit.
	 */
	static String COMMIT_URL = "appController.do?saveProcess";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_from);
		setHeadTitle(getString(R.string.apply_form_text));
		setButtomEvent();
		setButtonView();
		setHoverButton(SessionApp.select_button_index);
		setSelector();
	}

	void setSelector() {
		YewuAsyncTask llist = new YewuAsyncTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// No sqlparams are set because the query has no placeholders; it returns every
		// typecode/typename pair of the group as a list.
		llist.sql = "  select typecode , typename from t_s_type where typegroupid = 'e4e481e749f3dc780149f3dd0efd0001' ";
		llist.execute();
	}
	
	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));
	}
	
	/**
	 * Checks run in fixed order and stop at the first failure with one toast. For example, an
	 * empty subject and empty content show only empty_zt_msg. Before the type list has loaded the
	 * spinner has no selection, so empty_yewu_msg is shown.
	 */
	boolean vail() {
		boolean flag = false;
		Spinner yewuSpinner=(Spinner)findViewById(R.id.yewu_spinner);
		@SuppressWarnings("unchecked")
		Map<String,Object> smap = (Map<String,Object>) yewuSpinner.getSelectedItem();
		if(smap == null || smap.get("typecode") == null) {
			Toast.makeText(getApplicationContext(), R.string.empty_yewu_msg, Toast.LENGTH_LONG).show();
		} else {
			EditText zt_text = (EditText) findViewById(R.id.apply_zt_text);
			if(StringUtils.isEmpty(zt_text.getText().toString())) {
				Toast.makeText(getApplicationContext(), R.string.empty_zt_msg, Toast.LENGTH_LONG).show();
			} else {
				EditText nr_text = (EditText) findViewById(R.id.apply_sqnr_text);
				if(StringUtils.isEmpty(nr_text.getText().toString())) {
					Toast.makeText(getApplicationContext(), R.string.empty_nr_msg, Toast.LENGTH_LONG).show();
				} else {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * The spinner is read again here. smap is non-null because vail() just checked the same
	 * selection on the same thread.
	 */
	public void applySubmit(View view) {
		if(vail()) {
			Map<String,String> params = new HashMap<String,String>();
			Spinner yewuSpinner=(Spinner)findViewById(R.id.yewu_spinner);
			@SuppressWarnings("unchecked")
			Map<String,Object> smap = (Map<String,Object>) yewuSpinner.getSelectedItem();
			
			params.put("sqzt", (String)smap.get("typecode"));//申请种类
			EditText zt_text = (EditText) findViewById(R.id.apply_zt_text);
			params.put("zt", zt_text.getText().toString());//主题
			EditText nr_text = (EditText) findViewById(R.id.apply_sqnr_text);
			params.put("sqnr", nr_text.getText().toString()); //申请内容
			
			SwitchView templateView = (SwitchView) findViewById(R.id.template_switch);
			boolean open = templateView.isOpen();
			// The switch becomes sfmb "1" or "0", the same flag ApplyCommitFormActivity reads to
			// fix the reviewer from the template.
			if(open) {
				params.put("sfmb", "1");
			} else {
				params.put("sfmb", "0");
			}
			
			// The applicant is always the logged-in user from SessionApp, never a form field.
			params.put("sqryid", SessionApp.userid);//申请人id
			params.put("sqry", SessionApp.realname);//申请人
			
			// Full URL is SUFFIX_URL plus COMMIT_URL.
			ApplyCommitAsyncTask task = new ApplyCommitAsyncTask(CommunicationUtil.SUFFIX_URL+COMMIT_URL,params,ApplyFromActivity.this,true);
			task.execute();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.apply_from, menu);
		return true;
	}

	class YewuAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// If the body is empty no adapter is set, so every submit stops at the type check.
			if(StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray types = new JSONArray(bean.getBody());
					Spinner yewuSpinner=(Spinner)findViewById(R.id.yewu_spinner);
					// Each row becomes a Map, so the whole row, including typecode, stays
					// reachable through getSelectedItem.
					List<Map<String,Object>> datalist = GsonUtils.toList(types); 
					// Only "typename" is bound to spinner_item_textview; typecode is kept in the
					// item map but not shown.
					yewuSpinner.setAdapter(new SimpleAdapter(ApplyFromActivity.this, datalist, R.layout.spinner_item, new String[]{"typename"}, new int[]{R.id.spinner_item_textview}));
					ImageView yewu_iv = (ImageView) findViewById(R.id.yewu_spinner_pic);
					// The arrow image next to the spinner gets a SpinnerClickListener for the same
					// spinner.
					yewu_iv.setOnClickListener(new SpinnerClickListener(yewuSpinner));
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
		
	}
	
}
