/*
 * Redeems a card password at the defraybalance endpoint and reports the outcome to Observers.
 * startUpCardBalance POSTs the password with the user name and application key and reads the reply
 * through inputStreamString. It then maps the JSON "result" code to an observer argument: the
 * filled UpCardLater on "1", or one of several status strings. The request blocks the calling
 * thread, and a non-200 status sends no notification.
 */
package com.tv.education.mobile.usernew.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.usernew.model.UpCardLater;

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
 * 充值余额或者年卡
 */
public class UpCardBalanceObservable extends Observable {

    /**
     * Mapping of outcomes to observer arguments: success "0" gives "logOut"; result "1" gives the
     * filled UpCardLater; "2" gives "cardWrong", "5" gives "carddid", "6" gives "cardused" and "7"
     * gives "cardout"; "4", any other code, or an exception gives "failed". For example, the reply
     * {"success":"1","result":"6"} notifies "cardused".
     */
    public void startUpCardBalance(String password, UpCardLater upCardLater) {

        try {
            String urlPath = ForceConstant.SERVER_PATH + "/" +
                    "defraybalance";
            String param = "password=" + URLEncoder.encode(password, "UTF-8") + "&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8");


            URL url = new URL(urlPath);
            Log.e("UpCardBalanceObservable", "------>" + urlPath);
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
            if (HttpURLConnection.HTTP_OK == resultCode) {
                InputStream in = httpConn.getInputStream();
                String result;
                try {
                    result = inputStreamString(in);
                } finally {
                    in.close();
                    // The stream and the connection are released in the finally before parsing, so
                    // the branches below work only on the string.
                    httpConn.disconnect();
                }
                Log.e("MessageCmsResult", "------>" + result);
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.optString("success");
                // success is checked first, so a reply with success "0" yields "logOut" whatever
                // its result code.
                if (success.equals("0")) {

                    setChanged();
                    notifyObservers("logOut");
                } else {
                    String resultCode2 = jsonObject.optString("result");

                    if (resultCode2.equals("1")) {
                        String price = jsonObject.optString("price");
                        String couponType = jsonObject.optString("couponType");
                        String balance = jsonObject.optString("currentbalance");
                        // The caller's UpCardLater is filled in place, and that same instance is
                        // passed to observers.
                        upCardLater.setCouponType(couponType);
                        upCardLater.setBalance(balance);
                        upCardLater.setPrice(price);

                        setChanged();
                        notifyObservers(upCardLater);
                    } else if (resultCode2.equals("4")) {

                        setChanged();
                        notifyObservers("failed");
                    } else if (resultCode2.equals("2")) {

                        setChanged();
                        notifyObservers("cardWrong");
                    } else if (resultCode2.equals("5")) {

                        setChanged();
                        notifyObservers("carddid");
                    } else if (resultCode2.equals("6")) {

                        setChanged();
                        notifyObservers("cardused");
                    } else if (resultCode2.equals("7")) {

                        setChanged();
                        notifyObservers("cardout");
                    } else {

                        // Unknown codes, including the empty string when "result" is absent, fall
                        // through to "failed".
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
