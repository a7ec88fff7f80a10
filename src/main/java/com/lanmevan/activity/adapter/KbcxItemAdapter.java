/*
 * Feeds a list widget from a JSON array, one kbcx_item row per element, turning nine string fields
 * of that element into three labelled text lines. getView reuses the recycled row when the list
 * offers one, otherwise inflates a new one, then reads every field before it writes any text.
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

public class KbcxItemAdapter extends BaseAdapter {
  
    private Activity activity;
    public JSONArray array;
    /**
     * Static, so every instance of this class shares one inflater; each constructor call replaces
     * it with one taken from the newest activity.
     */
    private static LayoutInflater inflater=null;
    public DowdloadImage imageLoader; 
    

    public KbcxItemAdapter(Activity activity,JSONArray array) {
    	this.activity=activity;
    	this.array=array;
        inflater = (LayoutInflater)this.activity.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return array.length();
    }

    /**
     * Returns the boxed position, not the JSON element, so callers that need the data must read
     * array themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.kbcx_item, null);
        // All nine getString calls run before any setText, so one absent key throws a
        // JSONException and leaves all three lines as the recycled view last showed them.
        try {
        	JSONObject arr = array.getJSONObject(position);
        	String kc=arr.getString("kc");
        	String skxs=arr.getString("skxs");
        	String sksj=arr.getString("sksj");
        	String bzr=arr.getString("bzr");
        	String bzrsj=arr.getString("bzrsj");
        	String bzrqq=arr.getString("bzrqq");
        	String rkjs=arr.getString("rkjs");
        	String lxfs=arr.getString("lxfs");
        	String rkqq=arr.getString("rkqq");
        	
    	    TextView kc_text=(TextView)vi.findViewById(R.id.kc_text);
    	    TextView rkjs_text=(TextView)vi.findViewById(R.id.rkjs_text);
    	    TextView bzr_text=(TextView)vi.findViewById(R.id.bzr_text);
    	    kc_text.setText("课程："+kc+"    方式："+skxs+"    时间："+sksj);
    	    rkjs_text.setText("任课："+rkjs+"    手机："+lxfs+"    QQ："+rkqq);
    	    bzr_text.setText("班主任："+bzr+"    手机："+bzrsj+"    QQ："+bzrqq);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return vi;
    }
}
