/*
 * Wraps platform calls that check whether a package is installed or has a running process, start a
 * named activity of another app, offer text through the system share chooser, and download a URL
 * into SessionApp.APK_FILE_PATH through FileUtils.
 */
package com.lanmevan.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanmevan.session.SessionApp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 系统相关：应用检测与启动、系统分享、文件下载
 */
public class SystemUtil {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, and that
			// exception becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A null process list counts as not running. A match needs the process name to equal the
		// package name exactly, so a process named like pkg:remote does not count.
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void startApk(Context context, String packageName, String className) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(packageName, className));
		// NEW_TASK is needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void shareAppByThird(Context context, String shareUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static boolean exist(String path) {
		return new File(path).exists();
	}

	/**
	 * 下载文件到 SessionApp.APK_FILE_PATH，失败返回 null
	 */
	public static File downLoadFile4try(String url, String fileName, Activity activity) {
		try {
			InputStream in = new URL(url).openStream();
			// A write failure inside FileUtils comes back as null and passes straight through. A
			// throw from openStream or close lands in the catch below and also yields null.
			File file = new FileUtils().writeToSDFromInput(SessionApp.APK_FILE_PATH, fileName, in);
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
