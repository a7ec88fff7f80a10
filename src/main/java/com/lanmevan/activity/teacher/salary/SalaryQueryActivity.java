/*
 * Collects a value from query_month_text and passes it to SalaryListActivity through
 * SessionApp.queryMap under the key yf, not through Intent extras. The reset icon only clears the
 * field. The query icon rejects an empty field with a toast; otherwise it replaces queryMap and
 * starts the list screen, and this screen stays beneath it.
 */
package com.lanmevan.activity.teacher.salary;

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
 * 工资查询：输入月份，查询本人当月工资
 */
public class SalaryQueryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salary_query);

		setHeadTitle(SessionApp.menuname);

		setButtonView();

		ImageView query_salary_iv = (ImageView) findViewById(R.id.query_salary_iv);
		ImageView reset_salary_iv = (ImageView) findViewById(R.id.reset_salary_iv);
		// The field is final so the two anonymous listeners below can read it.
		final EditText et = (EditText) findViewById(R.id.query_month_text);

		// 重置按钮监听事件
		reset_salary_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空文本内容
				et.setText("");
			}
		});
		// 查询按钮监听事件
		query_salary_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取月份，判断是否为空
				String querys = et.getText().toString();
				if (StringUtils.isEmpty(querys)) {
					Toast.makeText(SalaryQueryActivity.this, "请输入月份", Toast.LENGTH_SHORT).show();
				} else {
					// A new map replaces any earlier one, so yf is the only filter the list screen
					// finds.
					Map<String, String> params = new HashMap<String, String>();
					params.put("yf", querys);
					SessionApp.queryMap = params;
					Intent intent = new Intent(SalaryQueryActivity.this, SalaryListActivity.class);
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
		getMenuInflater().inflate(R.menu.salary_query, menu);
		return true;
	}

}
