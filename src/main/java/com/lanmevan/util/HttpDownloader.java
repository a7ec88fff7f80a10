/*
 * Fetches content over HTTP with HttpURLConnection, either as text or saved to a file through
 * FileUtils. download reads the whole reply as UTF-8 text. downFile skips the network when the
 * file already exists and otherwise streams the reply to disk through getInputStreamFromUrl. Each
 * call overwrites the shared url field.
 */
package com.lanmevan.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;
	/**
	 * 根据url读取文本内容
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr){
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try{
			//创建一个URL对象
			url = new URL(urlStr);
			//创建一个HTTP链接
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			//使用IO流读取数据
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream(),"UTF-8"));
			// readLine strips line endings, so "\n" is put back only between lines: "a\nb\n"
			// becomes "a\nb". After an exception, the text read so far is returned, which may be
			// "".
			while((line = buffer.readLine()) != null){
				// 保留行之间的换行
				if(sb.length() > 0){
					sb.append("\n");
				}
				sb.append(line);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				buffer.close();			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * @param urlStr 	完整URL地址，必须带有文件名
	 * @param path		需加/结尾
	 * @param fileName	文件名，带后缀
	 * @return -1:文件下载出错	0:文件下载成功	1:文件已经存在
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		int result = -1;
		try {
			FileUtils fileUtils = new FileUtils();
			// Returns 1 before any connection is opened when the file is already there.
			if (fileUtils.isFileExist(path + fileName)) {
				result = 1;
				return result;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtils.writeToSDFromInput(path, fileName,
						inputStream);
				if (resultFile == null) {
					result = -1;
				} else {
					result = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				inputStream.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 根据URL得到输入流
	 *
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		// The caller owns the returned stream and must close it, as downFile does in its finally
		// block.
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}
}
