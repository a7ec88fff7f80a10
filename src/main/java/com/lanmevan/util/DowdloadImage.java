/*
 * Fetches an image from a URL on a new background thread and passes the decoded bitmap to the main
 * thread through a Handler, which sets it on the view; errors are only printed.
 */
package com.lanmevan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程下载图片并显示
 */
public class DowdloadImage {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DowdloadImage(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The tag records which URL the view wants now, so a download that finishes after the view
		// was given another URL is dropped by the check below.
		imageView.setTag(url);
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							// A null bitmap means the stream could not be decoded, and the view is
							// left as it was.
							if (bitmap != null && url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
