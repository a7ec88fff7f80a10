/*
 * Lists sent messages from a JSONArray as send_message_item rows showing a shortened nr, the jsr
 * value with a suffix, and fssj. Clicking a row opens a form through ApplyFormIdClickListener,
 * keyed by the record's id and the current SessionApp.menuname. Rows are recycled via convertView,
 * and each bind attaches a fresh click listener for the record now shown.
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

public class SendMessageItemAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	private static LayoutInflater inflater = null;

	public SendMessageItemAdapter(Activity a, JSONArray array) {
		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		View vi=convertView;
	    if(convertView==null)
	    	vi = inflater.inflate(R.layout.send_message_item, null);
	    
	    try {
	    	JSONObject obj = array.getJSONObject(position);
	    	String id = obj.getString("id");
	    	String nr = obj.getString("nr");
	    	String jsr = obj.getString("jsr");
	    	String fssj = obj.getString("fssj");
	    	TextView nr_text = (TextView)vi.findViewById(R.id.message_nr_text);
	    	TextView fsr_text = (TextView)vi.findViewById(R.id.message_fsr_text);
	    	TextView fssj_text = (TextView)vi.findViewById(R.id.message_fssj_text);
	    	// Texts of 10 or more characters are cut to the first 10 plus "...". A 12-character nr
	    	// shows 10 characters and the dots, and an exactly 10-character nr still gains the
	    	// dots.
	    	if(nr.length()>=10)
	    		nr = nr.substring(0, 10)+"...";
	    	nr_text.setText(nr);
	    	fsr_text.setText(jsr+"人");
	    	fssj_text.setText(fssj);
	    	// menuname is read at bind time, so a later change to SessionApp.menuname only reaches
	    	// rows bound afterwards.
	    	vi.setOnClickListener(new ApplyFormIdClickListener( "cmstype002005001", SessionApp.menuname, activity, id ));
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}

}
