/*
 * On each click, passes the stored context and share URL unchanged to SystemUtil.shareAppByThird;
 * the listener keeps no other state and starts nothing itself.
 */
package com.lanmevan.activity.listener;

import android.content.Context;
import android.view.View;

import com.lanmevan.util.SystemUtil;

/**
 * 共享资源--分享app
 */
public class ShareAppClickListener implements View.OnClickListener {
	Context context;
	String shareUrl;

	public ShareAppClickListener(Context context, String shareUrl) {
		this.context = context;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View v) {
		// 调用系统分享
		SystemUtil.shareAppByThird(context, shareUrl);

	}

}
