/*
 * Fetches the user's balances from the balanceList endpoint with a blocking HttpURLConnection POST
 * and publishes the result to Observers. startGetCardBalance sends the user name and application
 * key and reads the reply through inputStreamString. It then fills the caller's CardBalance with
 * the three balance strings and passes that same object to notifyObservers. Otherwise observers
 * receive the String "logOut" or "failed", so they tell outcomes apart by the argument's type or
 * value.
 */
package com.tv.education.mobile.usernew.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.usernew.model.CardBalance;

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
 * 得到余额信息
 */
public class GetCardBalanceObsevable extends Observable {

    /**
     * The connection is declared outside the try so that the finally can disconnect it on every
     * path, including exceptions; a non-200 status sends no notification, while any thrown
     * exception, such as a network error or malformed JSON, sends "failed".
     */
    public void startGetCardBalance(CardBalance cardBalance) {

        HttpURLConnection httpConn = null;
        try {
            String urlPath = ForceConstant.SERVER_PATH + "/" +
                    "balanceList";
            String param = "username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8");


            URL url = new URL(urlPath);
            Log.e("GetCardBalanceObsevable", "------>" + urlPath);
            httpConn = (HttpURLConnection) url.openConnection();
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
                // inputStreamString closes the reader, and with it this stream, so no separate
                // close is needed here.
                String result = inputStreamString(in);
                Log.e("MessageCmsResult", "------>" + result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("success").equals("0")) {

                    setChanged();
                    notifyObservers("logOut");
                } else {

                    // Balance fields missing from the reply become empty strings through optString
                    // rather than null.
                    if (jsonObject.optString("result").equals("1")) {
                        String nomalCurrentbalance = jsonObject.optString("nomalCurrentbalance");
                        String liveCurrentbalance = jsonObject.optString("liveCurrentbalance");
                        String vodCurrentbalance = jsonObject.optString("vodCurrentbalance");
                        cardBalance.setLiveCurrentbalance(liveCurrentbalance);
                        cardBalance.setVodCurrentbalance(vodCurrentbalance);
                        cardBalance.setNomalCurrentbalance(nomalCurrentbalance);

                        setChanged();
                        notifyObservers(cardBalance);
                    } else

                    {

                        setChanged();
                        notifyObservers("failed");
                    }

                }
            }
        } catch (Exception e) {

            // setChanged is repeated here because an exception can be thrown before any earlier
            // setChanged ran.
            setChanged();
            notifyObservers("failed");
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }


    /**
     * Joins the reply's lines without separators, using the platform default charset, and closes
     * the reader in a finally, which also closes the wrapped stream even if readLine throws.
     */
    public String inputStreamString(InputStream in) throws IOException {
        StringBuffer resultBuffer = new StringBuffer();
        String tempLine;
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(inputStreamReader);

        try {
            while ((tempLine = reader.readLine()) != null) {
                resultBuffer.append(tempLine);
            }
        } finally {
            reader.close();
        }
        return resultBuffer.toString();
    }

}
