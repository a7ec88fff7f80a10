/*
 * Renders each element of a JSON array into a bbs_post_item row with bt as the title, cjry and hts
 * on one line, and a rank badge numbered from one. Tapping a row opens post_form_reply for its id,
 * with bt as the title.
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
import com.lanmevan.activity.listener.DetailFormIdClickListener;
import com.lanmevan.util.DowdloadImage;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostItemAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	/**
	 * Static, so every instance of this class shares one inflater.
	 */
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader;

	public PostItemAdapter(Activity activity, JSONArray array) {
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
			vi = inflater.inflate(R.layout.bbs_post_item, null);
		try {
			JSONObject arr = array.getJSONObject(position);
			String id = arr.getString("id");
			String bt = arr.getString("bt");
			String hts = arr.getString("hts");
			String cjry = arr.getString("cjry");
			// cjsj is not shown, but it is still read, so an element without that key throws and
			// its row stays unbound.
			arr.getString("cjsj");

			TextView post_title_text = (TextView) vi
					.findViewById(R.id.post_title_text);
			post_title_text.setText(bt);
			TextView post_number_text = (TextView) vi
					.findViewById(R.id.post_number_text);
			post_number_text.setText("发帖人:" + cjry + "    回帖数："
					+ hts);
			TextView post_number_pic = (TextView) vi
					.findViewById(R.id.post_number_pic);
			// Java adds before it appends the empty string, so position 0 shows "1" rather than
			// "01".
			post_number_pic.setText(position + 1 + "");
			// Positions 0, 1 and 2 (badges 1 to 3) take the bbs_top_n style with white text, and
			// position 3 onward takes bbs_bottom_n. Both branches set background and colour, so a
			// recycled badge never keeps the other style.
			if (position > 2) {
				post_number_pic.setBackgroundResource(R.drawable.bbs_bottom_n);
				post_number_pic.setTextColor(0xFF000080);
			} else {
				post_number_pic.setBackgroundResource(R.drawable.bbs_top_n);
				post_number_pic.setTextColor(Color.WHITE);
			}
			vi.setOnClickListener(new DetailFormIdClickListener(
					"post_form_reply", bt, activity, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
