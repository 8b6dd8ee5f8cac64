/*
 * Pays an order from the user's balance or coupon through the useMybalance endpoint and tells
 * Observers the outcome. startUseCard URL-encodes the order number, coupon type, action and money
 * along with the user name and application key, POSTs them, and reads the reply through
 * inputStreamString. Observers receive the server's payMoney string on success, or otherwise the
 * String "logOut" or "failed".
 */
package com.tv.education.mobile.usernew.data;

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
import java.net.URLEncoder;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 用余额或者年卡支付
 */
public class UseCardObservable extends Observable {

    /**
     * All four arguments must be non-null, because URLEncoder.encode throws on null and the catch
     * turns that into "failed" before any request is sent.
     */
    public void startUseCard(String ordernumber, String couponType, String action, String money) {

        try {
            String urlPath = ForceConstant.SERVER_PATH + "/" +
                    "useMybalance";
            String param = "username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8") + "&ordernumber=" + URLEncoder.encode(ordernumber, "UTF-8") + "&couponType=" + URLEncoder.encode(couponType, "UTF-8") + "&action=" + URLEncoder.encode(action, "UTF-8") + "&money=" + URLEncoder.encode(money, "UTF-8");


            URL url = new URL(urlPath);
            Log.e("UseCardObservable", "------>" + urlPath);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.connect();
            //建立输出流，向指向的URL传入参数
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            //获得响应状态
            int resultCode = httpConn.getResponseCode();
            // Only HTTP 200 is handled; for any other status nothing is read and no observer is
            // notified.
            if (HttpURLConnection.HTTP_OK == resultCode) {
                InputStream in = httpConn.getInputStream();
                String result;
                try {
                    result = inputStreamString(in);
                } finally {
                    in.close();
                    httpConn.disconnect();
                }
                Log.e("MessageCmsResult", "------>" + result);
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.optString("success");
                // success "0" is checked before the result code, so it yields "logOut" regardless
                // of "result".
                if (success.equals("0")) {

                    setChanged();
                    notifyObservers("logOut");
                } else {
                    String resultCode2 = jsonObject.optString("result");

                    if (resultCode2.equals("1")) {
                        String currentbalance = jsonObject.optString("currentbalance");
                        setChanged();
                        // getString, unlike optString, throws when payMoney is absent; the catch
                        // then sends "failed", so a reply with result "1" but no payMoney is
                        // reported as a failure.
                        notifyObservers(jsonObject.getString("payMoney"));
                    } else

                    {
                        setChanged();
                        notifyObservers("failed");
                    }

                }
            }
        } catch (Exception e) {

            setChanged();
            notifyObservers("failed");
            e.printStackTrace();
        }
    }


    /**
     * Joins the reply's lines without separators, using the platform default charset; the caller
     * closes the stream.
     */
    public String inputStreamString(InputStream in) throws IOException {
        StringBuffer resultBuffer = new StringBuffer();
        String tempLine;
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(inputStreamReader);

        while ((tempLine = reader.readLine()) != null) {
            resultBuffer.append(tempLine);
        }
        return resultBuffer.toString();
    }

}
