/*
 * Builds detail_item rows from a JSONArray, showing a shortened zt title and the cjsj time.
 * Clicking a row opens cmstype001_detail through DetailFormIdClickListener with
 * SessionApp.menuname and the row's id. getItem returns the position, and rows are recycled
 * through the static inflater.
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
import com.lanmevan.activity.listener.DetailFormIdClickListener;
import com.lanmevan.session.SessionApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailItemAdapter extends BaseAdapter {
	private Activity activity;
	public JSONArray array;
	
	private static LayoutInflater inflater = null;
	
	public DetailItemAdapter(Activity a, JSONArray array) {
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
	 * getString throws on a missing id, zt or cjsj key; the catch leaves a recycled row showing
	 * its old values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.detail_item, null);
		}
		try {
			JSONObject obj = array.getJSONObject(position);
			String id = obj.getString("id");
			String zt = obj.getString("zt");
			String cjsj = obj.getString("cjsj");
			
			TextView title_text = (TextView) vi
					.findViewById(R.id.detail_title_text);
			
			TextView time_text = (TextView) vi
					.findViewById(R.id.detail_time_text);
			
			// Titles longer than 20 characters keep the first 20 plus "...", so a 25-character
			// title becomes 23 characters; a title of exactly 20 is unchanged.
			if (zt.length() > 20) {
				zt = zt.substring(0, 20) + "...";
			}
			
			// Prints the position and title to standard output on every bind.
			System.out.println(position + ":" + zt);
			title_text.setText(zt);
			time_text.setText(cjsj);
			
			// menuname is read when the row is bound, not when it is clicked.
			vi.setOnClickListener(new DetailFormIdClickListener("cmstype001_detail", SessionApp.menuname,
					activity, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
