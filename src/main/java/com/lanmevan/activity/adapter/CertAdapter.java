/*
 * Lists item_cert rows from a JSONArray, one per object. Each row shows an image loaded from
 * SUFFIX_URL plus ZSTP, or the no_pic drawable when ZSTP is empty, then the ZS text and a 颁发时间
 * label followed by FZSJ. Rows are recycled through the static shared inflater, and getItem
 * returns only the position.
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

public class CertAdapter extends BaseAdapter {
	private Activity activity;
	public JSONArray array;
	public DowdloadImage imageLoader;

	private static LayoutInflater inflater = null;

	public CertAdapter(Activity a, JSONArray array) {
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

	/**
	 * getString throws on a missing key and the catch swallows it. If ZS is absent, for example,
	 * the image is already updated but the text views keep a recycled row's old values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item_cert, null);
		}

		try {
			JSONObject obj = array.getJSONObject(position);
			String iurl = obj.getString("ZSTP");
			ImageView thumb_image = (ImageView) vi
					.findViewById(R.id.cert_image);
			if (StringUtils.isNotEmpty(iurl)) {
				// The relative path is prefixed, so "c/7.png" becomes SUFFIX_URL + "c/7.png".
				iurl = CommunicationUtil.SUFFIX_URL + iurl;
				imageLoader.DisplayImage(iurl, thumb_image);
			} else {
				// Tag and image are both reset so a recycled row stops showing an earlier
				// certificate.
				thumb_image.setTag(null);
				thumb_image.setImageResource(R.drawable.no_pic);
			}

			TextView cert_name = (TextView) vi.findViewById(R.id.cert_name);
			TextView cert_bfsj = (TextView) vi.findViewById(R.id.cert_bfsj);
			cert_name.setText(obj.getString("ZS"));
			cert_bfsj.setText("颁发时间：" + obj.getString("FZSJ"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
