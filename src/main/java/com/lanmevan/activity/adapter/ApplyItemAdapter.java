/*
 * Builds apply_item rows from a JSONArray of objects, reading each field with optString so missing
 * keys become empty text. Besides the texts, each row gets a commit button that opens form oa07102
 * for the row's id and a delete button. The delete button hands two delete statements keyed on
 * that id to an ExecSqlClickListener, together with the del_confirm_tip message. Both buttons are
 * visible only when shzt is "1" or "4". Tapping the title opens form oa07109 for the same id.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.activity.listener.ExecSqlClickListener;
import com.lanmevan.businessutil.DictUtil;
import com.lanmevan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyItemAdapter extends BaseAdapter {
	private Activity activity;
	public JSONArray array;
	
	/**
	 * Static and overwritten by each constructor, so every instance inflates with the latest
	 * adapter's inflater.
	 */
	private static LayoutInflater inflater = null;
	
	public ApplyItemAdapter(Activity a, JSONArray array) {
		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return array.length();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given; exceptions are printed and swallowed, leaving the row partly
	 * bound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.apply_item, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			String qjzt = obj.optString("sqzt");
			String zt = obj.optString("zt");
			String sqry = obj.optString("sqry");
			
			String sqsj = obj.optString("sqsj");
			String shzt = obj.optString("shzt");
			String shrymc = obj.optString("shrymc");
			String id = obj.optString("id");
			
			TextView qjzt_text = (TextView) vi.findViewById(R.id.yewu_text);
			TextView zt_text = (TextView) vi.findViewById(R.id.biaoti_text);
			TextView sqry_text = (TextView) vi.findViewById(R.id.sqry_text);
			
			TextView sqsj_text = (TextView) vi.findViewById(R.id.sqsj_text);
			TextView shzt_text = (TextView) vi.findViewById(R.id.shzt_text);
			TextView shry_text = (TextView) vi.findViewById(R.id.shry_text);
			
			ImageView commit_button = (ImageView) vi.findViewById(R.id.commit_button);
			ImageView del_button = (ImageView) vi.findViewById(R.id.del_button);
			
			// 删除
			// escape quotes so the id cannot break out of the SQL literal
			String safeId = id.replace("'", "''");
			// The s_process row goes first, then the s_process_log rows whose lcid matches, in
			// that list order. For example, id a'b becomes a''b, so each literal reads 'a''b'.
			List<String> sqllist = new ArrayList<String>();
			String sql = " delete from s_process where id = '" + safeId + "' ";
			sqllist.add(sql);
			
			sql = " delete from s_process_log where lcid = '" + safeId + "' ";
			sqllist.add(sql);
			
			// The activity is cast to BaseActivity for two arguments, so the host must be a
			// BaseActivity. Otherwise the ClassCastException is caught below, and the row keeps
			// the texts and listeners it had before.
			del_button.setOnClickListener(new ExecSqlClickListener(sqllist, 
					(BaseActivity)activity, false, (BaseActivity)activity, 
					true, activity.getString(R.string.del_confirm_tip)));
			
			// 提交
			commit_button.setOnClickListener(new ApplyFormIdClickListener("oa07102", "提交申请", activity, id));
			// One rule drives both buttons and is applied in both branches, so recycled rows never
			// keep a stale visibility.
			if ("1".equals(shzt) || "4".equals(shzt)) {
				commit_button.setVisibility(View.VISIBLE);
				del_button.setVisibility(View.VISIBLE);
			} else {
				commit_button.setVisibility(View.INVISIBLE);
				del_button.setVisibility(View.INVISIBLE);
			}
			
			qjzt_text.setText(qjzt);
			zt_text.setText(zt);
			sqry_text.setText(sqry);

			sqsj_text.setText(sqsj);
			shzt_text.setText(DictUtil.getShztText(shzt));
			// An empty name clears the field so a recycled row drops the previous entry's text.
			if (StringUtils.isNotEmpty(shrymc)) {
				shry_text.setText(shrymc);
			} else {
				shry_text.setText("");
			}
			
			zt_text.setOnClickListener(new ApplyFormIdClickListener("oa07109", activity.getString(R.string.log_label), activity, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
