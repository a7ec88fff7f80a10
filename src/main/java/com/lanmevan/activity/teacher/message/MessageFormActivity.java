/*
 * Shows one message's content, sender, recipients and send time. query picks its SQL from
 * SessionApp.issend, which the list screens set. In send mode it gathers every row sharing the
 * selected message's nr and fssj and joins their jsr values into one field. Otherwise it reads the
 * single row by id and adds type and id to the URL. MessageFormAsyncTask fills four text views
 * from the returned JSON object. Both return controls close the activity.
 */
package com.lanmevan.activity.teacher.message;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class MessageFormActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_form);
		setHeadTitle("消息中心");
		this.setButtonView();
		query();
	}
	
	void query(){
		MessageFormAsyncTask aform = new MessageFormAsyncTask();
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		aform.islist = false;
		aform.usesql = true;
		if(SessionApp.issend){//发送箱只需要获取发送消息时的主要消息
			// Grouping by nr and fssj folds the per-recipient rows of one send into one row. For
			// example, three rows with the same nr and fssj and jsr values a, b and c yield jsr
			// "a,b,c", because MySQL's group_concat uses a comma by default.
			aform.sql = "   select id , nr , fsr , date_format(fssj , '%Y-%m-%d %H:%i') as fssj ,zt , group_concat(jsr) as jsr from s_message " +
					" where nr = (select nr from s_message where id = '"+SessionApp.applyid+"')" +
							" and fssj = (select fssj from s_message where id = '"+SessionApp.applyid+"') " +
							"  group by nr , fssj ";
		}else{
			aform.sql = "   select id , nr , fsr , date_format(fssj , '%Y-%m-%d %H:%i') as fssj ,zt ,jsr from s_message where id = '"+SessionApp.applyid+"' ";
			// Only received mode adds type=recv and the message id to the request URL; send mode
			// posts to the bare URL.
			aform.url = aform.url+"&type=recv&id="+SessionApp.applyid;
		}
		aform.execute();
	}

	class MessageFormAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try{
					JSONObject obj = new JSONObject(bean.getBody());
					// A missing id, nr, fsr, jsr or fssj key throws, and the catch leaves all four
					// views unchanged.
					obj.getString("id");
					String nr = obj.getString("nr");
					String fsr = obj.getString("fsr");
					String jsr = obj.getString("jsr");
					String fssj = obj.getString("fssj");
					TextView nr_text = (TextView) findViewById(R.id.message_form_nr_text);
					TextView fsr_text = (TextView) findViewById(R.id.message_form_fsr_text);
					TextView jsr_text = (TextView) findViewById(R.id.message_form_jsr_text);
					TextView fssj_text = (TextView) findViewById(R.id.message_form_fssj_text);
					nr_text.setText(nr);
					fsr_text.setText(fsr);
					fssj_text.setText(fssj);
					jsr_text.setText(jsr);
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
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.message_form, menu);
		return true;
	}

}
