/*
 * Collects a title and content for a new post and submits them. The submit image first checks both
 * fields with vail. It then reads the fields again and builds a parameter map with the topic id
 * and user name from SessionApp. The map goes to ToNextCommitAsyncTask, with BbsPostListActivity
 * as the target class. The back controls only close this activity.
 */
package com.lanmevan.activity.common.bbs;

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

import java.util.HashMap;
import java.util.Map;

public class PostFormActivity extends BaseActivity {

	/**
	 * Appended to CommunicationUtil.SUFFIX_URL to form the full save address.
	 */
	static String SAVE_POST_URL = "appController.do?savePost";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_form);

		setHeadTitle(SessionApp.menuname);

		setButtonView();

		ImageView siv = (ImageView) findViewById(R.id.post_button);

		siv.setOnClickListener(new PostFormSubmitListenr());

	}

	class PostFormSubmitListenr implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Nothing is sent unless vail returns true. vail already shows its own tip, so no
			// message is needed here.
			if (vail()) {
				TextView post_zt_text = (TextView) findViewById(R.id.post_zt_text);
				EditText post_nr_text = (EditText) findViewById(R.id.post_nr_text);

				String ztstr = post_zt_text.getText().toString();
				String nrstr = post_nr_text.getText().toString();

				Map<String, String> params = new HashMap<String, String>();
				// ztid is the topic held in SessionApp.applyid, the same value the post list
				// filters by, so the new post is filed under that topic.
				params.put("ztid", SessionApp.applyid);
				params.put("cjry", SessionApp.username);
				params.put("bt", ztstr);
				params.put("nr", nrstr);

				// The full URL, the parameters, this activity, true and BbsPostListActivity.class
				// are passed to the task, which carries out the submission.
				ToNextCommitAsyncTask task = new ToNextCommitAsyncTask(
						CommunicationUtil.SUFFIX_URL + SAVE_POST_URL, params,
						PostFormActivity.this, true, BbsPostListActivity.class);

				task.execute();

			}
		}

	}

	void setButtonView() {
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}

	/**
	 * Checks the title first, then the content, and shows only the first missing one. If both are
	 * empty, only the title tip appears. Text is taken as typed, so whether whitespace-only input
	 * counts as empty depends on StringUtils.isEmpty.
	 */
	boolean vail() {
		boolean flag = false;

		TextView post_zt_text = (TextView) findViewById(R.id.post_zt_text);
		EditText post_nr_text = (EditText) findViewById(R.id.post_nr_text);
		String ztstr = post_zt_text.getText().toString();
		String nrstr = post_nr_text.getText().toString();

		if (StringUtils.isEmpty(ztstr)) {
			Toast.makeText(this, getString(R.string.not_zt_tip),
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(nrstr)) {
			Toast.makeText(this, getString(R.string.not_nr_tip),
					Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}

		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.post_form, menu);
		return true;
	}
}
