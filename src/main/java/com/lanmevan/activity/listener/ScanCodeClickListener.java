/*
 * Opens CaptureActivity through startActivityForResult with request code 1. The calling activity
 * must handle that code, as SignListActivity.onActivityResult does.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;

/**
 * 扫描二维码，结果以 "result" 返回给调用页面（请求码 1）
 */
public class ScanCodeClickListener implements View.OnClickListener {
	private Activity activity;

	public ScanCodeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
