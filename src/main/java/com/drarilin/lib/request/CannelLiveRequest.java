/*
 * Cancels the order for one channel by POSTing the channel id with the username and key to
 * /unorder. Unlike the requests built on CNRequest, it uses Volley's own StringRequest and parses
 * the reply with RootParser. It also logs the target and the raw response. A result of exactly "1"
 * calls onCannelLiveSuccess. Any other result from a non-null Root goes to onCannelLiveFailed with
 * that code, so the caller can tell failure kinds apart.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RootParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class  CannelLiveRequest implements Response.ErrorListener {
    private final String TAG = "CannelLiveRequest";
    private String channelid;
    private OnCannelLiveListener onCannelLiveListener;

    public CannelLiveRequest(String channelid){
        this.channelid = channelid;
    }

    public void setOnCannelLiveListener(OnCannelLiveListener cannelLiveListener) {
        this.onCannelLiveListener = cannelLiveListener;
    }

    public void startRequest() {
        String cannelLiveUrl = ForceConstant.SERVER_PATH + "/unorder";
        // The query string appears only in the log, to show the username and channel being
        // cancelled; the request itself sends these values in the POST body built by getParams.
        Log.i(TAG, "url->>" + cannelLiveUrl+"?"+ "username=" + ForceApplication.loginInfo.getUserName()+"&channelid="+channelid);
        StringRequest cannelLiveReq = new StringRequest(Request.Method.POST, cannelLiveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse---->" + response);
                try {
                    InputStream rootInputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    RootParser parser = new RootParser();
                    Root root = parser.parse(rootInputStream);
                    if (root != null && onCannelLiveListener != null) {
                        // equals is called on the result itself, so a Root whose result is null
                        // throws here; the catch below prints the exception and neither callback
                        // runs.
                        if(root.getResult().equals("1")) {
                            onCannelLiveListener.onCannelLiveSuccess();
                        }else{
                            onCannelLiveListener.onCannelLiveFailed(root.getResult());
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this) {
            // Called by Volley when it encodes the body, so the username and key are read at send
            // time rather than when startRequest is called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("channelid", channelid);
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };

        VolleyQueue.getRequestQueue().add(cannelLiveReq);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    /**
     * For each parsed reply the code calls at most one of these two methods; it calls neither when
     * parsing fails, the Root is null or no listener is set.
     */
    public interface OnCannelLiveListener{
        public void onCannelLiveSuccess();
        public void onCannelLiveFailed(String result);
    }
}
