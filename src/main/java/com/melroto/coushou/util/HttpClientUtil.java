/*
 * Sends form-encoded GET and POST requests and multipart uploads over HttpURLConnection and
 * returns the response body. Every entry point opens its connection through open, which applies
 * one timeout to both connecting and reading. encode and the multipart writer both skip parameters
 * whose value is null. Response bodies are drained by read, which buffers the whole stream in
 * memory and then closes it, and string results are decoded as UTF-8. Failures, including HTTP
 * error statuses raised by getInputStream, reach the caller as exceptions.
 */
package com.melroto.coushou.util;

import com.melroto.coushou.model.GeoPoint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP访问工具类。参数值为null的项不发送；返回内容按原样给调用者。
 */
public class HttpClientUtil {
	private static final String CHARSET = "UTF-8";

	/**
	 * 上传文件对象
	 */
	public static class FormFile {
		private File file;
		private String name; // 表单字段名

		public void setFile(File file) {
			this.file = file;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Reads the whole body returned by getStreamByPost, so the stream is closed before the string
	 * is returned.
	 */
	public static String getStringByPost(String url, Map<String, String> params, int timeout) throws Exception {
		return new String(read(getStreamByPost(url, params, timeout)), CHARSET);
	}

	public static String getStringByGet(String url, Map<String, String> params, int timeout) throws Exception {
		String query = encode(params);
		// When no parameter has a non-null value, the URL is used unchanged and no trailing "?" is
		// added.
		HttpURLConnection conn = open(query.length() == 0 ? url : url + "?" + query, timeout);
		return new String(read(conn.getInputStream()), CHARSET);
	}

	public static InputStream getStreamByPost(String url, Map<String, String> params, int timeout) throws Exception {
		HttpURLConnection conn = open(url, timeout);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		conn.getOutputStream().write(encode(params).getBytes(CHARSET));
		// The caller owns this stream and must close it; getStringByPost does so through read.
		return conn.getInputStream();
	}

	/**
	 * 以multipart上传字段和文件，返回应答内容。headers与charset的位置调用者都传null，按UTF-8发送。
	 */
	public static byte[] postAsMultipart(String url, Map<String, String> params, List<FormFile> files,
			Map<String, String> headers, String charset, int timeout) throws IOException {
		// The same boundary string must open every part and, followed by "--", close the body.
		String boundary = "----coushou" + System.currentTimeMillis();
		HttpURLConnection conn = open(url, timeout);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> field : params.entrySet()) {
				if (field.getValue() != null) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
							+ "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(CHARSET));
				}
			}
		}
		if (files != null) {
			for (FormFile formFile : files) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + formFile.name
						+ "\"; filename=\"" + formFile.file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
				// Each file is read completely into memory, and its stream is closed by read,
				// before it is written. A large file therefore costs its full size in heap.
				out.write(read(new FileInputStream(formFile.file)));
				out.write("\r\n".getBytes(CHARSET));
			}
		}
		// This closing delimiter marks the end of the last part; without it the server cannot tell
		// where the body ends.
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.flush();
		return read(conn.getInputStream());
	}

	/**
	 * 同postAsMultipart；坐标点、headers与charset的位置调用者都传null。
	 */
	public static byte[] postMyAsMultipartWithGPS(String url, Map<String, String> params, GeoPoint geoPoint,
			List<FormFile> files, Map<String, String> headers, String charset, int timeout) throws IOException {
		return postAsMultipart(url, params, files, headers, charset, timeout);
	}

	private static HttpURLConnection open(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	/**
	 * Example: {a="1 2", b=null} encodes to "a=1+2". b is dropped, and no leading '&' appears
	 * because '&' is added only once the builder is non-empty. Map iteration order decides the
	 * parameter order.
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
							.append(URLEncoder.encode(param.getValue(), CHARSET));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1, and closes it in finally even
	 * when reading fails.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
