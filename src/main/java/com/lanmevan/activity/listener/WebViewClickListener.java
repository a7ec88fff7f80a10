/*
 * Opens WebViewActivity over the current screen and passes the stored HTML string as the "html"
 * extra.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmevan.activity.common.webview.WebViewActivity;

public class WebViewClickListener implements View.OnClickListener{

	Activity activity ;
	String html;
	
	
	public WebViewClickListener(Activity activity,String html){
		this.activity = activity;
		this.html=html;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// Extras are looked up by key, so the receiving screen must read the same "html" key.
		intent.putExtra("html", html);
		activity.startActivity(intent);
	}

}
