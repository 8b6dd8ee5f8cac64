/*
 * Closes a facetalk room with a blocking GET to the close endpoint and passes the outcome to
 * observers as a string. The room ID and key are URL-encoded into the query. A 200 reply is read
 * whole and parsed as JSON: result "1" yields the token field, and anything else yields "fail".
 * Because the call blocks on network I/O, callers must run it off the Android main thread, and
 * observers are notified on that calling thread.
 */
package com.tv.education.mobile.tutorship.biz;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observable;

import org.json.JSONObject;

public class LogoutObserbable extends Observable {
    public void startRequestLogout(String facetalkID) throws IOException {

        try {
            String aUrl = ForceConstant.SERVER_FACEPATH + "/facetalk/close";
            String mParam = "?facetalkID=" + URLEncoder.encode(facetalkID, "UTF-8")
                    + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8");
            URL url = new URL(aUrl + mParam);
            Log.e("FamousDetailSynParser", aUrl + mParam);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.connect();
            // A status other than 200 notifies nobody. Every exception is caught below and
            // notifies "fail", so the declared IOException never leaves this method.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                String jsonResult;
                try {
                    jsonResult = inputStreamString(is);
                } finally {
                    is.close();
                    conn.disconnect();
                }
                JSONObject json = new JSONObject(jsonResult);
                String result = json.optString("result");
                if (result.equals("1")) {
                    setChanged();
                    // optString gives "" when token is absent, so observers cannot tell a missing
                    // token from an empty one.
                    notifyObservers(json.optString("token"));
                } else {
                    setChanged();
                    notifyObservers("fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setChanged();
            notifyObservers("fail");
        }
    }

    /**
     * readLine drops the line breaks, so the lines are joined with no separator, which still works
     * for JSON. The reader decodes with the platform default charset.
     */
    public String inputStreamString(InputStream is) throws IOException {
        StringBuffer out = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        while ((line = br.readLine()) != null) {
            out.append(line);
        }
        return out.toString();
    }
}
