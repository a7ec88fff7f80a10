/*
 * Collects one search term and hands it to KbcxListActivity through the static SessionApp.queryMap
 * rather than through Intent extras. The query button checks the text, replaces the shared map
 * with a fresh one holding only "kc", and then starts the list screen. The reset button only
 * clears the field, and the return controls close this screen.
 */
package com.lanmevan.activity.student.kbcx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生课表查询
 */
public class KbcxQueryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_kbcx_query);

	setHeadTitle(SessionApp.menuname);
	setButtonView();

	ImageView query_kbcx_iv = (ImageView) findViewById(R.id.query_kbcx_iv);
	ImageView reset_kbcx_iv = (ImageView) findViewById(R.id.reset_kbcx_iv);
	// It is final so the two anonymous click listeners below can read it.
	final EditText et = (EditText) findViewById(R.id.query_kc_text);

	reset_kbcx_iv.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		et.setText("");
	    }
	});

	query_kbcx_iv.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		String querys = et.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		// Empty input shows a prompt and leaves SessionApp.queryMap unchanged, so no list screen
		// opens.
		if (StringUtils.isEmpty(querys)) {
		    Toast.makeText(KbcxQueryActivity.this, "请输入学号或姓名",
			    Toast.LENGTH_LONG).show();
		} else {
		    params.put("kc", querys);
		    // This is assigned before startActivity so the list screen's onCreate finds the term
		    // when it builds its query.
		    SessionApp.queryMap = params;
		    Intent intent = new Intent(KbcxQueryActivity.this,
			    KbcxListActivity.class);
		    startActivity(intent);
		}
	    }
	});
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
	getMenuInflater().inflate(R.menu.kbcx_query, menu);
	return true;
    }
}
