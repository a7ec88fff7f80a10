/*
 * Shows a paged list of documents received by the current user, newest first. onCreate wires the
 * bottom buttons, the back button and the highlighted bottom button, then loads a page from
 * SessionApp.startrow and pagenum. Each response stores maxrow in SessionApp and puts a
 * PageScrollListener on the list. It then either creates the adapter or appends the rows to it.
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
import com.lanmevan.activity.adapter.DocumentItemAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class DocumentListActivity extends BaseActivity {
	 /**
	  * Null until the first page arrives; later pages are merged into its array.
	  */
	 DocumentItemAdapter documentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_list);
		
		this.setHeadTitle(SessionApp.menuname);
		 setButtomEvent();
		 
		 setButtonView();

		 setHoverButton(SessionApp.select_button_index);
		 
		 query(SessionApp.startrow, SessionApp.pagenum);
	}

	 @Override
	public void query(int startrow , int  pagenum ){
		 DocumentListAsyncTask dlist = new DocumentListAsyncTask();
		 dlist.method = HttpRequest.HttpMethod.POST;
		 dlist.url = "appController.do?commonSql";
		 dlist.islist = true;
		 dlist.usesql = true;
		 // MySQL LIMIT offset,count: startrow 20 and pagenum 10 return rows 21 to 30 of the
		 // ordered result. Only rows with zt '1' are listed.
		 dlist.sql = " select d.id , d.bt , date_format(fssj,'%Y-%m-%d %H:%i') as fssj , d.fsry , p.sfyd from s_document d , s_document_people p where d.id = p.gwid "
		 			 +" and p.jsrid = '"+SessionApp.userid+"' and d.zt = '1' order by fssj desc limit "+startrow+","+pagenum;
		 dlist.execute();
	 }
	 
	 class DocumentListAsyncTask extends BaseAsyncTask{
			@Override
			protected void handler(String result) {
				CommunBean bean = GsonUtils.parseJsonRoot(result);
				if(StringUtils.isNotEmpty(bean.getBody())){	
					try {
						JSONArray documents = new JSONArray(bean.getBody());
						ListView lv = (ListView)findViewById(R.id.document_list);
						// The maxrow value from the response is kept in SessionApp for paging.
						SessionApp.maxrow = bean.getMaxrow();
						// A new scroll listener replaces the old one on every page.
						lv.setOnScrollListener(new PageScrollListener(DocumentListActivity.this,lv));

						// first page creates the adapter, later pages are appended to it
						if(documentAdapter==null){
							documentAdapter = new DocumentItemAdapter(DocumentListActivity.this, documents);
							lv.setAdapter(documentAdapter);
						}else{
							// GsonUtils.addAll joins the new body onto the existing array, and
							// notifyDataSetChanged redraws the rows already shown plus the new
							// ones.
							documentAdapter.array = GsonUtils.addAll(documentAdapter.array, bean.getBody());
							documentAdapter.notifyDataSetChanged();
						}
						
						
					} catch (Exception e) {
						// A parse failure leaves the list as it was.
						e.printStackTrace();
					}
					
				}
			}
		}
	 
	 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.document_list, menu);
		return true;
	}
	
	void setButtonView(){
		 ImageView rb = (ImageView)this.findViewById(R.id.return_button);
		 TextView rtv = (TextView)this.findViewById(R.id.return_text);
		 rb.setVisibility(View.VISIBLE);
		 rtv.setVisibility(View.VISIBLE);
		 rb.setOnClickListener(new ToBackClickListener(this));
		 rtv.setOnClickListener(new ToBackClickListener(this));
	}
}
