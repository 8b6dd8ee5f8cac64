/*
 * Fetches the teachers of one channel with a form-encoded POST to SERVER_PATH +
 * "/getChannelTeacheres" and maps the JSON reply onto a QualityThreeClass with Gson. Observers get
 * the parsed object on success. On an exception they get the object passed in, or the parsed one
 * if parsing had already finished.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.google.gson.Gson;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.home.model.QualityThreeClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observable;

public class QualityClassThreeObervable extends Observable {
	public void QualityClassThreeRequest(QualityThreeClass qualityThreeClasse, String columid) throws IOException {
		HttpURLConnection httpConn = null;
		try {
			QualityDetailParser qualityDetailParser = new QualityDetailParser();
			String urlPath = ForceConstant.SERVER_PATH + "/getChannelTeacheres";
			// The body starts with "&" and ends with the URL-encoded columid; user name and key
			// come from the global login info and authorized key.
			String param = "&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key="
					+ URLEncoder.encode(AppEDU.authorizedKey, "UTF-8") + "&columid="
					+ URLEncoder.encode(columid, "UTF-8");
			Log.e("QualityDetailObservable", "------>" + urlPath + "?" + param);
			URL url = new URL(urlPath);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.connect();
			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			dos.writeBytes(param);
			dos.flush();
			dos.close();
			// Other status codes end the call with no notification.
			if (httpConn.getResponseCode() == 200) {
				InputStream in = httpConn.getInputStream();
				String Response;
				// The finally block closes the response stream even when reading fails.
				try {
					Response = inputStreamString(in);
				} finally {
					in.close();
				}
				Gson gson = new Gson();
				// Rebinding the parameter does not reach the caller; the new object is visible to
				// observers only.
				qualityThreeClasse = gson.fromJson(Response,QualityThreeClass.class);
				setChanged();
				notifyObservers(qualityThreeClasse);

			}

		} catch (Exception e) {
			Log.e("QualityDetailObservable", "------>" + "fail");
			setChanged();
			notifyObservers(qualityThreeClasse);
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}

	/**
	 * Joins lines with no separators, decoding with the platform default charset.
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
