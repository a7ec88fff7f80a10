/*
 * Shows the current user's received messages a page at a time. onCreate calls
 * SessionApp.setMessageTime and clears SessionApp.issend, so a MessageFormActivity opened from
 * here runs its received-message query. Then it loads the first page. Paging works like the
 * meeting list: SessionApp.maxrow is updated, the adapter is created once, and later pages are
 * appended. The return target depends on SessionApp.usertype.
 */
package com.lanmevan.activity.teacher.message;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.MessageItemAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.main.JiaoxueActivity;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

/**
 * 消息中心页面 <br/>
 *
 */
public class MessageActivity extends BaseActivity {
	
	/**
	 * Null until the first non-empty page; later pages are merged into its array.
	 */
	MessageItemAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setHeadTitle("消息中心");
		this.setButtomEvent();
		this.setButtonView();
		this.setHoverButton(SessionApp.select_button_index);
		SessionApp.setMessageTime();
		// Must run before any detail screen opens, because MessageFormActivity branches on this
		// flag.
		SessionApp.issend = false;
		query(SessionApp.startrow , SessionApp.pagenum);
	}
	
	@Override
	public void query(int startrow , int pagenum){
		MessageListAsyncTask mlist = new MessageListAsyncTask();
		mlist.method = HttpRequest.HttpMethod.POST;
		mlist.url = "appController.do?commonSql";
		mlist.islist = true;
		mlist.usesql = true;
		// The results are filtered on jsrid, newest fssj first. The limit window works as in the
		// meeting list, so 0 and 10 gives the first ten rows.
		mlist.sql = " select id , nr , fsr , date_format(fssj , '%Y-%m-%d %H:%i') as fssj ,zt from s_message where jsrid = '"+SessionApp.userid+"' order by fssj desc limit "+startrow+","+pagenum+"";
		mlist.execute();
	}
	
	class MessageListAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try{
					JSONArray messages = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.message_list);
					SessionApp.maxrow = bean.getMaxrow();
					lv.setOnScrollListener(new PageScrollListener(MessageActivity.this,lv));
					// The first page sets the adapter, and later pages are appended with
					// GsonUtils.addAll and then redrawn.
					if(messageAdapter == null){
						messageAdapter = new MessageItemAdapter(MessageActivity.this , messages);
						lv.setAdapter(messageAdapter);
					}else{
						messageAdapter.array = GsonUtils.addAll(messageAdapter.array, bean.getBody());
						messageAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){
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
		// A usertype of "2" returns to WorkActivity. Any other value, null included, returns to
		// JiaoxueActivity.
		if("2".equals(SessionApp.usertype)){
			rb.setOnClickListener(new ToBackClickListener(this , WorkActivity.class));
			rtv.setOnClickListener(new ToBackClickListener(this , WorkActivity.class));
		}else{
			rb.setOnClickListener(new ToBackClickListener(this , JiaoxueActivity.class));
			rtv.setOnClickListener(new ToBackClickListener(this , JiaoxueActivity.class));
		}
		
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.message, menu);
		return true;
	}
}
