/*
 * Loads the user's trade history for one coupon type from the balanceTradeHistory endpoint and
 * publishes it to Observers. startGetCardHistory POSTs the user name, application key and
 * couponType, then reads the reply with inputStreamString. On success it turns each element of the
 * JSON "list" array into a CardHistory and appends it to the caller's list. Observers then get
 * that same list, or the String "logOut" or "failed", and the connection is disconnected in a
 * finally on every path.
 */
package com.tv.education.mobile.usernew.data;

import android.util.Log;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.usernew.model.CardHistory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 得到充值记录
 */
public class GetCardHistoryObservable extends Observable {

    /**
     * cardHistories is appended to and never cleared, so a list that already holds entries ends up
     * with old and new entries together; an empty "list" array notifies with the list unchanged.
     */
    public void startGetCardHistory(String couponType, ArrayList<CardHistory> cardHistories) {
        HttpURLConnection httpConn = null;
        try {
            String urlPath = ForceConstant.SERVER_PATH + "/" +
                    "balanceTradeHistory";
            // A null couponType makes URLEncoder.encode throw before any request is sent, and the
            // catch reports "failed".
            String param = "username=" + URLEncoder.encode(ForceApplication.loginInfo.getUserName(), "UTF-8") + "&key=" + URLEncoder.encode(ForceApplication.authorizedKey, "UTF-8") + "&couponType=" + URLEncoder.encode(couponType, "UTF-8");


            URL url = new URL(urlPath);
            Log.e("GetCardHistoryObse", "------>" + urlPath);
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
                String result;
                try {
                    result = inputStreamString(in);
                } finally {
                    // Only the stream is closed here; the outer finally releases the connection.
                    in.close();
                }
                Log.e("MessageCmsResult", "------>" + result);
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.optString("success");
                if (success.equals("0")) {

                    setChanged();
                    notifyObservers("logOut");
                } else {
                    String resultCode2 = jsonObject.optString("result");


                    if (resultCode2.equals("1")) {
                        // Each entry is stamped with the couponType the server echoes back, not
                        // the couponType that was requested.
                        String returnCouponType = jsonObject.optString("couponType");
                        // getJSONArray throws when "list" is missing or is not an array, and the
                        // catch turns that into "failed"; if a later element is not an object,
                        // getJSONObject throws partway through, leaving the earlier entries
                        // already added to the caller's list.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            CardHistory cardHistory = new CardHistory();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String title = jsonObject1.optString("title");
                            String tradeTime = jsonObject1.optString("tradeTime");
                            String tradeBalance = jsonObject1.optString("tradeBalance");
                            String description = jsonObject1.optString("description");
                            cardHistory.setTitle(title);
                            cardHistory.setCouponType(returnCouponType);
                            cardHistory.setTradeBalance(tradeBalance);
                            cardHistory.setTradeTime(tradeTime);
                            cardHistory.setDescription(description);
                            cardHistories.add(cardHistory);

                        }


                        setChanged();
                        notifyObservers(cardHistories);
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
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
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
