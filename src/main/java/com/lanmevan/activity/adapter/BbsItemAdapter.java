/*
 * Shows one bbs_topic_item row per object of a JSONArray: the ztmc title, a 帖子总数 label with tzsl,
 * and a thumbnail. Images are fetched through a DowdloadImage built on the application context,
 * and entries with an empty ztjt show the no_pic drawable instead. Tapping the whole row opens
 * bbs_post_list for the entry's id, with ztmc as its title.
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

public class BbsItemAdapter extends BaseAdapter {
	private Activity activity;
	public JSONArray array;
	/**
	 * Created once per adapter and used for every row's thumbnail.
	 */
	public DowdloadImage imageLoader;

	private static LayoutInflater inflater = null;

	public BbsItemAdapter(Activity a, JSONArray array) {
		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new DowdloadImage(activity.getApplicationContext());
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
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.bbs_topic_item, null);
		}
		// getString throws when id, ztmc, ztjt or tzsl is missing; the catch below then returns a
		// recycled row still showing its earlier content.
		try {
			JSONObject obj = array.getJSONObject(position);
			String id = obj.getString("id");
			String ztmc = obj.getString("ztmc");
			String ztjt = obj.getString("ztjt");
			String tzsl = obj.getString("tzsl");
			
			TextView topic_title_text = (TextView) vi
					.findViewById(R.id.topic_title_text);
			topic_title_text.setText(ztmc);
			
			TextView topic_number_text = (TextView) vi
					.findViewById(R.id.topic_number_text);
			topic_number_text.setText("帖子总数：" + tzsl);

			if (StringUtils.isNotEmpty(ztjt)) {
				ImageView thumb_image = (ImageView) vi.findViewById(R.id.topic_pic);
				// ztjt is a relative path appended to SUFFIX_URL; for example, "p/1.jpg" gives
				// SUFFIX_URL + "p/1.jpg".
				String iurl = CommunicationUtil.SUFFIX_URL + ztjt;
				imageLoader.DisplayImage(iurl, thumb_image);
			} else {
				ImageView thumb_image = (ImageView) vi.findViewById(R.id.topic_pic);
				// Both the tag and the image are reset, so a recycled row keeps neither the
				// earlier entry's picture nor its tag.
				thumb_image.setTag(null);
				thumb_image.setImageResource(R.drawable.no_pic);
			}
			
			// The listener is set on the whole row view, so a tap anywhere on the row opens the
			// post list.
			vi.setOnClickListener(new ApplyFormIdClickListener("bbs_post_list", ztmc,
					activity, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
