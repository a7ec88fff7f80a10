/*
 * Collects a reply to an appointment post: a time field that opens a date-time picker, a place
 * field and a content field. yuekeReplySubmit runs vail() and, if both required fields are filled,
 * posts them with the session author and SessionApp.detailid to the saveYuekeReply endpoint
 * through ToNextCommitAsyncTask, which is given BbsYuekeActivity.class. The header return controls
 * close this screen.
 */
package com.lanmevan.activity.common.yueke;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ToNextCommitAsyncTask;
import com.lanmevan.util.StringUtils;
import com.zgwl.component.time.DateTimePickDialogUtil;

import java.util.HashMap;
import java.util.Map;

public class BbsYuekeReplyActivity extends BaseActivity {

	/**
	 * Relative path appended to CommunicationUtil.SUFFIX_URL on submit.
	 */
	static String COMMIT_URL = "appController.do?saveYuekeReply";
	
	/**
	 * Holds the time field's text at the moment the picker is opened; it is passed to the
	 * DateTimePickDialogUtil constructor.
	 */
	private String initEndDateTime = "";
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_yueke_reply);
		this.setHeadTitle(SessionApp.menuname);
		setButtonView();
		EditText yueke_sj_text = (EditText)findViewById(R.id.yueke_sj_text);
		yueke_sj_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is read again on every click, so its current text, including a time
				// chosen earlier, goes to each new dialog along with the field itself.
				BbsYuekeReplyActivity.this.initEndDateTime = yueke_sj_text.getText().toString();
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						BbsYuekeReplyActivity.this, BbsYuekeReplyActivity.this.initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(yueke_sj_text);
			}
		});
	}
	
	/**
	 * Checks time first and place second, and shows only the toast for the first empty one;
	 * content is optional. Returns true only when both fields are non-empty.
	 */
	boolean vail(){
		boolean flag = false;
		
		EditText yueke_sj_text = (EditText)findViewById(R.id.yueke_sj_text);
		
		if(StringUtils.isEmpty(yueke_sj_text.getText().toString())){
			Toast.makeText(getApplicationContext(), R.string.empty_yueke_sj_label, Toast.LENGTH_LONG).show();
		} else{
			EditText yueke_dd_text = (EditText)findViewById(R.id.yueke_dd_text);
			if(StringUtils.isEmpty(yueke_dd_text.getText().toString())){
				Toast.makeText(getApplicationContext(), R.string.empty_yueke_dd_label, Toast.LENGTH_LONG).show();
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Public with a single View parameter, the signature Android requires for a layout
	 * android:onClick handler. The author is sent twice, as realname in cjry and userid in cjryid.
	 */
	public void yuekeReplySubmit(View view){
		if(vail()){
			Map<String,String> params = new HashMap<String,String>();
			params.put("sj", ((EditText)findViewById(R.id.yueke_sj_text)).getText().toString());
			params.put("dd", ((EditText)findViewById(R.id.yueke_dd_text)).getText().toString());
			params.put("nr", ((EditText)findViewById(R.id.yueke_nr_text)).getText().toString());
			params.put("cjry", SessionApp.realname);
			params.put("cjryid", SessionApp.userid);
			params.put("tzid", SessionApp.detailid);
			ToNextCommitAsyncTask task = new ToNextCommitAsyncTask(CommunicationUtil.SUFFIX_URL+COMMIT_URL, params, BbsYuekeReplyActivity.this,true, BbsYuekeActivity.class);
			task.execute();
		}
	}
	
	void setButtonView(){
		ImageView rb = (ImageView)BbsYuekeReplyActivity.this.findViewById(R.id.return_button);
		TextView rtv = (TextView)BbsYuekeReplyActivity.this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		CloseSelfClickListener closecl = new CloseSelfClickListener(this);
		rb.setOnClickListener(closecl);
		rtv.setOnClickListener(closecl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bbs_yueke_reply, menu);
		return true;
	}

}
