/*
 * Paged list of the logged-in user's requests, newest first. onCreate calls query() with
 * SessionApp.startrow and pagenum. The handler builds ApplyItemAdapter on the first non-empty
 * response and appends later pages to its array. Each response also stores SessionApp.maxrow and
 * hands the list view to a PageScrollListener.
 */
package com.lanmevan.activity.teacher.apply;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.ApplyItemAdapter;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class ApplyListActivity extends BaseActivity {

	/**
	 * Stays null until the first non-empty response; the handler uses that to choose between
	 * creating and appending.
	 */
	ApplyItemAdapter applyAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_list);
		setHeadTitle(getString(R.string.apply_label));
		setButtomEvent();
		setButtonView();
		setHoverButton(SessionApp.select_button_index);
		query(SessionApp.startrow,SessionApp.pagenum);
	}

	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		
		// The right button becomes an add button that opens menu "oa07101" through
		// MenuClickListener.
		ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
			rb.setVisibility(View.VISIBLE);
			rtv.setVisibility(View.VISIBLE);
			rfb.setVisibility(View.VISIBLE);
		// Back goes to WorkActivity rather than just closing this screen.
		rb.setOnClickListener(new ToBackClickListener(this, WorkActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(this, WorkActivity.class));	
		
		rfb.setOnClickListener(new MenuClickListener("oa07101", "事务申请", this));
		
		rfb.setImageResource(R.drawable.add_btn_normal);
		
	}
	
	@Override
	public void query(int startrow,int pagenum) {
		
		ApplyListAsyncTask alist = new ApplyListAsyncTask();
		alist.method = HttpRequest.HttpMethod.POST;
		alist.url = "appController.do?commonSql";
		alist.islist = true;
		alist.usesql = true;
		// Keeps the user's own rows that are either isover '0' or dated within 15 days. startrow
		// and pagenum are appended as text, so 20 and 10 give "limit 20,10", rows 21 to 30.
		alist.sql = "   select id ,(select typename from t_s_type where typegroupid = 'e4e481e749f3dc780149f3dd0efd0001' and typecode = sqzt) as sqzt ,  zt , sqry , date_format(sqsj,'%Y-%m-%d') as sqsj , shzt , shrymc from s_process s where  sqryid = ? and  ( isover='0' or datediff(now() , sqsj) <= 15)  order by s.sqsj desc limit "+startrow+","+pagenum;
		alist.sqlparams = new Object[]{SessionApp.userid};
		alist.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.apply_list, menu);
		return true;
	}

	class ApplyListAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body changes nothing, including the scroll listener.
			if(StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray applys = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.allpy_list);
					// A new PageScrollListener replaces the previous one on every response.
					lv.setOnScrollListener(new PageScrollListener(ApplyListActivity.this, lv));
					SessionApp.maxrow = bean.getMaxrow();
					if(applyAdapter==null) {
						applyAdapter = new ApplyItemAdapter(ApplyListActivity.this,applys);
						lv.setAdapter(applyAdapter);
					} else {
						// Later pages are merged into the existing array by GsonUtils.addAll and
						// redrawn with notifyDataSetChanged, keeping the scroll position.
						applyAdapter.array = GsonUtils.addAll(applyAdapter.array, bean.getBody());
						applyAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
		
	}
}
