/*
 * Posts the stored login name and key to a caller-supplied URL through the shared Volley queue,
 * parses the XML answer with ActParser and hands the list to the listener. The class is its own
 * error listener, so a network failure also ends in one callback, with null. The listener field is
 * read only when a callback runs, so it must be set before the answer arrives.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.MsgInfo;
import com.drarilin.lib.parser.ActParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the list of activities from the given URL. A failed request or an unreadable answer
 * reaches the listener as null.
 */
public class ActRequest implements Response.ErrorListener {
    private OnGetActivityDetailListener onGetActivityDetailListener;

    public interface OnGetActivityDetailListener {
        void onGetActivityDetailSuccess(List<MsgInfo> detail);
    }

    public void setOnActivityDetailListener(OnGetActivityDetailListener listener) {
        this.onGetActivityDetailListener = listener;
    }

    public void startRequest(String url) {
        CNRequest request = new CNRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<MsgInfo> detail = null;
                        try {
                            // The answer string is encoded back into UTF-8 bytes to feed the
                            // parser; a parse failure is only logged and leaves detail null.
                            detail = new ActParser().parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onGetActivityDetailListener != null) {
                            onGetActivityDetailListener.onGetActivityDetailSuccess(detail);
                        }
                    }
                }, this) {
            // Volley calls this when it builds the POST body, so the user name and key are read
            // from ForceApplication at send time, not when startRequest runs.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (onGetActivityDetailListener != null) {
            onGetActivityDetailListener.onGetActivityDetailSuccess(null);
        }
    }
}
