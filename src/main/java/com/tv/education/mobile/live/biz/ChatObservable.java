/*
 * Fetches a discussion room's status with a GET request and notifies observers with the parsed
 * RoomStatus. State is STATE_SUCCESS when parsing yields an object, and STATE_FAIL otherwise or on
 * a network error.
 */
package com.tv.education.mobile.live.biz;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.live.model.RoomStatus;
import com.tv.education.mobile.tools.GsonUtils;

public class ChatObservable extends DataObservable {
    public void getRoomStatus(String discussionId, String param) {
        StringBuffer sb = new StringBuffer(AppConsts.Api.API_DISCUSS_ROOM_STATUS);
        sb.append("?discussID=").append(discussionId)
                .append("&key=").append(param);
        StringRequest request = new StringRequest(Request.Method.GET, sb.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        Log.i("QTQ", "discussion state: " + data);
                        RoomStatus room = GsonUtils.format(data, RoomStatus.class);
                        // A null from GsonUtils.format marks the reply as unusable, but observers
                        // are still notified, with null data.
                        if (null == room) {
                            state = STATE_FAIL;
                        } else {
                            state = STATE_SUCCESS;
                        }
                        setChanged();
                        notifyObservers(room);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                state = STATE_FAIL;
                setChanged();
                // The error path notifies without an argument, so observers get null data and must
                // rely on state.
                notifyObservers();
            }
        });
        // The tag is per discussion, so cancelling it first drops an earlier pending status
        // request for the same discussion and leaves requests for other discussions alone.
        String tag = getClass().getName() + ".status." + discussionId;
        cancel(tag);
        request.setTag(tag);
        addRequest(request);
    }
}
