/*
 * Search form for the exam-place list. The reset icon clears the text field. The query icon checks
 * that the text is not empty and shows a toast if it is. Otherwise it stores the text in
 * SessionApp.queryMap under "kskm" and starts PlaceListActivity, which reads that static map in
 * its own onCreate. A new map replaces the old one on every search, so criteria from an earlier
 * search, including ones stored by the score form, are dropped.
 */
package com.lanmevan.activity.student.score;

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

public class PlaceQueryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_query);

		setHeadTitle(SessionApp.menuname);

		setButtonView();

		ImageView query_place_iv = (ImageView) findViewById(R.id.query_place_iv);
		ImageView reset_place_iv = (ImageView) findViewById(R.id.reset_place_iv);
		// Declared final because both anonymous listeners below read it.
		final EditText et = (EditText) findViewById(R.id.query_kskm_text);

		// 重置按钮监听事件
		reset_place_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空文本内容
				et.setText("");
			}
		});
		// 查询按钮监听事件
		query_place_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取文本录入框内容，判断是否为空
				String querys = et.getText().toString();
				// Empty input stops here, so queryMap keeps whatever it held before and no list
				// screen opens.
				if (StringUtils.isEmpty(querys)) {
					Toast.makeText(PlaceQueryActivity.this, "请输入姓名或学号", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("kskm", querys);
					// This has to happen before startActivity, because PlaceListActivity builds
					// its SQL from this map in onCreate.
					SessionApp.queryMap = params;
					Intent intent = new Intent(PlaceQueryActivity.this, PlaceListActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * 监听器
	 */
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
		getMenuInflater().inflate(R.menu.place_query, menu);
		return true;
	}

}
