/*
 * Turns each element of a JSON array into a meet_item row showing hyzt, dd and kssj, plus a
 * sign-in label driven by sfqd. A click listener on the row opens oa00901 for that element's id,
 * titled with a fixed heading.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetItemAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	/**
	 * Static, so every instance of this class shares one inflater; each constructor call replaces
	 * it with one from the newest activity.
	 */
	private static LayoutInflater inflater = null;

	public MeetItemAdapter(Activity activity, JSONArray array) {
		this.activity = activity;
		this.array = array;
		inflater = (LayoutInflater) this.activity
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.meet_item, null);
		try {
			// All five keys are read up front, so a missing one skips every setText and the
			// listener, and a recycled row stays as it was.
			JSONObject arr = array.getJSONObject(position);
			String id = arr.getString("id");
			String hyzt = arr.getString("hyzt");
			String kssj = arr.getString("kssj");
			String dd = arr.getString("dd");
			String sfqd = arr.getString("sfqd");

			TextView zt_text = (TextView) vi.findViewById(R.id.meet_zt_text);
			zt_text.setText(hyzt);
			TextView addr_text = (TextView) vi
					.findViewById(R.id.meet_addr_text);
			addr_text.setText(dd);
			TextView time_text = (TextView) vi.findViewById(R.id.meet_time_text);
			time_text.setText(kssj);
			TextView qd_text = (TextView) vi.findViewById(R.id.meet_qd_text);
			
			// Only a value that getString renders as "1", whether the string "1" or the JSON
			// number 1, selects the signed-in label. Anything else, including "0", empty or
			// "true", shows the other label.
			if("1".equals(sfqd)) {
				qd_text.setText("已签到");
			} else {
				qd_text.setText("尚未签到");
			}
			vi.setOnClickListener(new ApplyFormIdClickListener("oa00901",
					"会议服务", activity, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
