package com.tv.education.mobile.home.data;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the server that the event popup of ForceConstant.ActCode was shown to this member, so that
 * CheckForYHQ gets isPoped "1" from then on.
 */
public class ActPopStaticObservable {
    public void ActPopStaticRequest() throws IOException {
        String urlPath = ForceConstant.SERVER_PATH + "/setpoped?username=" + ForceApplication.loginInfo.getUserName()
                + "&key=" + ForceApplication.authorizedKey + "&actCode=" + ForceConstant.ActCode;
        HttpURLConnection httpConn = (HttpURLConnection) new URL(urlPath).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setRequestMethod("GET");
        try {
            httpConn.connect();
            httpConn.getResponseCode();
        } finally {
            httpConn.disconnect();
        }
    }
}
