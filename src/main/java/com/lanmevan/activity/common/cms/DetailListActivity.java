/*
 * Shows a paged list of content rows for the current menu id and grows the list as more pages
 * arrive. onCreate sets up the shared header and bottom buttons, then asks for the first page
 * using the offsets held in SessionApp. Each query posts a parameterised SQL request through
 * DetailListAsyncTask. Its handler builds the adapter on the first response and appends each later
 * page to it.
 */
package com.lanmevan.activity.common.cms;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.DetailItemAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONArray;

public class DetailListActivity extends BaseActivity {
	/**
	 * Stays null until the first non-empty response; whether it is null decides if a response
	 * creates the list or extends it.
	 */
	DetailItemAdapter detailAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_list);
		setHeadTitle(SessionApp.menuname);
		setButtomEvent();
		setButtonView();
		setHoverButton(SessionApp.select_button_index);
		query(SessionApp.startrow,SessionApp.pagenum);
	}

	/**
	 * The offset and count go straight into the LIMIT clause, and only the menu id is bound as a
	 * parameter. For example, startrow 0 and pagenum 10 give "limit 0,10", and the next page at
	 * startrow 10 gives "limit 10,10".
	 */
	@Override
	public void query(int startrow, int pagenum){
		super.query(startrow,pagenum);
		DetailListAsyncTask dlist = new DetailListAsyncTask();
		dlist.method = HttpMethod.POST;
		dlist.url = "appController.do?commonSql";
		dlist.islist = true;
		dlist.usesql = true;
		dlist.sql = " select id , zt ,  date_format(cjsj , '%Y-%m-%d %H:%i') as cjsj from cms_content where tid = ? order by cjsj desc limit "+startrow+","+pagenum;
		dlist.sqlparams = new Object[]{SessionApp.menuid};
		dlist.execute();
	}
	
	class DetailListAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray details = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.detail_list);

					// Every response overwrites maxrow and installs a fresh scroll listener,
					// replacing the previous one.
					SessionApp.maxrow = bean.getMaxrow();
					lv.setOnScrollListener(new PageScrollListener(DetailListActivity.this, lv));
					
					if(detailAdapter==null){
						detailAdapter = new DetailItemAdapter(DetailListActivity.this, details);
						lv.setAdapter(detailAdapter);
					}else{
						// Later pages are merged from the raw body into the adapter's existing
						// array, then the view is told to redraw. An empty body or a parse error
						// leaves the list as it was.
						detailAdapter.array = GsonUtils.addAll(detailAdapter.array, bean.getBody());
						detailAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	void setButtonView(){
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
		getMenuInflater().inflate(R.menu.detail_list, menu);
		return true;
	}

}
