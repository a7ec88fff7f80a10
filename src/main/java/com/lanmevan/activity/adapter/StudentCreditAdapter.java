/*
 * Shows a JSONArray of credit records as item_student_credit rows, each with a thumbnail, the NAME
 * field, and the CREDIT field behind a label. Thumbnails go through one DowdloadImage per adapter,
 * created on the application context. A non-empty PICPATH is prefixed with
 * CommunicationUtil.SUFFIX_URL before it is handed to the loader. An empty PICPATH falls back to
 * the bundled no_pic drawable.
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
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.util.DowdloadImage;
import com.lanmevan.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentCreditAdapter extends BaseAdapter{

	private Activity activity;
	public JSONArray array;
	private static LayoutInflater inflater = null;
	public DowdloadImage imageLoader; 

	public StudentCreditAdapter(Activity a, JSONArray array) {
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
	    	vi = inflater.inflate(R.layout.item_student_credit, null);
	    
	    try {
	    	JSONObject obj = array.getJSONObject(position);
	    	String iurl = obj.getString("PICPATH");
	    	ImageView thumb_image = (ImageView) vi.findViewById(R.id.lesson_image);
			// Only a non-empty PICPATH is loaded, as SUFFIX_URL followed by the path. Otherwise
			// the ImageView's tag is cleared and no_pic is set directly, replacing whatever a
			// reused row was showing.
			if (StringUtils.isNotEmpty(iurl)) {
				iurl = CommunicationUtil.SUFFIX_URL+iurl;
				imageLoader.DisplayImage(iurl, thumb_image);
			} else {
				thumb_image.setTag(null);
				thumb_image.setImageResource(R.drawable.no_pic);
			}
			TextView ln = (TextView) vi.findViewById(R.id.subject_name);
			TextView subject_score = (TextView) vi.findViewById(R.id.subject_score);
			ln.setText(obj.getString("NAME"));
			// NAME and CREDIT are read after the image step, so if either is missing the row shows
			// the new picture next to the old texts.
			subject_score.setText("学分："+obj.getString("CREDIT"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}
	
}
