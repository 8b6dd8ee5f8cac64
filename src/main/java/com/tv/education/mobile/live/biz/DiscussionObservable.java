/*
 * Asks the server to close a discussion with a GET request and notifies observers with the parsed
 * Result. State is STATE_SUCCESS whenever a Result parses, whatever it contains, and STATE_FAIL on
 * a parse or network failure.
 */
package com.tv.education.mobile.live.biz;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.live.model.Result;
import com.tv.education.mobile.tools.GsonUtils;

public class DiscussionObservable extends DataObservable {
    public void close(String discussionId, String param) {
        StringBuffer sb = new StringBuffer(AppConsts.Api.API_DISCUSS_CLOSE);
        sb.append("?discussID=").append(discussionId)
                .append("&key=").append(param);
        StringRequest request = new StringRequest(Request.Method.GET, sb.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        Log.i("QTQ", "discussion close: " + data);
                        // A body that fails to parse gives null, so observers see STATE_FAIL with
                        // null data, the same as on a network error.
                        Result result = GsonUtils.format(data, Result.class);
                        if (null == result) {
                            state = STATE_FAIL;
                        } else {
                            state = STATE_SUCCESS;
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                state = STATE_FAIL;
                setChanged();
                notifyObservers();
            }
        });
        // The tag is the class name plus the discussion ID, without the ".status." infix used by
        // ChatObservable. Cancelling it first keeps only the latest close request per discussion.
        String tag = getClass().getName() + "." + discussionId;
        cancel(tag);
        request.setTag(tag);
        addRequest(request);
    }
}
