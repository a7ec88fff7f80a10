/*
 * Shows a JSONArray of salary records as rows of the salary_item layout, one row per element, with
 * yf and gz under fixed label prefixes. The list sizes itself with getCount and asks getView for
 * each visible position. getView reuses convertView when the list supplies one and reads the
 * record straight from array by index.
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
import com.lanmevan.util.DowdloadImage;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalaryItemAdapter  extends BaseAdapter{

	private Activity activity;
	public JSONArray array;
	/**
	 * Static, so every instance shares one inflater and each constructor replaces it with one from
	 * its own activity.
	 */
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader;

	public SalaryItemAdapter(Activity a, JSONArray array) {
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
	    	vi = inflater.inflate(R.layout.salary_item, null);
	    
	    // A missing yf or gz key throws JSONException. The catch only logs it, so the row is
	    // returned with whatever text it already held.
	    try {
	    	JSONObject obj = array.getJSONObject(position);
	    	String gz = obj.getString("gz");
	    	String yf = obj.getString("yf");
	    	TextView salary_gz_text = (TextView)vi.findViewById(R.id.salary_gz_text);
	    	TextView salary_yf_text = (TextView)vi.findViewById(R.id.salary_yf_text);
	    	
	    	salary_yf_text.setText("月份："+yf);
	    	salary_gz_text.setText("工资："+gz+"元");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}

}
