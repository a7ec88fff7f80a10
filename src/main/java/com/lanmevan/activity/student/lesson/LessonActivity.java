/*
 * Lists the subjects the logged-in student is enrolled in, with each subject's END value from its
 * learning record. query sends a SQL statement through appController.do?commonSql. LessonAsyncTask
 * builds the adapter from the first response and appends the rows of later responses to it. The
 * return buttons lead to LessonAllActivity, and the sliding left menu is toggled through mMenu.
 */
package com.lanmevan.activity.student.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.LessonAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class LessonActivity extends BaseActivity {

	/**
	 * Stays null until the first response arrives; the handler uses that null check to choose
	 * between creating the adapter and appending to it.
	 */
	LessonAdapter itemAdapter ;
	 
	private GridView gridview ;
	 
	void setButtonView(){
		ImageView rb = (ImageView)findViewById(R.id.return_button);
		TextView rtv = (TextView)findViewById(R.id.return_text);

		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new ToBackClickListener(this,LessonAllActivity.class));
		rtv.setOnClickListener(new ToBackClickListener(LessonActivity.this,LessonAllActivity.class));
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson) ;
		
		setHeadTitle(SessionApp.menuname);
		
		setButtonView();
		// setStudentLeftMenu runs before the inherited mMenu is looked up, and toggleMenu relies
		// on mMenu being assigned here.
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
		// The LEFT JOIN keeps subjects that have no l_learn row for this student; for those rows
		// END comes back null. Subjects are ordered by type, then by name.
		llist.sql = "    select t.* , l.end as END from ( select b.* from l_Student as s ,exam_subject as b , l_student_subject as cs  where s.id = cs.xsid and cs.kcid = b.id and s.id = '"+SessionApp.studentid+"'   order by b.type , b.name )t LEFT JOIN l_learn l on t.id = l.KCID and l.XSID = '"+SessionApp.studentid+"'" ;
		llist.execute();
	}
	
	public void toggleMenu(View view){
		mMenu.toggle();
	}
	
	class LessonAsyncTask extends BaseAsyncTask {
		
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// Also records bean's maxrow in SessionApp. Each response installs a new
			// PageScrollListener, replacing the previous one on the same list.
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray lessons = new JSONArray(bean.getBody());
					ListView lv = (ListView)findViewById(R.id.lesson_list);
					lv.setOnScrollListener(new PageScrollListener(LessonActivity.this, lv));
					SessionApp.maxrow = bean.getMaxrow();
					if(itemAdapter==null){
					itemAdapter = new LessonAdapter(LessonActivity.this, lessons) ;
					lv.setAdapter(itemAdapter); 
					}else{
						// Later pages are merged from the raw body string through
						// GsonUtils.addAll, then the list is redrawn.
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
