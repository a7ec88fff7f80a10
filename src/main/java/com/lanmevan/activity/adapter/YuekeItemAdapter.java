/*
 * Shows a ranked list of posts from a JSONArray as bbs_yueke_item rows with the title bt, a
 * poster-and-course line, and a numbered badge. Clicking a row opens yueke_form for the record's
 * id, with bt as its title. What the second line shows depends on SessionApp.usertype, and the
 * badge style depends on the row's position.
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
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.session.SessionApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class YuekeItemAdapter  extends BaseAdapter{

	private Activity activity;
	public JSONArray array;
	private static LayoutInflater inflater = null;

	public YuekeItemAdapter(Activity a, JSONArray array) {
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
	    	vi = inflater.inflate(R.layout.bbs_yueke_item, null);
	    
	    try {
	    	JSONObject obj = array.getJSONObject(position);
	    	final String id = obj.getString("id");
	    	String bt = obj.getString("bt");
	    	obj.getString("hts");
	    	String cjry = obj.getString("cjry");
	    	obj.getString("cjsj");
	    	String name = obj.getString("name");
	    	
	    	TextView yueke_title_text = (TextView)vi.findViewById(R.id.yueke_title_text);
	    	yueke_title_text.setText(bt);
	    	TextView yueke_number_text = (TextView)vi.findViewById(R.id.yueke_number_text);
	    	yueke_number_text.setText("发帖人:"+cjry+"    课程："+name);
	    	// For usertype "2" the line is rewritten as course and bjmc. bjmc is read only here,
	    	// so if it is missing the row keeps the poster-and-course text set above and gets no
	    	// new click listener.
	    	if("2".equals(SessionApp.usertype)){
	    		String bjmc = obj.getString("bjmc");
	    		yueke_number_text.setText("课程："+name+"    班级："+bjmc);
	    	}
	    	
	    	TextView yueke_number_pic = (TextView)vi.findViewById(R.id.yueke_number_pic);
	    	// Badges count from 1, so position 0 shows "1".
	    	yueke_number_pic.setText(""+(position+1));
	    	
	    	// Positions 0 to 2, the first three rows, get the top background with white text.
	    	// Position 3, shown as "4", and every later row get the bottom background.
	    	if(position>2){
	    		yueke_number_pic.setBackgroundResource(R.drawable.bbs_bottom_n);
	    		// navy
	    		yueke_number_pic.setTextColor(0xFF000080);
	    	}else{
	    		yueke_number_pic.setBackgroundResource(R.drawable.bbs_top_n);
	    		yueke_number_pic.setTextColor(Color.WHITE);
	    	}
	    	
	    	vi.setOnClickListener(new ApplyFormIdClickListener("yueke_form", bt, activity, id));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}

}
