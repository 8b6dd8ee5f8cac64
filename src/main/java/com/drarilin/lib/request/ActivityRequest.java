/*
 * Posts the given user name and key to ACTIVITY_URL, parses the answer with ActivityParser and
 * passes the list to onActivityEntityGet, or passes null when parsing throws. Network failures go
 * only to errorListener.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ActivityEntity;
import com.drarilin.lib.parser.ActivityParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the member's activity and system messages (ACTIVITY_URL); callers count the unread ones.
 */
public class ActivityRequest {
    /**
     * Package-private and possibly null. Its value is captured when startRequest builds the
     * request, so setErrorListener must be called first for errors to be reported.
     */
    Response.ErrorListener errorListener;
    private OnActivityEntityGet onActivityEntityGet;

    public interface OnActivityEntityGet {
        void OnActivityGet(List<ActivityEntity> activityEntities);
    }

    public void setOnActivityEntityGet(OnActivityEntityGet onActivityEntityGet) {
        this.onActivityEntityGet = onActivityEntityGet;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * userName and key are final because the anonymous getParams reads them later, when Volley
     * builds the POST body.
     */
    public void startRequest(final String userName, final String key) {
        CNRequest request = new CNRequest(Request.Method.POST, ForceConstant.ACTIVITY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<ActivityEntity> entities = null;
                        try {
                            entities = new ActivityParser().parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With no listener set, the parsed result is dropped. The listener is read
                        // at callback time, so it may be set after startRequest as long as that
                        // happens before the answer arrives.
                        if (onActivityEntityGet != null) {
                            onActivityEntityGet.OnActivityGet(entities);
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                params.put("key", key);
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }
}
