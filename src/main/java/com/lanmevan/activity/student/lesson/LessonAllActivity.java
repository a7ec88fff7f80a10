/*
 * Lists every subject in exam_subject one page at a time, ordered by type and then name. query
 * builds a LIMIT clause from startrow and pagenum. LessonAsyncTask creates the adapter from the
 * first page and appends each later page to it, storing the server's maxrow in SessionApp. The
 * return buttons lead to JiaoxueActivity, and the sliding left menu is reached through mMenu.
 */
package com.lanmevan.activity.student.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.LessonAllAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.main.JiaoxueActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class LessonAllActivity extends BaseActivity {

	private ListView listView ;
	 
	/**
	 * Stays null until the first page arrives; after that, new pages are appended to its array
	 * rather than replacing it.
	 */
	LessonAllAdapter itemAdapter ;
	 
	void setButtonView(){
		ImageView rb = (ImageView)findViewById(R.id.return_button);
		TextView rtv = (TextView)findViewById(R.id.return_text);

		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this,JiaoxueActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(LessonAllActivity.this,JiaoxueActivity.class));
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_all) ;
		
		setHeadTitle(SessionApp.menuname);
		
		setButtonView();
		setMenuButton();
		
		setStudentLeftMenu();
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		
		query(SessionApp.startrow, SessionApp.pagenum);
	}
	
	@Override
	public void query(int startrow , int pagenum){
		LessonAsyncTask llist = new LessonAsyncTask() ;
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true ;
		llist.usesql = true ;
		// LIMIT takes the offset first and the row count second. With startrow 20 and pagenum 10,
		// it returns rows 21 through 30 of the ordered subjects.
		llist.sql = "   select b.* from exam_subject as b order by b.type , b.name limit "+startrow+" , "+pagenum ;
		llist.execute();
	}
	
	public void toggleMenu(View view){
		mMenu.toggle();
	}
	
	class LessonAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// Nothing changes when the body is empty, so a page with no rows leaves the list as it
			// is. A body that does not parse as a JSON array is caught and only logged.
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray lessons = new JSONArray(bean.getBody());
					ListView lv = (ListView)findViewById(R.id.lesson_all_list);
					lv.setOnScrollListener(new PageScrollListener(LessonAllActivity.this, lv));
					SessionApp.maxrow = bean.getMaxrow();
					// The first response creates the adapter; later ones merge through
					// GsonUtils.addAll and call notifyDataSetChanged so the new rows appear.
					if(itemAdapter==null){
					itemAdapter = new LessonAllAdapter(LessonAllActivity.this, lessons) ;
					lv.setAdapter(itemAdapter); 
					}else{
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody());
						itemAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
