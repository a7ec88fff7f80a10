/*
 * Displays an HTML fragment passed in the "html" intent extra. The fragment is wrapped in a UTF-8
 * page with a fixed background, its upload paths are rewritten to the server prefix, and the page
 * is loaded into the WebView with no base URL. The header return button and text close the
 * activity.
 */
package com.lanmevan.activity.common.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.communication.CommunicationUtil;

public class WebViewActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		setButtonView();
		
		String nr = getIntent().getStringExtra("html");
		WebView wv = (WebView)findViewById(R.id.webview_content);
		WebSettings settings = wv.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		// Returning true after loading the URL in the same view keeps followed links inside this
		// WebView instead of handing them to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv.setVisibility(View.VISIBLE);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		nr = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body style='background-color: #eef9ff'>"+nr+"</body></html>";
		// Rewrites every /sm/uploadfile occurrence to CommunicationUtil.SUFFIX_URL plus
		// uploadfile, so upload links resolve even though the base URL is null.
		nr = nr.replace("/sm/uploadfile", CommunicationUtil.SUFFIX_URL+"uploadfile");
		System.out.println(nr);
		wv.loadDataWithBaseURL(null, nr, "text/html; charset=UTF-8", "UTF-8", null);
	}

	void setButtonView(){
		ImageView rb = (ImageView)WebViewActivity.this.findViewById(R.id.return_button);
		TextView rtv = (TextView)WebViewActivity.this.findViewById(R.id.return_text);
		rb.setVisibility(View.VISIBLE);
		rtv.setVisibility(View.VISIBLE);
		CloseSelfClickListener closecl = new CloseSelfClickListener(this);
		rb.setOnClickListener(closecl);
		rtv.setOnClickListener(closecl);
		
	}
}
