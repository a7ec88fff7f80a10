/*
 * Renders each element of a JSON array into a place_item row of five labelled text views built
 * from kskm, ri, kssj, ksjs and khfs. Rows carry no click handling and no image.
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

public class PlaceItemAdapter extends BaseAdapter {
  
    private Activity activity;
    public JSONArray array;
    /**
     * Static, so every instance of this class shares one inflater; each constructor call replaces
     * it with one from the newest activity.
     */
    private static LayoutInflater inflater=null;
    public DowdloadImage imageLoader; 

    public PlaceItemAdapter(Activity activity,JSONArray array) {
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
            vi = inflater.inflate(R.layout.place_item, null);
        try {
        	// Every key is read before any text is set. If one is missing, getString throws, the
        	// catch only logs it and the row is returned unchanged, so a recycled row still shows
        	// the previous element's values.
        	JSONObject arr = array.getJSONObject(position);
        	String kskm=arr.getString("kskm");
        	String ri=arr.getString("ri");
        	String kssj=arr.getString("kssj");
        	String ksjs=arr.getString("ksjs");
        	String khfs=arr.getString("khfs");

    	    TextView place_kc_text=(TextView)vi.findViewById(R.id.place_kc_text);
    	    TextView place_rq_text=(TextView)vi.findViewById(R.id.place_rq_text);
    	    TextView place_sj_text=(TextView)vi.findViewById(R.id.place_sj_text);
    	    TextView place_js_text=(TextView)vi.findViewById(R.id.place_js_text);
    	    TextView place_fs_text=(TextView)vi.findViewById(R.id.place_fs_text);

    	    // Each label is a fixed prefix concatenated with the raw value, so a JSON null reads
    	    // back as the text "null" and appears after the prefix.
    	    place_kc_text.setText("课程："+kskm);
    	    place_rq_text.setText("考试日期："+ri);
    	    place_sj_text.setText("考试时间："+kssj);
    	    place_js_text.setText("教室："+ksjs);
    	    place_fs_text.setText("考试方式："+khfs);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return vi;
    }
}
