/*
 * Shows short toasts with either a given Context or the one stored by init, which must run before
 * show(String) is used.
 */
package com.lanmevan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息；无 Context 的调用使用应用启动时设置的 Context
 */
public class ToastUtils {
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static void show(String text) {
		show(context, text);
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
