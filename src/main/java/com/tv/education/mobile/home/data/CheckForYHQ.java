/*
 * Asks the server whether the logged-in user has a voucher to show, but only while the current
 * time lies inside the activity window set in ForceConstant. The answer reaches Observable
 * listeners as the string "1" or "0". "1" is sent only when the response says a voucher exists, is
 * not expired and has not been popped yet. Times are compared by turning each "yyyy-MM-dd
 * HH:mm:ss" string into epoch seconds with dataToFloadt, and getTime supplies the current time in
 * that format.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

import org.json.JSONObject;

public class CheckForYHQ extends Observable {
    public void CheckForYHQRequest() throws IOException {
        try {
            // The window is inclusive at the start and exclusive at the end: a current time equal
            // to ActStartTime passes, one equal to ActEndTime does not. Each side converts getTime
            // separately, so the clock is read twice.
            if (dataToFloadt(ForceConstant.ActStartTime) <= dataToFloadt(getTime()) && dataToFloadt(ForceConstant.ActEndTime) > dataToFloadt(getTime())) {
                String urlPath = ForceConstant.SERVER_PATH + "/hasvoucher?username=" + ForceApplication.loginInfo.getUserName() + "&key=" + ForceApplication.authorizedKey + "&actCode=" + ForceConstant.ActCode;
                // the key is left out of the log
                Log.e("CheckForYHQRequest", "---" + ForceConstant.SERVER_PATH + "/hasvoucher?username=" + ForceApplication.loginInfo.getUserName() + "&actCode=" + ForceConstant.ActCode);
                URL url = new URL(urlPath);
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.setUseCaches(false);
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                // A status other than 200 notifies no observer, unlike the other failure paths,
                // which send "0".
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpConn.getInputStream();
                    String Response = inputStreamString(in);
                    Log.e("CheckForYHQResponse", Response);
                    JSONObject jsonObject = new JSONObject(Response);
                    // JSONObject.get returns the stored object, so hasVoucher and notexpired match
                    // only when sent as the string "1"; a JSON number 1 comes back as an Integer
                    // and fails equals. A missing key throws JSONException, which the catch below
                    // turns into "0".
                    if ("1".equals(jsonObject.get("hasVoucher")) && "1".equals(jsonObject.get("notexpired")) && "0".equals(jsonObject.getString("isPoped"))) {
                        setChanged();
                        notifyObservers("1");
                    } else {
                        setChanged();
                        notifyObservers("0");
                    }

                }
            } else {
                setChanged();
                notifyObservers("0");
            }
        } catch (Exception e) {
            setChanged();
            notifyObservers("0");
            e.printStackTrace();
        }

    }


    /**
     * Reads until end of stream and joins the lines without separators, so "a\nb" becomes "ab".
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

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time in the device's default time zone and keeps the first
     * ten digits of its millisecond value, which for a 13-digit value is whole seconds:
     * 1500000000123 gives "1500000000", then 1.5E9. If parsing fails, re_time2 stays null and
     * Float.parseFloat throws, so the caller's catch handles it.
     */
    public Float dataToFloadt(String user_time) throws ParseException {
        String re_time;
        String re_time2 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = String.valueOf(l);
            re_time2 = re_time.substring(0, 10);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return Float.parseFloat(re_time2);
    }

    /**
     * Formats the current device time in the same pattern dataToFloadt parses, so the two can be
     * compared.
     */
    public String getTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());// new Date()为获取当前系统时间
    }

}
