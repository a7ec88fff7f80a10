/*
 * Shows a map screen titled with the current menu name. A MapView created in code is centred on
 * the fixed coordinates below, labelled with the app name and added into the map_content frame.
 * The back icon and the back text both use CloseSelfClickListener.
 */
package com.lanmevan.activity.common.map;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.session.SessionApp;

import mapsdk.MapView;

/**
 * 来校路线：地图上标出学校位置
 */
public class MapActivity extends BaseActivity {

	/**
	 * These are the latitude and longitude passed to setCenter. They are static but not final, so
	 * other code in the package can change them before the activity is created.
	 */
	static double SCHOOL_LATITUDE = 23.135;
	static double SCHOOL_LONGITUDE = 113.297;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		setHeadTitle(SessionApp.menuname);
		setButtonView();

		FrameLayout map_content = (FrameLayout) findViewById(R.id.map_content);
		MapView mapView = new MapView(this);
		mapView.setCenter(SCHOOL_LATITUDE, SCHOOL_LONGITUDE, getString(R.string.app_name));
		map_content.addView(mapView);
	}

	void setButtonView() {
		ImageView rb = (ImageView) findViewById(R.id.return_button);
		TextView rtv = (TextView) findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		rb.setOnClickListener(new CloseSelfClickListener(this));
		rtv.setOnClickListener(new CloseSelfClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map, menu);
		return true;
	}

}
