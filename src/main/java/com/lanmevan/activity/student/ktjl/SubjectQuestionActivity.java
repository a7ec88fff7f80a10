/*
 * Lists the questions for the course whose id is in SessionApp.applyid, one page at a time.
 * onCreate runs query with SessionApp.startrow and SessionApp.pagenum. query overrides a
 * BaseActivity method that takes a start row and a page size. After each response the handler
 * attaches a PageScrollListener that is given this activity and the list. It also stores the
 * server's maxrow in SessionApp and either creates the adapter on the first page or appends the
 * new rows to the adapter's array. The add button opens the form through MenuClickListener under
 * "applysubjectquestion".
 */
package com.lanmevan.activity.student.ktjl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.SubjectQuestionItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.activity.listener.page.PageScrollListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;

/**
 * 学生课堂交流
 */
public class SubjectQuestionActivity extends BaseActivity {

    /**
     * This stays null until the first successful response. Whether it is set decides if a later
     * response creates the list or extends it.
     */
    SubjectQuestionItemAdapter itemAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_question);

        setHeadTitle(SessionApp.menuname);

        setButtonView();

        query( SessionApp.startrow, SessionApp.pagenum );
    }

    @Override
    public void query(int startrow, int pagenum) {
        SubjectQuestionAsyncTask llist = new SubjectQuestionAsyncTask();
        llist.method = HttpRequest.HttpMethod.POST;// 提交方式
        llist.url = "appController.do?commonSql";// 提交的url
        llist.islist = true;
        llist.usesql = true;

        // The limit takes an offset and a count, newest twsj first. For example, startrow 0 and
        // pagenum 10 give "limit 0 , 10", which returns the first ten rows.
        llist.sql = "   select * from exam_subject_question " +
        		"where kcid = '" + SessionApp.applyid + "' " +
        		"order by twsj desc limit " + startrow + " , " + pagenum ;

        llist.execute();
    }

    void setButtonView() {
        ImageView rb = (ImageView) findViewById(R.id.return_button);
        TextView rtv = (TextView) findViewById(R.id.return_text);
        rb.setVisibility(View.VISIBLE);
        rtv.setVisibility(View.VISIBLE);
        rb.setOnClickListener(new CloseSelfClickListener(this));
        rtv.setOnClickListener(new CloseSelfClickListener(this));
        // 点击添加按钮
        ImageView rfb = (ImageView) findViewById(R.id.right_frist_button);
        rfb.setVisibility(View.VISIBLE);
        rfb.setOnClickListener(new MenuClickListener("applysubjectquestion", "课堂交流", this));
        rfb.setImageResource(R.drawable.add_btn_normal);
    }

    class SubjectQuestionAsyncTask extends BaseAsyncTask {
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result);
            if (StringUtils.isNotEmpty(bean.getBody())) {

                try {
                    JSONArray questions = new JSONArray(bean.getBody());

                    ListView lv = (ListView) findViewById(R.id.ktjl_list);
                    // A new scroll listener is set on every response and replaces the previous
                    // one.
                    lv.setOnScrollListener(new PageScrollListener(
                            SubjectQuestionActivity.this, lv ));

                    // maxrow is kept in the shared SessionApp and overwritten by every page that
                    // arrives.
                    SessionApp.maxrow = bean.getMaxrow();
                    if (itemAdapter == null) {
                        itemAdapter = new SubjectQuestionItemAdapter(
                                SubjectQuestionActivity.this, questions);
                        lv.setAdapter(itemAdapter);
                    } else {
                        // Later pages are merged through GsonUtils.addAll. The array it returns
                        // replaces the old one before notifyDataSetChanged redraws the list.
                        itemAdapter.array = GsonUtils.addAll(itemAdapter.array,
                                bean.getBody());
                        itemAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
