/*
 * Posts a teacher name, type, user name and key to the getteacherlive endpoint and hands the XML
 * reply to FamousDetailSynParser. The parsed Channels are appended to the list the caller passes
 * in. Observers are then notified without an argument, so they read the results from that shared
 * list.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Channel;
import com.tv.education.mobile.AppEDU;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;

public class FamousDetailSynObservable extends Observable {
    String path = "http://203.0.113.10:8080/api/getteacherlive?" +
            "type=1&teachername=sample_teacher" +
            "&username=guest&key=YOUR_KEY";

    /**
     * Nothing is notified on a non-200 status or on any exception, including a price
     * FamousDetailSynParser cannot read as a number. Entries already in channels are kept, and a
     * failed parse adds nothing because addAll runs only after parse returns.
     */
    public void FamousDetailSynRequest(ArrayList<Channel> channels, String name, String type) throws IOException {
        try {
            FamousDetailSynParser famousDetailSynParser = new FamousDetailSynParser();
            String urlPath = ForceConstant.SERVER_PATH + "/getteacherlive";
            String param = "type=" + URLEncoder.encode(type, "UTF-8") + "&teachername=" + URLEncoder.encode(name, "UTF-8") +
                    "&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") +
                    "&key=" + URLEncoder.encode(AppEDU.authorizedKey, "UTF-8");
            URL url = new URL(urlPath);
            // the key is left out of the log
            Log.e("FamousDetailSynParser", urlPath);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.connect();
            // writeBytes drops the high byte of each char, which the URL-encoded, ASCII-only body
            // tolerates.
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                try {
                    channels.addAll(famousDetailSynParser.parse(in));
                } finally {
                    in.close();
                }
                setChanged();
                notifyObservers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
