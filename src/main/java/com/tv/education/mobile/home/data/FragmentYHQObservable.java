/*
 * Sends one message operation to the server as a JSON POST to SERVER_PATH + "use" and reports the
 * outcome to observers as 1 or 0. MessageCmsQuest builds the body from the uuid, the logged-in
 * user name, the fixed terminal "android", the message id and oper, then reads the reply with
 * inputStreamString. Observable notifies on the calling thread, so observers run wherever the
 * request ran.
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

public class FragmentYHQObservable extends Observable {

	public void MessageCmsQuest(String messageid, String oper, String uuid) {
		HttpURLConnection httpConn = null;
		try {
			QualityParser qualityParser = new QualityParser();
			String urlPath = ForceConstant.SERVER_PATH + "use";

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
			// The body is sent UTF-8 encoded.
			dos.write(jsonObject.toString().getBytes("UTF-8"));
			dos.flush();
			dos.close();
			// Any status other than 200 leaves observers unnotified.
			if (httpConn.getResponseCode() == 200) {
				InputStream in = httpConn.getInputStream();
				String body = inputStreamString(in);
				in.close();
				// Success requires the joined body to equal this text exactly; extra spaces or
				// fields give 0.
				if(body.equals("{\"result\":\"1\"}")){
					setChanged();
					notifyObservers(1);
				}
				else{
					setChanged();
					notifyObservers(0);
				}
			}
			
		} catch (Exception e) {
			// Any exception, such as a failed connection, reports 0 the same way as a rejected
			// reply.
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
	 * Decodes with the platform default charset and drops line breaks, so a multi-line reply
	 * arrives as one line.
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
