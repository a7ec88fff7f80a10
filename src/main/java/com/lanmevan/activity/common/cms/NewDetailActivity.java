/*
 * Loads one enabled content item and renders its title, time and HTML body, with a share button
 * when the row allows sharing. onCreate queries by SessionApp.detailid when it is set, otherwise
 * for the newest item of the current menu, then clears detailid so it is used only once.
 * DetailInfoAsyncTask does all the rendering when the response arrives. The share callbacks pack
 * their outcome into Messages, and UIHandler delivers these to handleMessage, which shows a toast.
 */
package com.lanmevan.activity.common.cms;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.ShareAppClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;

import org.json.JSONObject;

public class NewDetailActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

	/**
	 * Values of Message.what understood by handleMessage; the shown share callbacks only send
	 * MSG_ACTION_CCALLBACK.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	/**
	 * Joined after CommunicationUtil.SUFFIX_URL and before the item id to form the link handed to
	 * the share listener.
	 */
	static String SHARE_URL = "cmsContentController.do?viewContent&id=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		setHeadTitle(SessionApp.menuname);
		setButtomEvent();
		setHoverButton(SessionApp.select_button_index);
		// setButtonView must run before the query block below clears SessionApp.detailid. It reads
		// that field to choose between closing this screen and going back.
		setButtonView();
		
		DetailInfoAsyncTask dinfo = new DetailInfoAsyncTask();
		dinfo.method = HttpMethod.POST;
		dinfo.url = "appController.do?commonSql";
		dinfo.islist = false;
		dinfo.usesql = true;
		// Both queries return at most one row with sfqy = '1'. The detail id branch picks that
		// exact item; the other branch picks the newest item of the menu.
		if(StringUtils.isNotEmpty(SessionApp.detailid)){
			dinfo.sql = " select id , zt , nr , date_format(cjsj,'%Y-%m-%d') as cjsj , sffx from cms_content where id = ? and  sfqy = '1' order by cjsj desc limit 0 ,1";
			dinfo.sqlparams = new Object[]{SessionApp.detailid};
			// Cleared so that a later opening of this screen falls back to the menu query.
			SessionApp.detailid = null;
		}else{
			dinfo.sql = " select id , zt , nr , date_format(cjsj,'%Y-%m-%d') as cjsj , sffx  from cms_content where tid = ? and  sfqy = '1' order by cjsj desc limit 0 ,1";
			dinfo.sqlparams = new Object[]{SessionApp.menuid};
		}
		dinfo.execute();
	}
	
	class DetailInfoAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			final boolean notEmpty = StringUtils.isNotEmpty(bean.getBody());
			try {
				if (notEmpty) {
					JSONObject userObj = new JSONObject(bean.getBody());
					// Each field is cast to String, so a missing key or a non-string value throws,
					// and the catch below skips all remaining rendering.
					String zt = (String) userObj.get("zt");
					String nr = (String) userObj.get("nr");
					String cjsj = (String) userObj.get("cjsj");
					String id = (String) userObj.get("id");
					String sffx = (String) userObj.get("sffx");
					
					
					ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
					
					// The share button shows only when sffx is exactly "1". Otherwise it is made
					// INVISIBLE, so it still takes up its space in the layout.
					if ("1".equals(sffx)){
						rfb.setVisibility(View.VISIBLE);
						rfb.setImageResource(R.drawable.share_btn);
						rfb.setOnClickListener(new ShareAppClickListener(NewDetailActivity.this,CommunicationUtil.SUFFIX_URL+SHARE_URL+id));
					}else{
						rfb.setVisibility(View.INVISIBLE);
					}
					
					TextView dtv = (TextView) findViewById(R.id.detail_title_text);
					dtv.setText(zt);
					TextView ttv = (TextView) findViewById(R.id.detail_time_text);
					ttv.setText(cjsj);
					WebView wv = (WebView) findViewById(R.id.detail_content);
					wv.setVisibility(View.VISIBLE);
					wv.getSettings().setDefaultTextEncodingName("utf-8"); 
					// The body is wrapped in a full UTF-8 page with a fixed background colour.
					// Server paths under "/sm/uploadfile" are rewritten to absolute URLs under
					// SUFFIX_URL, because a null base URL cannot resolve relative paths.
					nr = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body style='background-color: #eef9ff'>"+nr+"</body></html>";
					nr = nr.replace("/sm/uploadfile",CommunicationUtil.SUFFIX_URL+"uploadfile");
					System.out.println(nr);
			        wv.loadDataWithBaseURL(null, nr, "text/html; charset=UTF-8", "UTF-8", null);
			        
			
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	void setButtonView(){
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		if(StringUtils.isNotEmpty(SessionApp.detailid)){
			rb.setOnClickListener(new CloseSelfClickListener(this));
			rtv.setOnClickListener(new CloseSelfClickListener(this));
		}else{
			rb.setOnClickListener(new ToBackClickListener(this));
			rtv.setOnClickListener(new ToBackClickListener(this));
		}
		
	}
	
	
	/**
	 * The share callbacks set arg1 to 1 for complete, 2 for error and 3 for cancel, and arg1 picks
	 * the matching toast. This method returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		break;
		case MSG_ACTION_CCALLBACK: {
			switch (msg.arg1) {
			case 1: {
				// 成功
				Toast.makeText(this, "分享完成", Toast.LENGTH_SHORT).show();
			}
			break;
			case 2: {
				// 失败
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			}
			break;
			case 3: {
				// 取消
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			}
			break;
			}
		}
		break;
		case MSG_CANCEL_NOTIFY: {
			// Expects obj to be a NotificationManager and arg1 to be the notification id; a null
			// obj is ignored.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
		break;
		}
		return false;
	}
	
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	

	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Unlike the other callbacks, this one puts the Throwable in obj instead of the Platform.
	 * handleMessage reads only arg1 for this message type, so the difference has no effect there.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_detail, menu);
		return true;
	}

}
