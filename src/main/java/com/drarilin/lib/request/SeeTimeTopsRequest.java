/*
 * Posts the user name, a caller-supplied key and a count to the study-time ranking address. Gson
 * maps the JSON answer onto ItemSeeTimeTop, which is passed to the callback. Unlike the payment
 * requests, the key comes from the caller rather than from ForceApplication. Only a Gson syntax
 * failure is turned into a ParseError. Network errors go to whatever error listener was set when
 * startRequest ran.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ItemSeeTimeTop;
import com.drarilin.lib.tools.CNRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the study-time ranking (SEE_TIME_TOP_URL, JSON) with at most count members.
 */
public class SeeTimeTopsRequest {
    /**
     * Handed to Volley at startRequest for network errors, and read again at response time for
     * JSON errors.
     */
    Response.ErrorListener errorListener;
    private SeeTimeTopsCallBack timeTopsCallBack;

    public interface SeeTimeTopsCallBack {
        void OnListCallBack(ItemSeeTimeTop itemSeeTimeTop);
    }

    public void setTimeTopsCallBack(SeeTimeTopsCallBack timeTopsCallBack) {
        this.timeTopsCallBack = timeTopsCallBack;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void startRequest(final String userName, final String key, final String count) {
        CNRequest request = new CNRequest(Request.Method.POST, ForceConstant.SEE_TIME_TOP_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ItemSeeTimeTop itemSeeTimeTop;
                        try {
                            // Gson returns null for an empty body without throwing, so the
                            // callback can receive null. Only JsonSyntaxException is caught here.
                            itemSeeTimeTop = new Gson().fromJson(response, ItemSeeTimeTop.class);
                        } catch (JsonSyntaxException e) {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(new ParseError(e));
                            }
                            // Needed both to skip the callback and because itemSeeTimeTop is
                            // unassigned on this path.
                            return;
                        }
                        if (timeTopsCallBack != null) {
                            timeTopsCallBack.OnListCallBack(itemSeeTimeTop);
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                params.put("key", key);
                // The count is sent exactly as the caller's string. Nothing here checks that it is
                // numeric.
                params.put("count", count);
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }
}
