/*
 * Shows replies from a JSONArray as bbs_reply_item rows numbered from 1. Each row has a line built
 * from dd and sj and a line with the replier cjry and the time cjsj. The first three rows get a
 * top-style badge and the rest a bottom style. Rows are recycled through convertView.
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

public class YuekeReplyItemAdapter  extends BaseAdapter{

	private Activity activity;
	public JSONArray array;
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader;

	public YuekeReplyItemAdapter(Activity a, JSONArray array) {
		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new DowdloadImage(a.getApplicationContext());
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
	    	vi = inflater.inflate(R.layout.bbs_reply_item, null);
	    
	    try {
	    	JSONObject obj = array.getJSONObject(position);
	    	// Every key read here, nr included, must be present. A missing one throws before the
	    	// first setText, so a reused row keeps its old texts.
	    	obj.getString("nr");
	    	String cjry = obj.getString("cjry");
	    	String cjsj = obj.getString("cjsj");

	    	String dd = obj.getString("dd");
	    	String sj = obj.getString("sj");
	    	
	    	TextView reply_nr_text = (TextView)vi.findViewById(R.id.reply_nr_text);
	    	reply_nr_text.setText(dd+"     "+sj);
	    	
	    	TextView reply_other_text = (TextView)vi.findViewById(R.id.reply_other_text);
	    	reply_other_text.setText("回帖人:"+cjry+"    回帖时间："+cjsj);
	    	
	    	TextView reply_number_pic = (TextView)vi.findViewById(R.id.reply_number_pic);
	    	reply_number_pic.setText(""+(position+1));
	    	
	    	// Positions 0 to 2 show badges "1" to "3" on bbs_top_n in white. From position 3
	    	// (badge "4") onward, rows use bbs_bottom_n.
	    	if(position>2){
	    		reply_number_pic.setBackgroundResource(R.drawable.bbs_bottom_n);
	    		// navy
	    		reply_number_pic.setTextColor(0xFF000080);
	    	}else{
	    		reply_number_pic.setBackgroundResource(R.drawable.bbs_top_n);
	    		reply_number_pic.setTextColor(Color.WHITE);
	    	}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}

}
