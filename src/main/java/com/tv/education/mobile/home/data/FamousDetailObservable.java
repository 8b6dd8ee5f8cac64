/*
 * Posts a teacher column request to the getteachervod endpoint and turns the JSON reply into a
 * FamousTeacherDetail with Gson. The column id, column name, user name and key go in a URL-encoded
 * form body. Listeners receive the parsed object on success, "fail" after any exception, and
 * "logOut" when the reply is exactly the logged-out body. The request runs synchronously on the
 * calling thread.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.google.gson.Gson;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.home.model.FamousTeacherDetail;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observable;

public class FamousDetailObservable extends Observable {
    String path = "http://203.0.113.10:8080/api/getteachervod?" +
            "columnid=415&columnname=sample_teacher" +
            "&username=guest&key=YOUR_KEY";

    /**
     * The famousTeacherDetail argument is only a local slot. Assigning the Gson result to it does
     * not change the caller's variable, so the parsed object reaches callers only as the observer
     * argument.
     */
    public void FamousDetailRequest(FamousTeacherDetail famousTeacherDetail, String name, String id) throws IOException {
        try {
            new FamousParser();
            String urlPath = ForceConstant.SERVER_PATH + "/getteachervod";
            // Each value is URL-encoded as UTF-8; a null id, name, user name or key makes
            // URLEncoder.encode throw, which ends in "fail".
            String param = "columnid=" + URLEncoder.encode(id, "UTF-8")
                    + "&columnname=" + URLEncoder.encode(name, "UTF-8") +
                    "&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") +
                    "&key=" + URLEncoder.encode(AppEDU.authorizedKey, "UTF-8");
            // the key is left out of the log
            Log.e("FamousDetailRequest", urlPath);
            URL url = new URL(urlPath);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.connect();
            // writeBytes keeps only the low byte of each char, which is enough because URL
            // encoding leaves only ASCII in the body.
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            // A non-200 status sends no notification at all.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                String Response;
                try {
                    Response = inputStreamString(in);
                } finally {
                    in.close();
                    httpConn.disconnect();
                }
                Log.e("JsonResponse", Response);
                try{
                    // The logged-out check is an exact string match. After "logOut" is sent, Gson
                    // parsing still runs, so listeners may also receive the parsed object.
                    if(Response.equals("{\"success\":0}")){
                        setChanged();
                        notifyObservers("logOut");
                    }
                    Gson gson = new Gson();
                    famousTeacherDetail = gson.fromJson(Response, FamousTeacherDetail.class);
                }catch(Exception e){
                    // After a parse error observers get "fail" only.
                    setChanged();
                    notifyObservers("fail");
                    e.printStackTrace();
                    return;
                }


                setChanged();
                notifyObservers(famousTeacherDetail);
            }
        } catch (Exception e) {
            setChanged();
            notifyObservers("fail");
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
