/*
 * Sends payment requests to the server over a blocking HttpURLConnection POST and reports the
 * outcome to registered Observers through the notifyObservers argument. AdddMoney pays with a card
 * id and copies the returned price and balance into the caller's MoneyBean. UseMoney applies the
 * balance to an order number with a given action. Both build a URL-encoded form body with the
 * logged-in user's name and the application key, read the whole reply through inputStreamString,
 * and branch on the JSON "success" and "result" fields.
 */
package com.tv.education.mobile.usernew.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.home.model.MoneyBean;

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
 * 余额交费
 */
public class AdddMoneyObeservable extends Observable {
    private MoneyBean moneyBean;

    /**
     * Observers receive "logOut" when success is "0", the price string when result is "1" (after
     * the MoneyBean is updated), and "failed" for any other result. No notification is sent for a
     * non-200 status, or when a step throws, because the catch only prints the stack trace.
     */
    public void AdddMoney(String cardId, MoneyBean moneyBean) {

        try {
            this.moneyBean = moneyBean;
            String urlPath = ForceConstant.SERVER_PATH + "/" +
                    "defray";
            // Each value goes through URLEncoder, so the body is ASCII-only form encoding: a user
            // name containing a space or '&' becomes '+' or '%26' instead of splitting the
            // key=value pairs.
            String param = "card=" + URLEncoder.encode(cardId, "UTF-8") + "&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8");


            URL url = new URL(urlPath);
            Log.e("MessageCmsQuest", "------>" + urlPath);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.connect();
            //建立输出流，向指向的URL传入参数
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            // writeBytes keeps only the low byte of each char, which loses nothing here because
            // URLEncoder output is pure ASCII.
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            //获得响应状态
            int resultCode = httpConn.getResponseCode();
            // Only HTTP 200 is handled; for any other code nothing is read and no observer is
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
                // optString yields an empty string for a missing key, so these equals checks never
                // see null; success "0" is checked first and wins over any "result" value.
                if (jsonObject.optString("success").equals("0")) {

                    // setChanged must come before notifyObservers, otherwise Observable skips the
                    // notification.
                    setChanged();
                    notifyObservers("logOut");
                } else {

                    if (jsonObject.optString("result").equals("1")) {
                        String price = jsonObject.optString("price");
                        String currentbalance = jsonObject.optString("currentbalance");
                        // The bean is updated before observers run, so an observer that reads it
                        // sees the new price and balance.
                        moneyBean.setPrice(price);
                        moneyBean.setCurrentbalance(currentbalance);


                        setChanged();
                        notifyObservers(price);
                    } else {

                        setChanged();
                        notifyObservers("failed");
                    }

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Joins the lines without separators, so a reply "{\n\"a\":1}" becomes "{\"a\":1}", which
     * JSONObject still parses; the reader uses the platform default charset and is not closed
     * here, because the caller closes the stream.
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

    /**
     * Follows the same request flow as AdddMoney against the usebalance endpoint; on result "1"
     * observers get the currentbalance string, and if any step throws they get the Integer 0
     * rather than a String, so observers have to check the argument's type.
     */
    public void UseMoney(String ordernumber, String action) {

        try {
            String urlPath = ForceConstant.SERVER_PATH + "/" +
                    "usebalance";
            String param = "ordernumber=" + URLEncoder.encode(ordernumber, "UTF-8") + "&action=" + URLEncoder.encode(action, "UTF-8") + "&username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8");


            URL url = new URL(urlPath);
            Log.e("MessageCmsQuest", "------>" + urlPath);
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
                    httpConn.disconnect();
                }
                Log.e("MessageCmsResult", "------>" + result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("success").equals("0")) {

                    setChanged();
                    notifyObservers("logOut");
                } else {

                    if (jsonObject.optString("result").equals("1")) {

                        String currentbalance = jsonObject.optString("currentbalance");
                        setChanged();
                        notifyObservers(currentbalance);
                    } else

                    {


                        setChanged();
                        notifyObservers("failed");
                    }

                }
            }
        } catch (Exception e) {


            setChanged();
            notifyObservers(0);
            e.printStackTrace();
        }
    }
}
