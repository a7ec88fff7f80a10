/*
 * Shows the current student's exam score records for SessionApp.jobtype, newest first, one page at
 * a time. onCreate clears SessionApp.jobclose, sets up the header and sliding menu, and requests
 * the first page. query sends a parameterised SQL statement to the commonSql endpoint. The first
 * response creates the JobAdapter; later responses are appended to its array. Each response also
 * installs a PageScrollListener and stores the total row count in SessionApp.maxrow for paging.
 */
package com.lanmevan.activity.student.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.JobAdapter;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

public class JobListActivity extends BaseActivity {


    private GridView gridview;

    JobAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);

        this.setHeadTitle(SessionApp.menuname);
        setButtonView();
        setMenuButton();

        setStudentLeftMenu();

        mMenu = (SlidingMenu) findViewById(R.id.id_menu);

        // Cleared so that an ExamActivity started from this list closes itself on back instead of
        // navigating to CoursewareActivity.
        SessionApp.jobclose = false;

        // The first page is taken from the shared paging fields in SessionApp.
        query(SessionApp.startrow,SessionApp.pagenum);
    }
    @Override
    public void setMenuButton()
    {
        ImageView rfb = (ImageView) findViewById(R.id.right_sec_button);
        rfb.setVisibility(View.VISIBLE);

        rfb.setImageResource(R.drawable.bt_liebiao);

        // The right header button opens and closes the sliding menu.
        rfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.toggle();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; it does the same toggle as the header
     * button.
     */
    public void toggleMenu(View view)
    {
        mMenu.toggle();
    }

    @Override
    public void query(int startrow,int pagenum)
    {
        TestAsyncTask llist = new TestAsyncTask();
        llist.method = HttpRequest.HttpMethod.POST;
        llist.url = "appController.do?commonSql";
        // Asks the server to treat the response as a list and to run the given SQL text.
        llist.islist = true;
        llist.usesql = true;
        llist.sql = "   select * from exam_score where stu_id = ? and type = ? order by starttime desc limit "+startrow+","+pagenum;
        llist.sqlparams = new Object[]{SessionApp.studentid, SessionApp.jobtype};

        llist.execute();
    }

    void setButtonView()
    {
        ImageView rb = (ImageView)findViewById(R.id.return_button);
        TextView rtv = (TextView)findViewById(R.id.return_text);
        rb.setVisibility(View.VISIBLE);
        rtv.setVisibility(View.VISIBLE);

        rb.setOnClickListener(new ToBackClickListener(this, LessonAllActivity.class));
        rtv.setOnClickListener(new ToBackClickListener(this, LessonAllActivity.class));
    }

    class TestAsyncTask extends BaseAsyncTask {

        @Override
        protected void handler(String result) {

            CommunBean bean = GsonUtils.parseJsonRoot(result);

            if (StringUtils.isNotEmpty(bean.getBody()))
            {
                try
                {
                    JSONArray tests = new JSONArray(bean.getBody());


                    ListView lv = (ListView) findViewById(R.id.job_list);

                    // A new scroll listener is attached on every response and replaces the
                    // previous one.
                    lv.setOnScrollListener(new PageScrollListener(JobListActivity.this, lv));
                    // Holds the total row count the server reports, which the paging logic uses.
                    SessionApp.maxrow = bean.getMaxrow();

                    // The first page creates the adapter. Later pages are merged into its array
                    // and refreshed in place, so the list keeps its scroll position.
                    if(itemAdapter == null)
                    {
                        itemAdapter = new JobAdapter(JobListActivity.this, tests);
                        lv.setAdapter(itemAdapter);
                    } else {
                        itemAdapter.array = GsonUtils.addAll(itemAdapter.array,bean.getBody());
                        itemAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
