/*
 * Requests one page of subject-channel items with a form-encoded POST to SERVER_PATH + "/getVod"
 * and hands the parsed list to observers. The reply is read as raw bytes, re-encoded as UTF-8 and
 * passed to QualityParser. A reply containing <root success="0" /> first sends "logOut", then is
 * still parsed and sent. An exception sends null instead, so observers may get a String, a list or
 * null from one request.
 */
package com.tv.education.mobile.home.data;

import android.text.TextUtils;
import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.home.model.QualityClass;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;

/**
 * 学科频道的获取
 * 
 * @ClassName: QualityClassObservable
 */
public class QualityClassObservable extends Observable {

	/**
	 * allQualityClasses is only a local slot: reassigning it leaves the caller's list untouched,
	 * so the result reaches callers only through the notification.
	 */
	public void QualityClassRequest(ArrayList<QualityClass> allQualityClasses, int page, String grade, String subject)
			throws IOException {
		HttpURLConnection httpConn = null;
		try {
			QualityParser qualityParser = new QualityParser();
			String urlPath = ForceConstant.SERVER_PATH + "/getVod";
			// Example: page 2 with an empty subject gives
			// grade=…&count=15&page=2&username=…&key=…&type=0 with no subject parameter; each text
			// value is URL-encoded as UTF-8.
			String param = "grade=" + URLEncoder.encode(grade, "UTF-8") + "&count=15"
					+ "&page=" + String.valueOf(page) + "&username="
					+ URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key="
					+ URLEncoder.encode(AppEDU.authorizedKey, "UTF-8") + "&type=" + String.valueOf(0)
					+ (TextUtils.isEmpty(subject) ? "" : "&subject=" + URLEncoder.encode(subject, "UTF-8"));
			URL url = new URL(urlPath);
			Log.i("QualityClassRequest", "------>" + urlPath + "?" + param);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.connect();
			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			// writeBytes writes one byte per char, which fits because every parameter is digits,
			// fixed text or URL-encoded ASCII.
			dos.writeBytes(param);
			dos.flush();
			dos.close();
			if (httpConn.getResponseCode() == 200) {
				InputStream in = httpConn.getInputStream();
				// intputStreamString2 decodes with the platform default charset before the text is
				// turned back into UTF-8 bytes below.
				String Response = intputStreamString2(in).toString();
				in.close();
				if (Response.contains("<root success=\"0\" />")) {
					setChanged();
					notifyObservers("logOut");
				}

				InputStream is = new ByteArrayInputStream(Response.getBytes("UTF-8"));
				allQualityClasses = qualityParser.parse(is);
				setChanged();
				notifyObservers(allQualityClasses);

			}

		} catch (Exception e) {
			setChanged();
			notifyObservers(null);
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}

	String path = "http://192.168.4.154:8080/drarilin/getVod?username=guest&grade=高中&page=1&count=15&type=0&key=YOUR_KEY";

	public String inputStreamString(InputStream in) throws IOException {
		StringBuffer resultBuffer = new StringBuffer();
		String tempLine = null;
		InputStreamReader inputStreamReader = new InputStreamReader(in);
		BufferedReader reader = new BufferedReader(inputStreamReader);

		while ((tempLine = reader.readLine()) != null) {
			resultBuffer.append(tempLine);
		}
		return resultBuffer.toString();
	}

	/**
	 * Reads one byte at a time until end of stream; on a read error it returns an empty string
	 * instead of throwing.
	 */
	public String intputStreamString2(InputStream inputStream) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int t = 0;
		try {
			while ((t = inputStream.read()) != -1) {
				baos.write(t);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		return baos.toString();
	}

}
