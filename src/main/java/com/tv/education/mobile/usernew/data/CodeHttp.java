/*
 * Sends a code to the server's setcode endpoint through the shared Volley queue and hands the
 * outcome to an OnBuyChannelListener. startGetCode returns at once, and the POST form fields come
 * from getParams. The reply is parsed with RechargeParser inside Volley's callback. The success
 * and error paths both call the same listener method, so the listener receives either the parsed
 * result or the error text.
 */
package com.tv.education.mobile.usernew.data;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RechargeParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CodeHttp {


    /**
     * The listener may be null; the request is still sent, and its outcome is only logged.
     */
    public void startGetCode(final String code, final OnBuyChannelListener onBuyChannelListener) {

        StringBuffer url = new StringBuffer(ForceConstant.SERVER_PATH + "/setcode");

        Log.e("www", ".........startGetCode........url:" + url.toString());

        CNRequest request = new CNRequest(Request.Method.POST, url.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("www", ".........result:" + result);
                try {
                    // The response string is turned back into UTF-8 bytes because the parser reads
                    // from an InputStream.
                    InputStream is = new ByteArrayInputStream(
                            result.getBytes("UTF-8"));
                    RechargeParser parser = new RechargeParser();
                    Root root;

                    root = parser.parse(is);
                    Log.e("www", ".........root:" + root + "....getResult():" + (root != null ? root.getResult() : null));

                    // A null root, a parse exception or a null listener all end without any
                    // callback.
                    if (root != null && onBuyChannelListener != null) {
                        onBuyChannelListener.onBuyChannelSuccess(root.getResult());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (onBuyChannelListener != null) {
                    // The error's toString text goes through onBuyChannelSuccess as well, so the
                    // method alone does not tell a caller whether it got a server result or an
                    // error.
                    onBuyChannelListener.onBuyChannelSuccess(error.toString());
                }
            }
        }) {
            // Volley calls getParams when it builds the POST body, so the user name and key are
            // read when the request is sent, not when startGetCode is called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", ForceApplication.loginInfo.getUserName());
                map.put("code", code);
                map.put("key", ForceApplication.authorizedKey);
                return map;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }



    /**
     * Single callback used for both the success path and the error path.
     */
    public interface OnBuyChannelListener {
        void onBuyChannelSuccess(String responseStr);
    }


}
