/*
 * Shows one post with its replies and lets the user add a reply. onCreate calls query, which loads
 * the post named by SessionApp.detailid. Only after that result is displayed does
 * PostReplyAsyncTask call query(startrow, pagenum) for the first reply page, so the two requests
 * always run one after the other. ReplyListAsyncTask parses each reply page, updates
 * SessionApp.maxrow, and either creates the adapter or extends it. The right button submits a
 * reply through ToNextCommitAsyncTask with PostReplyActivity.class as the target.
 */
package com.lanmevan.activity.common.bbs;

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
import com.lanmevan.activity.adapter.ReplyItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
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

public class PostReplyActivity extends BaseActivity {

	/**
	 * Holds the reply adapter. It stays null until the first reply page arrives, and later pages
	 * are appended to its array.
	 */
	ReplyItemAdapter postAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_reply);

		setHeadTitle(SessionApp.menuname);

		setButtonView();

		EditText reply_nr_text = (EditText) findViewById(R.id.reply_nr_text);
		reply_nr_text.clearFocus();

		query();

	}

	void query() {
		PostReplyAsyncTask aform = new PostReplyAsyncTask();
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		// islist false means the body is a single JSON object, so PostReplyAsyncTask parses it
		// with JSONObject.
		aform.islist = false;
		aform.usesql = true;
		aform.sql = " select id , bt, nr, hts , cjry, DATE_FORMAT(cjsj,'%Y-%m-%d %H:%i') as cjsj from s_bbs_post where id = '"
				+ SessionApp.detailid + "' ";
		aform.execute();
	}

	@Override
	public void query(int startrow, int pagenum) {
		ReplyListAsyncTask mquery = new ReplyListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		// Selects replies for the post in SessionApp.detailid, newest first, using "limit
		// offset,count" paging. For example, startrow 0 with pagenum 10 returns the first ten
		// replies.
		mquery.sql = " select nr , cjry , DATE_FORMAT(cjsj,'%Y-%m-%d %H:%i') as cjsj from s_bbs_reply where tzid = '"
				+ SessionApp.detailid
				+ "' order by cjsj desc  limit "
				+ startrow
				+ "," + pagenum;
		mquery.execute();
	}

	class PostReplyAsyncTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);

			if (StringUtils.isNotEmpty(bean.getBody())) {

				try {
					JSONObject obj = new JSONObject(bean.getBody());
					// getString throws JSONException when a key is absent. These reads therefore
					// stop the handler before anything is displayed unless id, bt and hts are all
					// present.
					obj.getString("id");
					obj.getString("bt");
					String nr = obj.getString("nr");
					obj.getString("hts");
					String cjry = obj.getString("cjry");
					String cjsj = obj.getString("cjsj");

					TextView post_nr_text = (TextView) findViewById(R.id.post_nr_text);
					post_nr_text.setText(nr);

					TextView post_other_text = (TextView) findViewById(R.id.post_other_text);
					// Builds the author line from cjry and cjsj, which the query has already
					// formatted as year-month-day hour:minute.
					post_other_text.setText("发帖人：" + cjry + "    发帖时间：" + cjsj);

					// Reply loading starts only here. If the post body is empty or fails to parse,
					// no replies are requested.
					PostReplyActivity.this.query(SessionApp.startrow, SessionApp.pagenum);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class ReplyListAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);

			if (StringUtils.isNotEmpty(bean.getBody())) {

				try {
					JSONArray replys = new JSONArray(bean.getBody());
					ListView lv = (ListView) PostReplyActivity.this
							.findViewById(R.id.repty_list);
					// maxrow is overwritten by every reply page, and paging code reads it from
					// SessionApp.
					SessionApp.maxrow = bean.getMaxrow();

					lv.setOnScrollListener(new PageScrollListener(
							PostReplyActivity.this, lv));

					if (postAdapter == null) {
						postAdapter = new ReplyItemAdapter(
								PostReplyActivity.this, replys);
						lv.setAdapter(postAdapter);
					} else {
						// Later pages are merged into the existing array and redrawn, so earlier
						// replies stay in the list.
						postAdapter.array = GsonUtils.addAll(postAdapter.array,
								bean.getBody());
						postAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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

		ImageView rfb = (ImageView) this.findViewById(R.id.right_frist_button);
		// The right button shows the completed image and acts as the send-reply action.
		rfb.setImageResource(R.drawable.completed_pic);
		rfb.setVisibility(View.VISIBLE);
		rfb.setOnClickListener(new ReplyListenr());
	}

	public static String SAVE_REPLY_URL = "appController.do?saveReply";

	class ReplyListenr implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (vail()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("cjry", SessionApp.username);
				// tzid ties the reply to the post in detailid, the same id the reply query filters
				// by, so the saved reply shows up in this list.
				params.put("tzid", SessionApp.detailid);

				EditText reply_nr_text = (EditText) findViewById(R.id.reply_nr_text);
				String nrStr = reply_nr_text.getText().toString();
				params.put("nr", nrStr);

				// PostReplyActivity.class is passed as the target class, together with the full
				// URL, the parameters, this activity and true.
				ToNextCommitAsyncTask task = new ToNextCommitAsyncTask(
						CommunicationUtil.SUFFIX_URL + SAVE_REPLY_URL, params,
						PostReplyActivity.this, true, PostReplyActivity.class);

				task.execute();
			}
		}

	}

	/**
	 * Only the reply content is checked. Empty content shows the tip and returns false, which
	 * blocks the submit.
	 */
	boolean vail() {
		boolean flag = true;

		EditText reply_nr_text = (EditText) findViewById(R.id.reply_nr_text);
		String nrStr = reply_nr_text.getText().toString();
		if (StringUtils.isEmpty(nrStr)) {
			Toast.makeText(this, getString(R.string.not_nr_tip),
					Toast.LENGTH_LONG).show();
			flag = false;
		}

		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.post_reply, menu);
		return true;
	}
}
