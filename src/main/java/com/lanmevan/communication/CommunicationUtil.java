/*
 * Sends form-encoded HTTP requests and returns the response body as a UTF-8 string, or null on any
 * failure. communToService prefixes SUFFIX_URL to a relative path, while commitToServiceByPost
 * uses the address as given; both go through send.
 */
package com.lanmevan.communication;

import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与服务器通讯
 */
public class CommunicationUtil {
	// 服务器根地址，应用启动时由 service_suffix_url 设置
	public static String SUFFIX_URL;

	public static String communToService(String url, HttpRequest.HttpMethod method, boolean islist,
			Map<String, Object> params) {
		return send(SUFFIX_URL + url, method, params);
	}

	public static String commitToServiceByPost(String url, Map<String, String> params) {
		return send(url, HttpRequest.HttpMethod.POST, params);
	}

	static String send(String url, HttpRequest.HttpMethod method, Map<String, ?> params) {
		try {
			StringBuilder form = new StringBuilder();
			// Entries with null values are skipped, and each key and value is URL-encoded in UTF-8
			// and joined with &, so {a=x y, b=null} gives a=x+y.
			if (params != null) {
				for (Map.Entry<String, ?> e : params.entrySet()) {
					if (e.getValue() == null) {
						continue;
					}
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			boolean get = method == HttpRequest.HttpMethod.GET;
			HttpURLConnection conn = (HttpURLConnection) new URL(
					get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url).openConnection();
			// The connect timeout is ten seconds and the read timeout thirty, both in
			// milliseconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (!get) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws for error statuses, and the catch turns that into null like
			// any other failure.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
