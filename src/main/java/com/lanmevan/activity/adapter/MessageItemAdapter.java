/*
 * Renders each element of a JSON array into a message_item row showing nr cut to ten characters,
 * fsr and fssj. The row opens cmstype002005001 for its id, titled with the SessionApp.menuname
 * value held when the row is bound.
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
import com.lanmevan.session.SessionApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageItemAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	/**
	 * Static, so every instance of this class shares one inflater; each constructor call replaces
	 * it.
	 */
	private static LayoutInflater inflater = null;

	public MessageItemAdapter(Activity activity, JSONArray array) {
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
			vi = inflater.inflate(R.layout.message_item, null);
		try {
			JSONObject arr = array.getJSONObject(position);
			String id = arr.getString("id");
			String nr = arr.getString("nr");
			String fsr = arr.getString("fsr");
			String fssj = arr.getString("fssj");
			// The zt value is discarded, but the call still throws when zt is absent, which skips
			// the rest of the row.
			arr.getString("zt");
			TextView nr_text = (TextView) vi.findViewById(R.id.message_nr_text);
			TextView fsr_text = (TextView) vi.findViewById(R.id.message_fsr_text);
			TextView fssj_text = (TextView) vi.findViewById(R.id.message_fssj_text);
			
			// A text of exactly ten characters still gets the ellipsis: "abcdefghij" becomes
			// "abcdefghij...", while nine characters stay as they are.
			if(nr.length()>=10) {
				nr=nr.substring(0,10)+"...";
			}
			nr_text.setText(nr);
			fsr_text.setText(fsr);
			fssj_text.setText(fssj);
			
			vi.setOnClickListener(new ApplyFormIdClickListener("cmstype002005001",
					 SessionApp.menuname, activity, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
