/*
 * Lists the posts of one topic page by page, newest first. onCreate calls query with the shared
 * SessionApp start row and page size. Each PostListAsyncTask result is parsed and
 * SessionApp.maxrow is refreshed. The first page creates the adapter, and later pages are appended
 * to it, so rows already shown are kept. query overrides the paging method of BaseActivity, and
 * PageScrollListener is handed this activity together with the list view.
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
import com.lanmevan.activity.adapter.PostItemAdapter;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class BbsPostListActivity extends BaseActivity {

	/**
	 * Null until the first page arrives. After that it holds every row loaded so far, and handler
	 * uses the null check to tell the first page from later ones.
	 */
	PostItemAdapter postAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_post_list);

		setHeadTitle(SessionApp.menuname);

		setButtonView();

		query(SessionApp.startrow, SessionApp.pagenum);
	}

	@Override
	public void query(int startrow, int pagenum) {
		PostListAsyncTask mquery = new PostListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		// startrow and pagenum fill the MySQL "limit offset,count" clause. For example, startrow
		// 10 with pagenum 10 returns rows 11 to 20. The topic id is bound to the single ?
		// placeholder from sqlparams.
		mquery.sql = " select id , bt, hts , cjry, DATE_FORMAT(cjsj,'%Y-%m-%d %H:%i') as cjsj from s_bbs_post where ztid = ?"
				+ " order by cjsj desc limit "
				+ startrow
				+ ","
				+ pagenum;
		mquery.sqlparams = new Object[]{SessionApp.applyid};
		mquery.execute();
	}

	void setButtonView() {
		ImageView rb = (ImageView) this.findViewById(R.id.return_button);
		TextView rtv = (TextView) this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);

		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));

		ImageView rfb = (ImageView) this.findViewById(R.id.right_frist_button);
		rfb.setImageResource(R.drawable.add_btn_normal);
		rfb.setVisibility(View.VISIBLE);
		// The add button opens the post form through MenuClickListener with the key
		// "bbs_post_form".
		rfb.setOnClickListener(new MenuClickListener("bbs_post_form", "发布帖子",
				this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bbs_post_list, menu);
		return true;
	}

	class PostListAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);

			if (StringUtils.isNotEmpty(bean.getBody())) {

				try {
					JSONArray postarray = new JSONArray(bean.getBody());
					ListView lv = (ListView) BbsPostListActivity.this
							.findViewById(R.id.post_list);

					// maxrow is shared state and is overwritten by every page, so paging code
					// reads the total from the latest response.
					SessionApp.maxrow = bean.getMaxrow();

					// A new scroll listener is installed on every page and replaces the previous
					// one.
					lv.setOnScrollListener(new PageScrollListener(
							BbsPostListActivity.this, lv));

					if (postAdapter == null) {

						postAdapter = new PostItemAdapter(
								BbsPostListActivity.this, postarray);

						lv.setAdapter(postAdapter);
					} else {

						// Later pages merge the new body into the existing array with
						// GsonUtils.addAll. notifyDataSetChanged then redraws the list without
						// replacing the adapter, so earlier rows and the scroll position stay.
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
}
