/*
 * Shows a JSONArray of score records as rows of the score_item layout, one row per element, with
 * kcm and cj under fixed label prefixes and cj followed by a unit suffix. getCount sizes the list
 * from array. getView reuses convertView when the list supplies one and fills it from the record
 * at the same index.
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

public class ScoreItemAdapter  extends BaseAdapter{

	private Activity activity;
	public JSONArray array;
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader;

	public ScoreItemAdapter(Activity a, JSONArray array) {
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
		// Returns the position, not the record, so callers that need the data must read array
		// directly.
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
	    	vi = inflater.inflate(R.layout.score_item, null);
	    
	    // If kcm or cj is absent, getString throws and the catch only logs, so a reused row keeps
	    // the texts of the record it showed before.
	    try {
	    	JSONObject obj = array.getJSONObject(position);
	    	String kcm = obj.getString("kcm");
	    	String cj = obj.getString("cj");
	    	TextView score_kcm_text = (TextView)vi.findViewById(R.id.score_kcm_text);
	    	TextView score_cj_text = (TextView)vi.findViewById(R.id.score_cj_text);
	    	
	    	score_kcm_text.setText("课程："+kcm);
	    	score_cj_text.setText("成绩："+cj+"分");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}

}
