/*
 * Loads the detail items of a channel with a GET to SERVER_PATH + "/channel" plus the given path
 * and a query of epgname=vod, user name and key. Both overloads read the reply with
 * inputStreamString, send "logOut" if it holds the success="0" root, parse it with
 * QualityDetailParser, append the items to the caller's list and notify with no argument. The
 * longer overload also passes docid, isMonthLesson and isPastLive. An exception notifies with the
 * caller's list, so a null argument means success and the list means failure.
 */
package com.tv.education.mobile.home.data;

import android.text.TextUtils;
import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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
 */
public class QualityDetailObservable extends Observable {

	String path = "http://192.168.4.154:8080/drarilin/channel/705?epgname=vod&username=guest&key=YOUR_KEY";

	public void QualityClassRequest(ArrayList<QualityDetailClass> qualityDetailClasses, String urll, String docid, String isMonthLesson,
			String isPastLive) throws IOException {
		HttpURLConnection httpConn = null;
		try {
			QualityDetailParser qualityDetailParser = new QualityDetailParser();
			// urll is appended as-is, so it must start with "/" to form a separate segment; for
			// example "/705" gives …/channel/705.
			String urlPath = ForceConstant.SERVER_PATH + "/channel" + urll;
			// docid, isMonthLesson and isPastLive go into the query without URL encoding, unlike
			// the user name and key.
			String param = "?epgname=" + URLEncoder.encode("vod", "UTF-8") + "&username="
					+ URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key="
					+ URLEncoder.encode(AppEDU.authorizedKey, "UTF-8") + "&docid=" + docid + "&isMonthLesson="
						+ isMonthLesson + "&isPastLive=" + isPastLive ;
			Log.e("QualityDetailObservable", "------>" + urlPath + param);
			URL url = new URL(urlPath + param);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(false);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			if (httpConn.getResponseCode() == 200) {
				InputStream in = httpConn.getInputStream();
				String Response = inputStreamString(in);
				Log.d("TAG123", "response : " + Response);
				// This marker has no space before "/>", while the other overload checks <root
				// success="0" />; a reply triggers "logOut" only in the exact form its overload
				// tests.
				if (Response.contains("<root success=\"0\"/>")) {
					Log.e("logOut", "------>" + "logOutlogOut2222");
					setChanged();
					notifyObservers("logOut");
				}

				InputStream is = new ByteArrayInputStream(Response.getBytes("UTF-8"));
				// addAll appends to the caller's list rather than replacing it, so items from
				// earlier calls stay unless the caller clears it.
				qualityDetailClasses.addAll(qualityDetailParser.parse(is));
				setChanged();
				notifyObservers();

			}

		} catch (Exception e) {
			Log.e("QualityDetailObservable", "------>" + "fail");
			setChanged();
			notifyObservers(qualityDetailClasses);
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}


	public void QualityClassRequest(ArrayList<QualityDetailClass> qualityDetailClasses, String urll) throws IOException {
		HttpURLConnection httpConn = null;
		try {
			QualityDetailParser qualityDetailParser = new QualityDetailParser();
			String urlPath = ForceConstant.SERVER_PATH + "/channel" + urll;
			String param = "?epgname=" + URLEncoder.encode("vod", "UTF-8") +
					"&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key="
					+ URLEncoder.encode(AppEDU.authorizedKey, "UTF-8");
			Log.e("QualityDetailObservable", "------>" + urlPath + param);
			URL url = new URL(urlPath + param);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(false);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			Log.e("QualityDetailObservable", "------>" + "100" + urlPath);
			if (httpConn.getResponseCode() == 200) {
				InputStream in = httpConn.getInputStream();
				String Response = inputStreamString(in);

				if (Response.contains("<root success=\"0\" />")) {
					setChanged();
					notifyObservers("logOut");
				}
				
				// An empty reply is turned into an exception so that the catch block reports
				// failure with the list instead of parsing nothing.
				if (TextUtils.isEmpty(Response))
					throw new Exception("QualityDetailObservable : response is empty");

				InputStream is = new ByteArrayInputStream(Response.getBytes("UTF-8"));
				qualityDetailClasses.addAll(qualityDetailParser.parse(is));
				setChanged();
				notifyObservers();

			}

		} catch (Exception e) {
			Log.e("QualityDetailObservable", "------>" + "fail");
			setChanged();
			notifyObservers(qualityDetailClasses);
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}

	/**
	 * Appends "\n" after each line and closes the stream itself. On a read error it logs the error
	 * and returns the text read so far.
	 */
	public String inputStreamString(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
