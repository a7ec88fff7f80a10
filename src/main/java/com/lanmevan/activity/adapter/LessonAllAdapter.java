/*
 * Binds a JSON array of courses to a grid, one grid_view_item cell per element, showing a
 * thumbnail through DowdloadImage, the course name, the total hours and the credits. Each cell
 * opens coursewarelist for that element's ID. The target screen is fixed and shows no progress
 * label, unlike the lesson list.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.util.DowdloadImage;
import com.lanmevan.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonAllAdapter extends BaseAdapter {
  
    private Activity activity;
    public JSONArray array;
    /**
     * Static, so every instance of this class shares one inflater; each constructor call replaces
     * it with one from the newest activity.
     */
    private static LayoutInflater inflater=null;
    public DowdloadImage imageLoader; 
    

    public LessonAllAdapter(Activity activity,JSONArray array) {
    	this.activity=activity;
    	this.array=array;
        inflater = (LayoutInflater)this.activity.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new DowdloadImage(activity.getApplicationContext());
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
            vi = inflater.inflate(R.layout.grid_view_item, null);
        try {
        	JSONObject arr = array.getJSONObject(position);
    		String iurl=arr.getString("PICPATH");
    		ImageView thumb_image=(ImageView)vi.findViewById(R.id.lesson_image);
    		// PICPATH is appended to CommunicationUtil.SUFFIX_URL by plain concatenation; an empty
    		// path shows no_pic.
    		if(StringUtils.isNotEmpty(iurl)) {
    			iurl=CommunicationUtil.SUFFIX_URL+iurl;
				imageLoader.DisplayImage(iurl, thumb_image);
    		} else {
    			thumb_image.setTag(null);
    			thumb_image.setImageResource(R.drawable.no_pic);
    		}
    		// Text is written in the order name, hours, credits, listener. An exception at any
    		// step leaves the later fields as the recycled cell last showed them.
    		TextView ln=(TextView)vi.findViewById(R.id.lesson_name_text);
    		TextView lesson_xuefen_text=(TextView)vi.findViewById(R.id.lesson_xuefen_text);
    		TextView lesson_shichang_text=(TextView)vi.findViewById(R.id.lesson_shichang_text);
    		ln.setText(arr.getString("NAME"));
        	// get() throws when the key is absent, so a missing TOTALHOUR also skips CREDIT and
        	// the listener; a JSON null reads back as "null" and shows nothing.
        	if((arr.get("TOTALHOUR")!=null)&&(!"null".equalsIgnoreCase(arr.getString("TOTALHOUR")))) {
        	   lesson_shichang_text.setText(arr.getString("TOTALHOUR") +"小时");
        	} else {
        	   lesson_shichang_text.setText("");
        	}
        	// Same rule as TOTALHOUR: a CREDIT of 3 shows "3学分", while a JSON null or a "null"
        	// string clears the label.
        	if((arr.get("CREDIT")!=null)&&(!"null".equalsIgnoreCase(arr.getString("CREDIT")))) {
        	   lesson_xuefen_text.setText(arr.getString("CREDIT") +"学分");
        	} else {
        	   lesson_xuefen_text.setText("");
        	}
        	// NAME is read again to title the next screen and ID goes to the listener, which
        	// replaces any listener left from the cell's earlier position.
        	vi.setOnClickListener(new ApplyFormIdClickListener("coursewarelist",arr.getString("NAME"),activity,arr.getString("ID")));
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return vi;
    }
}
