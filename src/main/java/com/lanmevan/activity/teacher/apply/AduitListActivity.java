/*
 * Paged list of s_process rows where the current user is the reviewer. onCreate wires the bottom,
 * top and hover controls, calls SessionApp.setProcessTime, then requests the first page using
 * SessionApp.startrow and pagenum. query overrides the BaseActivity method and takes the offset
 * and page size. The handler stores the total row count in SessionApp.maxrow and attaches a
 * PageScrollListener. The first response creates the adapter, and later responses are merged into
 * it.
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
import com.lanmevan.activity.adapter.AduitItemAdapter;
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

public class AduitListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aduit_list);
		
		// The title comes from a fixed resource, unlike the other screens, which use
		// SessionApp.menuname.
		setHeadTitle(getString(R.string.aduit_label));
		
		//底部事件监听
		setButtomEvent();
		//顶部事件监听
		setButtonView();
		//浮动按钮监听
		setHoverButton(SessionApp.select_button_index);
		
		SessionApp.setProcessTime();
		query(SessionApp.startrow , SessionApp.pagenum);
	}
	
	/**
	 * 设置监听
	 */
	void setButtonView(){
		
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		
		rb.setOnClickListener(new ToBackClickListener(this,WorkActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(this,WorkActivity.class));
		
	}
	
	/**
	 * 查询 封装到AsyncTask中去
	 */
	@Override
	public void query(int startrow , final int pagenum){
		AduitListAsyncTask alist = new AduitListAsyncTask();
		alist.method = HttpRequest.HttpMethod.POST;
		alist.url = "appController.do?commonSql";
		alist.islist = true;
		alist.usesql = true;
		// The reviewer id is bound through sqlparams rather than concatenated. A row shows when
		// isover is '0', or when it was submitted at most 15 days ago: an unfinished item of any
		// age appears, and a finished one from 20 days ago does not.
		alist.sql = "   select id ,(select typename from t_s_type where typegroupid = 'e4e481e749f3dc780149f3dd0efd0001' and typecode = sqzt) as sqzt , "
				+ " zt , sqry , date_format(sqsj,'%Y-%m-%d') as sqsj , shzt , shrymc from s_process where  shry = ? and  shry is not null and ( isover='0' or datediff(now() , sqsj) <= 15) ";
		// LIMIT takes offset then count. For example, startrow 0 with pagenum 10 gives "limit
		// 0,10", the ten newest rows, and startrow 10 gives the next ten.
		alist.sql += " order by sqsj desc "+"limit "+startrow+","+pagenum;
		alist.sqlparams = new Object[]{SessionApp.userid};
		alist.execute();
	}
	
	
	/**
	 * 查询回调的异步任务
	 *
	 */
	class AduitListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result){

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray applys = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.aduit_list);
					// A new scroll listener is set on every response and replaces the previous
					// one.
					lv.setOnScrollListener(new PageScrollListener(AduitListActivity.this,lv));
					//设置总条数
					SessionApp.maxrow=bean.getMaxrow();
					//如果数据适配器为空 则重新创建
					if(applyAdapter == null){
						// The first response creates and binds the adapter. Later pages are merged
						// into adapter.array with GsonUtils.addAll and the list refreshes, so it
						// grows instead of resetting.
						applyAdapter = new AduitItemAdapter(AduitListActivity.this,applys);
						lv.setAdapter(applyAdapter);
					}else{
						applyAdapter.array = GsonUtils.addAll(applyAdapter.array,bean.getBody());
						applyAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Null until the first non-empty response, which is how the handler tells the first page from
	 * appended ones.
	 */
	AduitItemAdapter applyAdapter = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aduit_list, menu);
		return true;
	}

}
