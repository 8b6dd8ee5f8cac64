/*
 * Requests chat credentials for a user with a GET request and notifies observers with the parsed
 * ChatInfo. State is STATE_SUCCESS when parsing yields an object, and STATE_FAIL on a parse or
 * network failure.
 */
package com.tv.education.mobile.live.biz;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tv.education.mobile.AppConsts;
import com.tv.education.mobile.live.model.ChatInfo;
import com.tv.education.mobile.tools.GsonUtils;

public class TokenObservable extends DataObservable {
    public void getToken(String userId, String userName, String userAvatar) {
        StringBuffer sb = new StringBuffer(AppConsts.Api.API_DISCUSS_TOKEN);
        // userName and userAvatar go through Uri.encode, while userId is appended unencoded. The
        // parameter name protraitURL is sent exactly as written.
        sb.append("?userID=").append(userId)
                .append("&userName=").append(android.net.Uri.encode(userName))
                .append("&protraitURL=").append(android.net.Uri.encode(userAvatar));
        StringRequest request = new StringRequest(Request.Method.GET, sb.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        Log.i("QTQ", "discussion token: " + data);
                        // A null ChatInfo sets STATE_FAIL, but observers still receive it as data.
                        ChatInfo chatInfo = GsonUtils.format(data, ChatInfo.class);
                        if (null == chatInfo) {
                            state = STATE_FAIL;
                        } else {
                            state = STATE_SUCCESS;
                        }
                        setChanged();
                        notifyObservers(chatInfo);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                state = STATE_FAIL;
                setChanged();
                notifyObservers();
            }
        });
        // There is one fixed tag, so each new call cancels any pending token request, whichever
        // user that request was for.
        String tag = getClass().getName() + ".token";
        cancel(tag);
        request.setTag(tag);
        addRequest(request);
    }
}
