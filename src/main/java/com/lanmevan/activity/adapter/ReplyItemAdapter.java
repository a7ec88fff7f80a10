/*
 * Renders each element of a JSON array into a bbs_reply_item row with nr, a line built from cjry
 * and cjsj, and a badge numbered from one whose style changes after the third row. Rows carry no
 * click handling.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.util.DowdloadImage;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyItemAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	/**
	 * Static, so every instance of this class shares one inflater.
	 */
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader;

	public ReplyItemAdapter(Activity activity, JSONArray array) {
		this.activity = activity;
		this.array = array;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new DowdloadImage(activity.getApplicationContext());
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
			vi = inflater.inflate(R.layout.bbs_reply_item, null);
		try {
			// The three keys are read before any view is written, so a missing one leaves the
			// whole row unbound.
			JSONObject arr = array.getJSONObject(position);
			String nr = arr.getString("nr");
			String cjry = arr.getString("cjry");
			String cjsj = arr.getString("cjsj");

			TextView reply_nr_text = (TextView) vi.findViewById(R.id.reply_nr_text);
			reply_nr_text.setText(nr);
			
			TextView reply_other_text = (TextView) vi.findViewById(R.id.reply_other_text);
			reply_other_text.setText("回帖人:" + cjry + "    回帖时间："
					+ cjsj);
			TextView reply_number_pic = (TextView) vi
					.findViewById(R.id.reply_number_pic);
			reply_number_pic.setText(position + 1 + "");
			// Position 2 (badge 3) is the last one with the top style, and position 3 shows badge
			// 4 with the bottom style. Each branch sets both background and text colour, so a
			// recycled row switches cleanly.
			if (position > 2) {
				reply_number_pic.setBackgroundResource(R.drawable.bbs_bottom_n);
				reply_number_pic.setTextColor(0xFF000080);
			} else {
				reply_number_pic.setBackgroundResource(R.drawable.bbs_top_n);
				reply_number_pic.setTextColor(Color.WHITE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
