/*
 * Lists appointment posts page by page. onCreate asks query(int,int) for the first page using the
 * SessionApp paging values. The query text depends on SessionApp.usertype. PostListAsyncTask
 * builds the adapter from the first page, appends later pages and records the total in
 * SessionApp.maxrow. The header return controls go back through ToBackClickListener.
 */
package com.lanmevan.activity.common.yueke;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.YuekeItemAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class BbsYuekeListActivity extends BaseActivity {
	
	/**
	 * Null until the first page arrives; whether it is null decides between creating the adapter
	 * and appending to it.
	 */
	YuekeItemAdapter yuekeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_yueke_list);
		this.setHeadTitle(SessionApp.menuname);
		setButtonView();
		query(SessionApp.startrow ,SessionApp.pagenum);
	}
	
	@Override
	public void query(int startrow,int pagenum) {
		PostListAsyncTask mquery = new PostListAsyncTask();
		mquery.method = HttpRequest.HttpMethod.POST;
		mquery.url = "appController.do?commonSql";
		mquery.islist = true;
		mquery.usesql = true;
		// For usertype "2" only posts whose cjryid is the current user are listed. Otherwise posts
		// are matched to the user's class through the student record (XH = username), l_team and
		// l_clazz_subject, and the post's bj must equal the team's class.
		if("2".equals(SessionApp.usertype)){
		//组长
			mquery.sql = " select k.id , k.bt, k.hts , k.cjry, DATE_FORMAT(k.cjsj,'%Y-%m-%d %H:%i') as cjsj , s.name" 
		               + " ,k.bjmc from s_bbs_yueke k , exam_subject s where k.kc = s.id and k.cjryid = '"+SessionApp.userid+"' order by k.cjsj desc"
		               + " limit "+startrow+"," +pagenum;
		} else{
		//学生
			mquery.sql = "select k.id , k.bt, k.hts , k.cjry, DATE_FORMAT(k.cjsj,'%Y-%m-%d %H:%i') as cjsj , es.name"
		               + " from s_bbs_yueke k , l_clazz_subject cs , l_team p , l_student s , t_s_base_user bu , exam_subject es " 
		               + " where k.kc = cs.SUBJECTCODE and es.id = k.kc  and cs.CLAZZCODE = p.ID and p.BJ = s.BJ and s.XH = bu.username and p.bj = k.bj " 
		               + " and bu.id = '"+SessionApp.userid+"' order by k.cjsj desc"
		               + " limit "+startrow+"," +pagenum;
		}
		// Both branches sort by cjsj descending and end with LIMIT startrow,pagenum, so startrow
		// 10 with pagenum 10 yields the 11th to 20th newest posts.
		mquery.execute();
	}
	
	class PostListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray yuekearray = new JSONArray(bean.getBody());
					ListView lv = (ListView)BbsYuekeListActivity.this.findViewById(R.id.yueke_list);
					// maxrow is overwritten from every response, and a fresh PageScrollListener is
					// attached to the list each time.
					SessionApp.maxrow = bean.getMaxrow();
					lv.setOnScrollListener(new PageScrollListener(BbsYuekeListActivity.this,lv));
					
					if(yuekeAdapter == null){
						yuekeAdapter = new YuekeItemAdapter(BbsYuekeListActivity.this,yuekearray);
						lv.setAdapter(yuekeAdapter);
					}else{
						// Later pages are merged by GsonUtils.addAll into the adapter's existing
						// array, then notifyDataSetChanged redraws the list.
						yuekeAdapter.array = GsonUtils.addAll(yuekeAdapter.array, bean.getBody());
						yuekeAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	void setButtonView(){
		ImageView rb = (ImageView)BbsYuekeListActivity.this.findViewById(R.id.return_button);
		TextView rtv = (TextView)BbsYuekeListActivity.this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		ToBackClickListener tob = new ToBackClickListener(this);
		rb.setOnClickListener(tob);
		rtv.setOnClickListener(tob);
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bbs_yueke_list, menu);
		return true;
	}

}
