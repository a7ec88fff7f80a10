/*
 * Copies an input stream into a file under a given directory, and builds a view Intent for a file
 * whose MIME type is looked up from its extension.
 */
package com.lanmevan.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Creates missing parent directories, then copies in 4 KB chunks until read returns -1.
	 * Returns the written file, or null if any step throws. The input stream is not closed here,
	 * so the caller keeps that job.
	 */
	public File writeToSDFromInput(String path, String fileName, InputStream input) {
		File file = new File(path, fileName);
		try {
			file.getParentFile().mkdirs();
			OutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 按文件类型打开文件的 Intent
	 */
	public static Intent getAllIntent(String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		return intent;
	}
}
