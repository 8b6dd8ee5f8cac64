/*
 * Posts the user name, a caller-supplied key and a coupon type to the coupon-list address. Gson
 * maps the JSON answer onto ItemYHQ for the callback. A Gson syntax failure becomes a ParseError
 * and stops the callback. Network errors go to the error listener that was set when startRequest
 * ran.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ItemYHQ;
import com.drarilin.lib.tools.CNRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the member's coupons (YHQ_LIST_URL, JSON) of the given type.
 */
public class YHQListRequest {
    /**
     * Passed to Volley at startRequest and re-read when JSON parsing fails, so set it before
     * starting.
     */
    Response.ErrorListener errorListener;
    private OnYHQListCallBack onYHQListCallBack;

    public interface OnYHQListCallBack {
        void OnListCallBack(ItemYHQ itemYHQ);
    }

    public void setOnListCallBack(OnYHQListCallBack onYHQListCallBack) {
        this.onYHQListCallBack = onYHQListCallBack;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void startRequest(final String userName, final String key, final String type) {
        CNRequest request = new CNRequest(Request.Method.POST, ForceConstant.YHQ_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ItemYHQ itemYHQ;
                        try {
                            // An empty body makes Gson return null rather than throw, so the
                            // callback may get null.
                            itemYHQ = new Gson().fromJson(response, ItemYHQ.class);
                        } catch (JsonSyntaxException e) {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(new ParseError(e));
                            }
                            // Keeps the callback from running and satisfies definite assignment of
                            // itemYHQ.
                            return;
                        }
                        if (onYHQListCallBack != null) {
                            onYHQListCallBack.OnListCallBack(itemYHQ);
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                params.put("key", key);
                // The type string is forwarded unchanged; this class gives no meaning to its
                // values.
                params.put("type", type);
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }
}
