/*
 * Renders each element of a JSON array into a log_item row of four text views. These show czry,
 * czlx translated by DictUtil.getCzlxText, czsj and jy.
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
import com.lanmevan.businessutil.DictUtil;
import com.lanmevan.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogItemAdapter extends BaseAdapter {
  
    private Activity activity;
    public JSONArray array;
    /**
     * Static, so every instance of this class shares one inflater; each constructor call replaces
     * it with one from the newest activity.
     */
    private static LayoutInflater inflater=null;
    

    public LogItemAdapter(Activity activity,JSONArray array) {
    	this.activity=activity;
    	this.array=array;
        inflater = (LayoutInflater)this.activity.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.log_item, null);
        try {
        	// All four keys are read before any text is set. A missing key throws before the first
        	// setText, so a recycled row keeps its old text in every field.
        	JSONObject arr = array.getJSONObject(position);
        	String czry=arr.getString("czry");
        	String czlx=arr.getString("czlx");
        	String czsj=arr.getString("czsj");
        	String jy=arr.getString("jy");
        	
    	    TextView czry_text=(TextView)vi.findViewById(R.id.log_shry_text);
    	    czry_text.setText(czry);
    	    TextView opr_text=(TextView)vi.findViewById(R.id.log_opr_text);
    	    opr_text.setText(DictUtil.getCzlxText(czlx));
    	    TextView shsj_text=(TextView)vi.findViewById(R.id.log_shsj_text);
    	    shsj_text.setText(czsj);
    	    TextView yj_text=(TextView)vi.findViewById(R.id.log_shyj_text);
    	    
    	    if(StringUtils.isEmpty(jy)) {
    	    	yj_text.setText("");
    	    } else {
    	    	yj_text.setText(jy);
    	    }
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return vi;
    }
}
