/*
 * Loads one enabled content item and renders its title, time and HTML body, with a share button
 * when the row allows sharing. It also always shows a fixed signup text button in the header.
 * onCreate sets up the header first, then selects the item by SessionApp.detailid when it is set,
 * or the newest item of the current menu otherwise, and clears detailid after one use.
 * DetailInfoAsyncTask does all the rendering once the response arrives; an empty body changes
 * nothing on screen.
 */
package com.lanmevan.activity.common.cms;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.activity.listener.ShareAppClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONObject;

public class ReplyDetailActivity extends BaseActivity {
	/**
	 * Joined after SUFFIX_URL and before the item id to form the link handed to the share
	 * listener.
	 */
	static String SHARE_URL = "cmsContentController.do?viewContent&id=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_detail);
		setHeadTitle(SessionApp.menuname);
		setButtonView();
		
		DetailInfoAsyncTask dinfo = new DetailInfoAsyncTask();
		dinfo.method = HttpMethod.POST;
		dinfo.url = "appController.do?commonSql";
		dinfo.islist = false;
		dinfo.usesql = true;
		// Either branch returns at most one row. The id branch targets a single item; the other
		// returns the latest enabled item of SessionApp.menuid.
		if(StringUtils.isNotEmpty(SessionApp.detailid)){
			dinfo.sql = " select id , zt , nr , date_format(cjsj,'%Y-%m-%d') as cjsj , sffx from cms_content where id = '"+SessionApp.detailid+"' and  sfqy = '1' order by cjsj desc limit 0 ,1";
			// Consumed here so that the next opening uses the menu query instead.
			SessionApp.detailid = null;
		}else{
			dinfo.sql = " select id , zt , nr , date_format(cjsj,'%Y-%m-%d') as cjsj , sffx  from cms_content where tid = '"+SessionApp.menuid+"' and  sfqy = '1' order by cjsj desc limit 0 ,1";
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
					// A missing key or a non-string value makes the cast throw, and the catch
					// below then skips every UI update.
					String zt = (String) userObj.get("zt");
					String nr = (String) userObj.get("nr");
					String cjsj = (String) userObj.get("cjsj");
					String id = (String) userObj.get("id");
					String sffx = (String) userObj.get("sffx");
					
					
					ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
					
					// Only the exact string "1" shows the share button. Any other value hides it
					// with INVISIBLE, which keeps its layout space.
					if ("1".equals(sffx)){
						rfb.setVisibility(View.VISIBLE);
						rfb.setImageResource(R.drawable.share_btn);
						rfb.setOnClickListener(new ShareAppClickListener(ReplyDetailActivity.this,CommunicationUtil.SUFFIX_URL+SHARE_URL+id));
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
					nr = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body style='background-color: #eef9ff'>"+nr+"</body></html>";
					// Server paths under "/sm/uploadfile" are rewritten to absolute URLs, since
					// the page is loaded with a null base URL.
					nr = nr.replace("/sm/uploadfile",CommunicationUtil.SUFFIX_URL+"uploadfile");
					System.out.println(nr);
			        wv.loadDataWithBaseURL(null, nr, "text/html; charset=UTF-8", "UTF-8", null);
			        
			
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * The back controls here always use ToBackClickListener, whatever detailid held.
	 */
	void setButtonView(){
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this));
		rtv.setOnClickListener(new ToBackClickListener(this));
		
		TextView right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("我要报名");
		// Opens the fixed menu entry "cmstype001008003_form" and passes it the current menu name.
		right_text.setOnClickListener(new MenuClickListener("cmstype001008003_form",SessionApp.menuname,this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_detail, menu);
		return true;
	}

}
