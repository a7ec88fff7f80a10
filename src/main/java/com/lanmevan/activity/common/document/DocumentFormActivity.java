/*
 * Shows one document addressed to the current user, then its attached files. onCreate fires query,
 * which selects the document by SessionApp.applyid joined to this user's recipient row. Its
 * handler fills the four text views and only then calls queryFile, so files are requested only
 * after the details load. DocumentFileAsyncTask hands the returned file rows to a
 * DocumentFileItemAdapter on the list.
 */
package com.lanmevan.activity.common.document;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.DocumentFileItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentFormActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_form);
		
		this.setHeadTitle(SessionApp.menuname);
		setButtonView();
		query();
	}

	void query(){
		DocumentFormAsyncTask aform = new DocumentFormAsyncTask();
		aform.method = HttpRequest.HttpMethod.POST;
		aform.url = "appController.do?commonSql";
		// islist is false because the handler parses the body as a single JSON object, not an
		// array.
		aform.islist = false;
		aform.usesql = true;
		// The join on p.jsrid means a user who is not a recipient of applyid gets no row. The send
		// time is formatted in SQL as year-month-day hour:minute text, so it can be shown as is.
		aform.sql = " select d.id , d.bt , date_format(fssj,'%Y-%m-%d %H:%i') as fssj , d.fsry , p.sfyd , d.nr from s_document d , s_document_people p where d.id = p.gwid "
					+" and d.id = '"+SessionApp.applyid+"'  and p.jsrid = '"+SessionApp.userid+"' ";
		aform.execute();
	}
	class DocumentFormAsyncTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// With an empty body nothing is shown and queryFile is never reached.
			if(StringUtils.isNotEmpty(bean.getBody())){	
				JSONObject obj;
				try {
					obj = new JSONObject(bean.getBody());
				     obj.getString("id");
				     final String bt = obj.getString("bt");
				     final String fssj = obj.getString("fssj");
				     final String fsry = obj.getString("fsry");
				     final String nr = obj.getString("nr");
				   
				     final TextView title_text = (TextView)findViewById(R.id.document_title_text);
				     final TextView fssj_text = (TextView)findViewById(R.id.document_fssj_text);
				     final TextView fsr_text = (TextView)findViewById(R.id.document_fsr_text);
				     final TextView nr_text = (TextView)findViewById(R.id.document_nr_text);
				     
				     title_text.setText(bt);
				     fssj_text.setText(fssj);
				     fsr_text.setText(fsry);
				     nr_text.setText(nr);
				     
				     // Chained here so the file list loads only once the document itself has
				     // parsed.
				     queryFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	void queryFile(){
		DocumentFileAsyncTask dlist = new DocumentFileAsyncTask();
		dlist.method = HttpRequest.HttpMethod.POST;
		dlist.url = "appController.do?commonSql";
		dlist.islist = true;
		dlist.usesql = true;
		// Attachments are matched by wbid to the same applyid; each row carries wjm and lj.
		dlist.sql = " select wjm,lj  from s_document_detail where wbid = '"+SessionApp.applyid+"' ";
		dlist.execute();
	}
	
	class DocumentFileAsyncTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray files = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.document_file_list);
					// The raw JSONArray goes straight to the adapter.
					DocumentFileItemAdapter fileAdapter = new DocumentFileItemAdapter(
							DocumentFormActivity.this, files);
					lv.setAdapter(fileAdapter);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.document_form, menu);
		return true;
	}
	
	/**
	 * Both the back arrow and its label use CloseSelfClickListener with this activity.
	 */
	void setButtonView(){
		 ImageView rb = (ImageView)this.findViewById(R.id.return_button);
		 TextView rtv = (TextView)this.findViewById(R.id.return_text);
		 rb.setVisibility(View.VISIBLE);
		 rtv.setVisibility(View.VISIBLE);
		 rb.setOnClickListener(new CloseSelfClickListener(DocumentFormActivity.this));
		 rtv.setOnClickListener(new CloseSelfClickListener(DocumentFormActivity.this));
	}

}
