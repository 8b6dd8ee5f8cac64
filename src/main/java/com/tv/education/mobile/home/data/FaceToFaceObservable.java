/*
 * Fetches the face-talk list from the face server with a GET request and passes one outcome to
 * Observable listeners. Listeners get the facetalkID string when the JSON field result is "1",
 * otherwise "fail". The body is read in a try/finally that closes the stream and disconnects
 * before the JSON is parsed.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

import org.json.JSONObject;

public class FaceToFaceObservable extends Observable {
    public void startRequestGetToken() throws IOException {
        try {
            String urlPath = ForceConstant.SERVER_FACEPATH+"/facetalk/list";
            URL url = new URL(urlPath);
            Log.e("FamousDetailSynParser", urlPath);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(false);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            // For a non-200 status, or any exception such as a network error or invalid JSON, no
            // observer is notified, so listeners get no callback at all in those cases.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                String response;
                try {
                    response = inputStreamString(in);
                } finally {
                    in.close();
                    httpConn.disconnect();
                }
                JSONObject jsonObject=new JSONObject(response);
                // optString returns an empty string for a missing key, so an absent result takes
                // the "fail" branch and an absent facetalkID is sent as an empty string.
                if(jsonObject.optString("result").equals("1")){
                    setChanged();
                    notifyObservers(jsonObject.optString("facetalkID"));
                }else{
                    setChanged();
                    notifyObservers("fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String inputStreamString(InputStream in) throws IOException {
        StringBuffer resultBuffer = new StringBuffer();
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String tempLine = null;
        while ((tempLine = reader.readLine()) != null) {
            resultBuffer.append(tempLine);
        }
        return resultBuffer.toString();
    }
}
