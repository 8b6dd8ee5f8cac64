package com.drarilin.statistic.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * HTTP client of the statistic server at Configure.statisticURL: JSON bodies out, the answer
 * body (JSON text) back as a string.
 */
public class HttpUtil {

	/** POSTs the JSON object to statisticURL + path; returns the answer body, or null unless 200. */
	public String post(String path, JSONObject json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Configure.statisticURL + path).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(json.toString().getBytes("UTF-8"));
			os.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** GETs statisticURL + pathAndQuery; returns the answer body, or null unless 200. */
	public String httpGetString(String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Configure.statisticURL + pathAndQuery).openConnection();
		try {
			conn.setUseCaches(false);
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	private String readBody(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
