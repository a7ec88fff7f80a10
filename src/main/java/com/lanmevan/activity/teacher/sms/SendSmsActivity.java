/*
 * Sends one message to several chosen people. onCreate clears the session's multi-person selection
 * and points both the recipient text and the add icon at ToChoiseMultiPeopleClickListener, giving
 * it that text view. The completed icon runs SendSmsListenr, which checks the form with vail and
 * then posts ids, nr, fsr and fsrid through CommitAyncTask.
 */
package com.lanmevan.activity.teacher.sms;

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
import com.lanmevan.activity.listener.ToChoiseMultiPeopleClickListener;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.CommitAyncTask;
import com.lanmevan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信群发：选择多个收件人，输入内容后发送
 */
public class SendSmsActivity extends BaseActivity {

	/**
	 * This is a relative path; SUFFIX_URL is prepended where the task is built.
	 */
	static String SEND_SMS_URL = "appController.do?sendSms";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_sms);

		setHeadTitle(SessionApp.menuname);

		setButtonView();

		// 每次进入重新选择收件人
		SessionApp.clearMultiPeople();
		TextView sms_sjr_text = (TextView) findViewById(R.id.sms_sjr_text);
		ImageView sms_sjr_add_button = (ImageView) findViewById(R.id.sms_sjr_add_button);
		sms_sjr_text.setOnClickListener(new ToChoiseMultiPeopleClickListener(this, sms_sjr_text));
		sms_sjr_add_button.setOnClickListener(new ToChoiseMultiPeopleClickListener(this, sms_sjr_text));
	}

	class SendSmsListenr implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (vail()) {
				EditText sms_nr_text = (EditText) findViewById(R.id.sms_nr_text);

				Map<String, String> params = new HashMap<String, String>();
				// Recipients come from the session selection, not from the text shown in the
				// field.
				params.put("ids", SessionApp.getIds());
				params.put("nr", sms_nr_text.getText().toString());
				params.put("fsr", SessionApp.realname);
				params.put("fsrid", SessionApp.userid);

				CommitAyncTask task = new CommitAyncTask(CommunicationUtil.SUFFIX_URL + SEND_SMS_URL, params,
						SendSmsActivity.this);
				task.execute();
			}
		}

	}

	/**
	 * Returns true only when the recipient text is non-empty, SessionApp.selectids is non-empty
	 * and the content is non-empty. Otherwise it shows the tip for the first check that failed and
	 * returns false.
	 */
	boolean vail() {
		boolean flag = false;

		TextView sms_sjr_text = (TextView) findViewById(R.id.sms_sjr_text);
		EditText sms_nr_text = (EditText) findViewById(R.id.sms_nr_text);

		if (StringUtils.isEmpty(sms_sjr_text.getText().toString()) || SessionApp.selectids.isEmpty()) {
			Toast.makeText(this, getString(R.string.not_send_sms_tip), Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(sms_nr_text.getText().toString())) {
			Toast.makeText(this, getString(R.string.sms_nr_empty_tip), Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}

		return flag;
	}

	void setButtonView() {
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));

		ImageView rfb = (ImageView) this.findViewById(R.id.right_frist_button);
		rfb.setImageResource(R.drawable.completed_pic);
		rfb.setVisibility(View.VISIBLE);
		// This icon is the only control that sends.
		rfb.setOnClickListener(new SendSmsListenr());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send_sms, menu);
		return true;
	}
}
