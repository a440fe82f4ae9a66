/*
 * Small helpers over HttpURLConnection: open() escapes the URL and sets 15 s timeouts, get() opens
 * and reads, and post() form-encodes the pairs, writes them, then reads. read() turns a 2xx body
 * into a UTF-8 string, returns null for any other code and disconnects in every case, so a
 * connection passed to it cannot be used again.
 */
package com.zaldavex.library.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtil {

	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 15000;

	public static String get(String url) throws Exception {
		return read(open(url));
	}

	/** 以表单 (application/x-www-form-urlencoded) 方式提交 */
	public static String post(String url, List<? extends NameValuePair> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Null params give an empty body, and a pair whose value is null is sent as a bare name,
		// e.g. a=1&b.
		if (params != null) {
			for (NameValuePair p : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), CHARSET));
				if (p.getValue() != null) {
					body.append('=').append(URLEncoder.encode(p.getValue(), CHARSET));
				}
			}
		}
		HttpURLConnection conn = open(url);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.toString().getBytes(CHARSET));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// If writing the body fails, the connection is dropped here, because read(), which
			// would otherwise disconnect it, is never reached.
			conn.disconnect();
			throw e;
		}
		return read(conn);
	}

	/** 打开连接，地址中的中文、空格等字符按 UTF-8 转义 */
	public static HttpURLConnection open(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(CHARSET)) {
			int c = b & 0xff;
			// Printable ASCII passes through except characters that are illegal in URLs;
			// everything else, including every byte of a multi-byte UTF-8 character, is escaped.
			// '%' itself passes, so an already escaped URL stays unchanged.
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				// Two uppercase hex digits per byte, e.g. a space (0x20) becomes %20.
				sb.append(String.format("%%%02X", c));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 读取响应内容，非 2xx 返回 null */
	public static String read(HttpURLConnection conn) throws Exception {
		try {
			// Integer division keeps only 200 to 299: 204 / 100 is 2, while 304 or 404 give 3 or 4
			// and return null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString(CHARSET);
		} finally {
			conn.disconnect();
		}
	}
}
