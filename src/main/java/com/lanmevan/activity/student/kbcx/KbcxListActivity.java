/*
 * Shows a schedule list built from one SQL query. On creation the screen sets its header from
 * SessionApp.menuname, makes the return controls close it, and posts the query to
 * appController.do?commonSql. The query reads SessionApp.queryMap, which KbcxQueryActivity fills
 * just before starting this screen, so that map must already be set for the filter to apply. When
 * the response arrives, the inner task's handler parses the body as a JSON array and binds it to
 * the kbcx_list ListView through KbcxItemAdapter.
 */
package com.lanmevan.activity.student.kbcx;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.KbcxItemAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * 学生课表查询
 */
public class KbcxListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_kbcx_list);

	setHeadTitle(SessionApp.menuname);
	setButtonView();
	query();
    }

    void query() {
	KbcxListAsyncTask mquery = new KbcxListAsyncTask();
	mquery.method = HttpRequest.HttpMethod.POST;// 提交方式
	mquery.url = "appController.do?commonSql";// 提交的url
	mquery.islist = true;
	mquery.usesql = true;
	mquery.sql = " select k.kc ,k.skxs , k.sksj , k.bzr , k.bzrsj , k.bzrqq ,k.rkjs , k.lxfs , k.rkqq from S_KBCX k , l_clazz c , l_student s where k.bj = c.name and c.id = s.bj";

	Map<String, String> params = SessionApp.queryMap;
	// Without a "kc" entry the query runs unfiltered over every joined row. With one, the same
	// text is bound to both placeholders so it matches either s.xh or s.xm, e.g. "2013001" gives
	// sqlparams {"2013001", "2013001"}.
	if (params != null && params.containsKey("kc")) {// 添加查询条件
	    String kc = String.valueOf(params.get("kc"));
	    mquery.sql += " and ( s.xh = ? or s.xm = ? )";
	    mquery.sqlparams = new Object[]{kc, kc};
	}

	// The ordering is appended after the optional filter so the WHERE conditions stay together
	// before ORDER BY.
	mquery.sql += " order by kc desc ";

	mquery.execute();
    }

    void setButtonView() {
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
	getMenuInflater().inflate(R.menu.kbcx_list, menu);
	return true;
    }

    class KbcxListAsyncTask extends BaseAsyncTask {
	@Override
	protected void handler(String result) {
	    CommunBean bean = GsonUtils.parseJsonRoot(result);
	    // An empty body leaves the list with no adapter. A body that is not a JSON array is only
	    // logged by the catch below.
	    if (StringUtils.isNotEmpty(bean.getBody())) {

		try {
		    JSONArray kbcxlist = new JSONArray(bean.getBody());

		    ListView lv = (ListView) findViewById(R.id.kbcx_list);
		    KbcxItemAdapter adapter = new KbcxItemAdapter(
			    KbcxListActivity.this, kbcxlist);
		    lv.setAdapter(adapter);

		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}

    }

}
