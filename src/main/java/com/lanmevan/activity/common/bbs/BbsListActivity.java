/*
 * Shows the list of topic rows as soon as the screen opens. onCreate sets up the header, the
 * bottom bar and the back controls, then calls query. query starts a POST task whose handler
 * parses the response envelope and binds the JSON array to the list view through BbsItemAdapter.
 * The header title and the highlighted bottom button come from shared SessionApp values, which
 * must be set before this activity starts.
 */
package com.lanmevan.activity.common.bbs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.BbsItemAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class BbsListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_list);

		setHeadTitle(SessionApp.menuname);

		setButtomEvent();

		setButtonView();

		setHoverButton(SessionApp.select_button_index);

		query();

	}

	/**
	 * The query text is fixed and has no paging: only rows with zt '1' are selected, ordered by
	 * sxh, so every row arrives in one response and the adapter is built once. islist true marks
	 * the body as an array, which handler parses with JSONArray.
	 */
	void query() {
		BbsListAsyncTask mquery = new BbsListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		mquery.sql = " select id , ztmc , ztjt , tzsl from s_bss_topic where zt = '1' order by sxh ";
		mquery.execute();
	}

	void setButtonView() {
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		// Both back controls go to SessionApp.secondHistoryActivity instead of the plain previous
		// screen, so that shared value decides where the user lands.
		rb.setOnClickListener(new ToBackClickListener(this,
				SessionApp.secondHistoryActivity));
		rtv.setOnClickListener(new ToBackClickListener(this,
				SessionApp.secondHistoryActivity));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bbs_list, menu);
		return true;
	}

	class BbsListAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);

			// An empty body leaves the list unbound. A parse error is only printed, so the screen
			// stays blank with no message.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray bbsarray = new JSONArray(bean.getBody());
					ListView lv = (ListView) BbsListActivity.this
							.findViewById(R.id.bbs_list);
					BbsItemAdapter bbsAdapter = new BbsItemAdapter(
							BbsListActivity.this, bbsarray);
					lv.setAdapter(bbsAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
