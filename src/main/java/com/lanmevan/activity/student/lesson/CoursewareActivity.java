/*
 * Shows one subject's detail page: subject and teacher text, plus lists of coursewares, jobs and
 * tests, all filled from a single getSubjectInfo response. onCreate copies the current menu
 * selection into SessionApp, wires the header buttons, and starts CoursewareAsyncTask; its handler
 * fills the views and decides from sfxz whether to offer enrolment. When enrolment is offered,
 * confirming the dialog runs SelectLearnTimeAsyncTask, which hides the enrol button once the
 * server answers with status 200. setListHeight sizes each ListView to the total height of its
 * rows.
 */
package com.lanmevan.activity.student.lesson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.CoursewareAdapter;
import com.lanmevan.activity.adapter.TestAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.BaseCommitAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lanmevan.util.ToastUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareActivity extends BaseActivity {

	TextView learnSubject ;
	ListView listview ;
	TextView subjectname ;
	TextView subjectintro ;
	TextView teachername ;
	TextView teacherintro ;
	/**
	 * Shared by three places: setButtonView looks it up, the subject handler may turn it into the
	 * enrol button, and SelectLearnTimeAsyncTask hides it after a successful save. It must
	 * therefore be assigned before either task runs.
	 */
	TextView right_text ;
	ListView jobListView ;
	ListView testListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware);
		
		setButtonView();

		// SessionApp.subjectid is read by the request URL below and by the enrol request, so these
		// copies must happen before either is built.
		SessionApp.subjectname = SessionApp.menuname ;
		SessionApp.subjectid = SessionApp.applyid ;
		
		setHeadTitle(SessionApp.subjectname);
		
		subjectname = (TextView)findViewById(R.id.subject_name);
		subjectintro = (TextView)findViewById(R.id.subject_intro);
		teachername = (TextView)findViewById(R.id.teacher_name);
		teacherintro = (TextView)findViewById(R.id.teacher_intro);
		learnSubject = (TextView)findViewById(R.id.learn_subject);
		
		// The map stays empty; the subject id and student id travel in the query string instead.
		Map<String, Object> params = new HashMap<String, Object>();
		CoursewareAsyncTask clist = new CoursewareAsyncTask() ;
		clist.method = HttpRequest.HttpMethod.POST;
		clist.url = "outerController.do?getSubjectInfo&id="+SessionApp.subjectid+"&studentid="+SessionApp.studentid;
		clist.params = params ;
		clist.execute();
		
	}

	void setButtonView(){
		ImageView rb = (ImageView)findViewById(R.id.return_button);
		TextView rtv = (TextView)findViewById(R.id.return_text);
		right_text = (TextView)findViewById(R.id.right_text);
		
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
		
	}
	
	
	class CoursewareAsyncTask extends BaseAsyncTask {
		@Override
		protected String doInBackground(Void... ps) {
			return CommunicationUtil.communToService(url, method, islist, params);
		}
		@Override
		protected void handler(String result) {
			// A missing or empty body leaves every view as the layout defines it. Otherwise the
			// body is one JSON object holding subject, teacher, optional jsjj, the three arrays
			// and, for enrolled subjects, yxscString.
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONObject map = new JSONObject(bean.getBody());
					JSONObject subject = map.getJSONObject("subject");
					JSONObject teacher = map.getJSONObject("teacher");
					// Only jsjj is optional. A missing subject, teacher or array makes
					// getJSONObject or getJSONArray throw, and the catch below then skips every
					// later step, including filling the lists.
					JSONObject jsjj = null ;
					if(map.has("jsjj")){
						jsjj = map.getJSONObject("jsjj");
					}
					
					subjectname.setText(subject.getString("name"));
					subjectintro.setText(subject.getString("remark"));
					teachername.setText(teacher.getString("xm"));
					// teacherintro keeps its layout text unless jsjj carries an nr entry, which
					// goes through StringUtils.removeHTMLLableExe before display.
					if(jsjj!=null && jsjj.has("nr"))
					teacherintro.setText(StringUtils.removeHTMLLableExe(jsjj.getString("nr")));
					
					JSONArray coursewares = map.getJSONArray("clist");
					JSONArray jobs= map.getJSONArray("joblist");
					JSONArray tests= map.getJSONArray("testlist");
					
					// Exactly "0" selects the enrol branch. Any other value, such as "1", takes
					// the else branch and sets SessionApp.canlearn to true.
					String sfxz = subject.getString("sfxz");
					// 根据是否需要选择，显示选修课程按钮
					if("0".equals(sfxz)){
						SessionApp.canlearn=false ;
						right_text.setText("选修课程");
						right_text.setVisibility(View.VISIBLE);
						learnSubject.setVisibility(View.GONE);
						right_text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								 
								new AlertDialog.Builder(CoursewareActivity.this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("确认要选择课程吗？")
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// Each confirmation builds a fresh request with the
										// subject as kcid, lx fixed at "2", and the student as
										// xsid.
										Map<String, String> params = new HashMap<String, String>();
										params.put("kcid", SessionApp.subjectid);
										params.put("lx", "2");
										params.put("xsid", SessionApp.studentid);
										SelectLearnTimeAsyncTask task = new SelectLearnTimeAsyncTask(CommunicationUtil.SUFFIX_URL+"studentSubjectController.do?save", params);
										task.execute();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								})
								.create()
								.show();
							}
						});
					}else{
						// learnSubject is shown only when yxscString is non-empty; an empty value
						// leaves both views as the layout set them. INVISIBLE keeps right_text's
						// space in the header, unlike GONE.
						SessionApp.canlearn=true ;
						String yxscstr = map.getString("yxscString");
						if(StringUtils.isNotEmpty(yxscstr)){
							learnSubject.setVisibility(View.VISIBLE);
							learnSubject.setText("已学："+ yxscstr);
							right_text.setVisibility(View.INVISIBLE);
						}
					}
					
					// Each list is sized by setListHeight right after its adapter is set, because
					// the height is measured through that same adapter.
					listview = (ListView)findViewById(R.id.courseware_list) ;
					CoursewareAdapter adapter = new CoursewareAdapter(CoursewareActivity.this, coursewares) ;
					listview.setAdapter(adapter); 
					setListHeight(adapter, listview);
					
					jobListView = (ListView)findViewById(R.id.job_list) ;
					TestAdapter jobApapter = new TestAdapter(CoursewareActivity.this, jobs) ;
					jobListView.setAdapter(jobApapter); 
					setListHeight(jobApapter, jobListView);
					
					testListView = (ListView)findViewById(R.id.test_list) ;
					TestAdapter testApapter = new TestAdapter(CoursewareActivity.this, tests) ;
					testListView.setAdapter(testApapter); 
					setListHeight(testApapter, testListView);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sums the measured height of every row built by the adapter, adds one divider between each
	 * pair of rows, then adds a fixed 40. For example, 3 rows of 100 with a divider of 2 give 300
	 * + 2*2 + 40 = 344. With zero rows, the divider term is negative one divider height.
	 */
	void setListHeight(Adapter listAdapter , ListView listView){
		if(listAdapter==null){
			return ;
	    }
	    int totalHeight = 0;
	    for(int i=0,len=listAdapter.getCount(); i<len; i++){
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()-1)) + (40);
	    ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
	    listView.setLayoutParams(params);
	}
 
	
	/**
	 * Posts the enrol request to the full URL its caller supplies. It overrides onPostExecute
	 * directly, so success is judged only by a non-null bean with status 200.
	 */
	class SelectLearnTimeAsyncTask extends BaseCommitAsyncTask {
		
		public SelectLearnTimeAsyncTask(String url, Map<String, String> params) {
			this.url = url;
			this.params = params ;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return CommunicationUtil.commitToServiceByPost(url, this.params);
		}

		@Override
		protected void onPostExecute(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (bean == null || bean.getStatus() != 200) {
				ToastUtils.show(CoursewareActivity.this, "请求服务器失败！");
				return;
			}
			ToastUtils.show(CoursewareActivity.this, "选课成功");
			right_text.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.courseware, menu);
		return true;
	}

}
