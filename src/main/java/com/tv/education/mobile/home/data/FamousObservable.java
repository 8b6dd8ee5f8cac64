/*
 * Posts an epg request for the vod list and parses the XML reply with FamousParser. The user name,
 * key and grade go in a URL-encoded form body. Parsed teachers are appended to the caller's list,
 * and observers are then notified with no argument. A reply containing the logged-out root sends
 * "logOut" first. The finally block releases the connection on every path once it was opened.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.AppEDU;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;

public class FamousObservable extends Observable {
    String path = "http://203.0.113.10:8080/api/epg?epgname=vod" +
            "&username=guest&key=YOUR_KEY";

    /**
     * An IOException from connecting, writing or reading is rethrown to the caller without
     * notifying observers. Any other exception is only printed, also without a notification, and a
     * non-200 status ends silently too.
     */
    public void FamousRequest(ArrayList<ItemFamousTeacher> itemFamousTeachers, String grade) throws IOException {
        HttpURLConnection httpConn = null;
        try {
            FamousParser famousParser = new FamousParser();
            String urlPath = ForceConstant.SERVER_PATH + "/epg";
            String param = "epgname=" + URLEncoder.encode("vod", "UTF-8")
                    + "&" + "username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") +
                    "&key=" + URLEncoder.encode(AppEDU.authorizedKey, "UTF-8")
                    + "&grade=" + URLEncoder.encode(grade, "UTF-8")
                    ;
            // the key is left out of the log
            Log.e("FamousObservable----->", urlPath);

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

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                String response;
                try {
                    response = inputStreamString(in);
                } finally {
                    in.close();
                }
                // Only that exact text, with double quotes and a space before "/>", is recognized.
                // After "logOut", the reply is still parsed and a second notification follows.
                if (response.contains("<root success=\"0\" />")) {
                    setChanged();
                    notifyObservers("logOut");
                }

                // The lines were joined without separators and are re-encoded as UTF-8 bytes for
                // the parser. inputStreamString decodes with the platform default charset, which
                // on Android is UTF-8, so the round trip keeps the text.
                InputStream is = new ByteArrayInputStream(
                        response.getBytes("UTF-8"));
                itemFamousTeachers.addAll(famousParser.parse(is));
                setChanged();
                notifyObservers();
            }
        } catch (IOException e) {
            // A failed connection reaches the caller, as the method declares.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * Reads until end of stream and drops line breaks, so "a\nb" becomes "ab"; XML markup is
     * unaffected, but text that spanned lines is merged.
     */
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
