/*
 * Sends a listening code to the server's setcode endpoint as a form POST through the shared Volley
 * queue, and reports one string back through OnBuyChannelListener. The response body is parsed by
 * RechargeParser into a Root, and its result goes to the listener. Parser exceptions and Volley
 * errors go to the same callback as their toString text, so callers get server result codes and
 * error text on one path. The form fields come from ForceApplication's static login info and key.
 */
package com.tv.education.mobile.user;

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
     * Single callback for every reported outcome: the parsed server result, or else the text of
     * the exception or Volley error.
     */
    public interface OnBuyChannelListener {
        void onBuyChannelSuccess(String result);
    }

    public void startGetCode(final String code, final OnBuyChannelListener onBuyChannelListener) {
        StringBuffer url = new StringBuffer(String.valueOf(ForceConstant.SERVER_PATH));
        url.append("/setcode");

        Log.e("www", ".........startGetCode........url:" + url.toString());
        CNRequest request = new CNRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("www", ".........result:" + s);

                        InputStream is;
                        try {
                            is = new ByteArrayInputStream(s.getBytes("UTF-8"));
                            RechargeParser parser = new RechargeParser();
                            Root root = parser.parse(is);
                            Log.e("www", ".........root:" + root + "....getResult():" + (root != null ? root.getResult() : null));
                            if (root != null) {
                                if (onBuyChannelListener != null) {
                                    onBuyChannelListener.onBuyChannelSuccess(root.getResult());
                                }
                            }

                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                            if (onBuyChannelListener != null) {
                                onBuyChannelListener.onBuyChannelSuccess(e1.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onBuyChannelListener != null) {
                                onBuyChannelListener.onBuyChannelSuccess(e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (onBuyChannelListener != null) {
                    onBuyChannelListener.onBuyChannelSuccess(volleyError.toString());
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", ForceApplication.loginInfo.getUserName());
                map.put("code", code);
                map.put("key", ForceApplication.authorizedKey);
                return map;
            }
        };
        // The request runs asynchronously, so startGetCode returns before any callback fires.
        VolleyQueue.getRequestQueue().add(request);
    }
}
