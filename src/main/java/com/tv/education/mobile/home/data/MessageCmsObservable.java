/*
 * Posts one message operation as JSON to SERVER_PATH2, used as-is with no path added, and tells
 * observers 1 when the reply is exactly {"result":"1"} and 0 otherwise. The body carries the uuid,
 * the logged-in user name, terminal "android", the message id and oper. inputStreamString supplies
 * the reply text, and notification happens on the calling thread.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

import org.json.JSONObject;

public class MessageCmsObservable extends Observable {

	public void MessageCmsQuest(String messageid, String oper, String uuid) {
		HttpURLConnection httpConn = null;
		try {
			QualityParser qualityParser = new QualityParser();
			String urlPath = ""+ ForceConstant.SERVER_PATH2;

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
			jsonObject.put("username", ForceApplication.loginInfo.getUserName());
			jsonObject.put("terminal", "android");
			jsonObject.put("messageid", messageid);
			jsonObject.put("oper", oper);
			URL url = new URL(urlPath);
			Log.e("MessageCmsQuest", "------>" + urlPath + "?" + jsonObject.toString());
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.connect();
			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			// The JSON is sent as UTF-8 bytes.
			dos.write(jsonObject.toString().getBytes("UTF-8"));
			dos.flush();
			dos.close();
			// A non-200 status ends the call with no notification at all.
			if (httpConn.getResponseCode() == 200) {
				InputStream in = httpConn.getInputStream();
				String result = inputStreamString(in);
				in.close();
				// Compared as an exact string, so any change in spacing or field order gives 0.
				if(result.equals("{\"result\":\"1\"}")){
					setChanged();
					notifyObservers(1);
				}
				else{
					setChanged();
					notifyObservers(0);
				}
			}
			
		} catch (Exception e) {
			// Exceptions from building, sending or reading the request report 0.
			setChanged();
			notifyObservers(0);
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}
	
	/**
	 * Joins lines without separators, decoding with the platform default charset.
	 */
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
}
