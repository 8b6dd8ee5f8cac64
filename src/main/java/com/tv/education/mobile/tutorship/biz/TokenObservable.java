package com.tv.education.mobile.tutorship.biz;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppEDU;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observable;

import org.json.JSONObject;

public class TokenObservable extends Observable {
    /**
     * Blocking network call for the main thread's callers to avoid. The display name falls back to
     * the user name when truename is null or empty. Both ForceApplication.loginInfo and
     * AppEDU.loginInfo are read, and a null phone makes URLEncoder.encode throw, which is caught
     * and reported to observers as "fail".
     */
    public void startRequestGetToken() throws IOException {

        try {
            String aUrl = ForceConstant.SERVER_FACEPATH + "/facetalk/getToken";
            String mParam;
            if (ForceApplication.loginInfo.getTruename()==null||ForceApplication.loginInfo.getTruename().isEmpty())
            {
                mParam = "?userName=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8")
                        + "&userID=" + URLEncoder.encode(AppEDU.loginInfo.getUserName(), "UTF-8")
                        + "&protraitURL=" + URLEncoder.encode(AppEDU.loginInfo.getPhone(), "UTF-8");
            }
            else
            {
                mParam = "?userName=" + URLEncoder.encode(ForceApplication.loginInfo.getTruename(), "UTF-8")
                        + "&userID=" + URLEncoder.encode(AppEDU.loginInfo.getUserName(), "UTF-8")
                        + "&protraitURL=" + URLEncoder.encode(AppEDU.loginInfo.getPhone(), "UTF-8");
            }
            URL url = new URL(aUrl + mParam);
            Log.e("FamousDetailSynParser", aUrl + mParam);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.connect();
            // A status other than 200 notifies observers with "fail".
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
                // Observers get the token string on result "1", otherwise the literal "fail".
                if (result.equals("1")) {
                    setChanged();
                    notifyObservers(json.optString("token"));
                } else {
                    setChanged();
                    notifyObservers("fail");
                }
            } else {
                conn.disconnect();
                setChanged();
                notifyObservers("fail");
            }
        } catch (Exception e) {
            // Every failure ends here and notifies observers with "fail", so the declared IOException is never thrown.
            e.printStackTrace();
            setChanged();
            notifyObservers("fail");
        }
    }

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
