/*
 * Reports a user joining or leaving a conference room through the server's /conf refresh command
 * over Volley, then notifies observers with the parsed BaseModel. joinRoom and leaveRoom differ
 * only in the action value, 0 or 1, that they pass to the private updateRoomState. Each room has
 * its own request tag, so a new update for a room first cancels any request still pending for that
 * room.
 */
package com.tv.education.mobile.tutorship.biz;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.tools.GsonUtils;
import com.tv.education.mobile.tutorship.model.BaseModel;

public class UpdateRoomStateObservable extends DataObservable {
    //更新房间状态
    private void updateRoomState(String roomId, final String action, final String userId, final String type) {
        StringBuffer uri = new StringBuffer(ForceConstant.SERVER_PATH + "/conf");
        uri.append("?cmd=refresh")
                .append("&roomId=")
                .append(roomId)
                .append("&action=")
                .append(action)
                .append("&userId=")
                .append(userId)
                .append("&type=")
                .append(type);
        Log.d(TAG, uri.toString());
        StringRequest request = new StringRequest(Request.Method.GET, uri.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "update room state: " + response);
                BaseModel model = GsonUtils.format(response, BaseModel.class);
                // A null from GsonUtils.format counts as failure. Any non-null model counts as
                // success, whatever its content.
                if (model==null) {
                    state = STATE_FAIL;
                } else {
                    state = STATE_SUCCESS;
                }
                setChanged();
                notifyObservers(model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors notify with no argument, unlike the parsed path, which always
                // passes the model, even when that model is null.
                state = STATE_FAIL;
                setChanged();
                notifyObservers();
            }
        });
        // For roomId "r7" the tag ends in ".update.r7". cancel runs before setTag, so only the
        // older request for the same room is dropped, and updates for other rooms are untouched.
        String tag = getClass().getName() + ".update." + roomId;
        cancel(tag);
        request.setTag(tag);
        addRequest(request);
    }

    //离开房间
    public void leaveRoom(String roomId, String userId, String type) {
        // Leaving sends action "1".
        updateRoomState(roomId, String.valueOf(1), userId, type);
    }

    //加入房间
    public void joinRoom(String roomId, String userId, String type) {
        // Joining sends action "0".
        updateRoomState(roomId, String.valueOf(0), userId, type);
    }
}
