/*
 * Lists tests from a JSONArray as test_item rows with the name and a status text, deciding per
 * record whether a click starts the test. A fresh view is inflated on every call, ignoring
 * convertView, so no listener carries over between rows. A row gets the exam listener when it has
 * no score and cando is "1", or when its score has status "2" with a scorelevel other than "1".
 * Any other row either shows a toast on click or does nothing.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestAdapter extends BaseAdapter {

	Activity activity;
	JSONArray array;

	public TestAdapter(Activity a, JSONArray array) {
		activity = a;
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.test_item,
				null);
		TextView test_name = (TextView) view.findViewById(R.id.test_name);
		TextView score_name = (TextView) view.findViewById(R.id.score_name);
		try {
			test_name.setText(array.getJSONObject(position).getString("name"));
			array.getJSONObject(position).getString("id");
			String cando = array.getJSONObject(position).getString("cando");
			
			boolean todo = false;
			
			if("1".equals(cando)){
				todo = true;
			}else{
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtils.show(activity, "视频还未学习，请先学习在做作业");
					}
				});
			}
			
			// Any status other than "2" shows the grading text and blocks the test, even when
			// cando is "1".
			if (array.getJSONObject(position).has("score")
					&& array.getJSONObject(position).getJSONObject("score") != null) {
				JSONObject score = array.getJSONObject(position).getJSONObject(
						"score");
				if ("2".equals(score.getString("status"))) {
					if ("1".equals(score.getString("scorelevel"))) {
						todo = false;
						score_name.setText("已通过");
					} else {
						todo = true;
						score_name.setText("未通过");
					}
				}else{
					todo = false;
					score_name.setText("正在评卷");
				}
			}
			
			if (todo) {
				view.setOnClickListener(new ApplyFormIdClickListener("exam", array
						.getJSONObject(position).getString("name"), activity, array
						.getJSONObject(position).getString("id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
