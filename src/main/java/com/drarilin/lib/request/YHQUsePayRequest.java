/*
 * Two coupon operations share one sender. Each start method builds a fresh form map and calls send
 * with a flag, and the flag alone picks which callback gets the "result" string. Pay requests go
 * to onYHQPayCallBack and use requests to onYHQUseCallBack. If the matching callback is null the
 * result is dropped, even when the other one is set. A body that is not JSON, or that lacks
 * "result", goes to the error listener as a plain VolleyError instead of a ParseError.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.tools.CNRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays an order with coupons (YHQ_PAY_URL) or sets or clears the coupon of an order
 * (YHQ_USE_URL). Both answer JSON whose "result" ("1" done, "1000" logged in elsewhere) goes to
 * the callback.
 */
public class YHQUsePayRequest {
    /**
     * Captured by Volley inside send for network errors, and read again when the answer cannot be
     * parsed.
     */
    Response.ErrorListener errorListener;
    private OnYHQPayCallBack onYHQPayCallBack;
    private OnYHQUseCallBack onYHQUseCallBack;

    public interface OnYHQPayCallBack {
        void onPayCallBack(String result);
    }

    public interface OnYHQUseCallBack {
        void onUseCallBack(String result);
    }

    public void setOnYHQPayCallBack(OnYHQPayCallBack onYHQPayCallBack) {
        this.onYHQPayCallBack = onYHQPayCallBack;
    }

    public void setOnUseCallBack(OnYHQUseCallBack onYHQUseCallBack) {
        this.onYHQUseCallBack = onYHQUseCallBack;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Sends no coupon id, only user, key, order and type. pay=true routes the answer to
     * onYHQPayCallBack.
     */
    public void startPayRequest(String userName, String key, String orderNumber, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("key", key);
        params.put("ordernumber", orderNumber);
        params.put("type", type);
        send(ForceConstant.YHQ_PAY_URL, params, true);
    }

    /**
     * Adds couponid to the four pay fields. pay=false routes the answer to onYHQUseCallBack.
     */
    public void startUseRequest(String userName, String key, String couponId, String orderNumber, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("key", key);
        params.put("couponid", couponId);
        params.put("ordernumber", orderNumber);
        params.put("type", type);
        send(ForceConstant.YHQ_USE_URL, params, false);
    }

    /**
     * The map is built fresh by each start method and returned as-is from getParams. Its values
     * are fixed when the start method was called.
     */
    private void send(String url, final Map<String, String> params, final boolean pay) {
        CNRequest request = new CNRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String result;
                        try {
                            // Throws when the body is not a JSON object or has no "result". The
                            // catch then reports the error and returns before either callback
                            // runs.
                            result = new JSONObject(response).getString("result");
                        } catch (Exception e) {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(new VolleyError(e));
                            }
                            return;
                        }
                        // Example: startUseRequest passes pay=false, so only the use callback can
                        // fire. If it is unset, the result is ignored.
                        if (pay && onYHQPayCallBack != null) {
                            onYHQPayCallBack.onPayCallBack(result);
                        } else if (!pay && onYHQUseCallBack != null) {
                            onYHQUseCallBack.onUseCallBack(result);
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }
}
