/*
 * Queries a facetalk room's status with a Volley GET and hands the outcome to observers. The query
 * carries the room ID, the caller's key and the logged-in user's name, none of them URL-encoded.
 * The response handler copies the room fields into a RoomStateModel, sets the inherited state from
 * the result field, and then notifies with the model. Network errors and malformed JSON set
 * STATE_FAIL and notify with no argument. addRequest queues the request, and the method returns at
 * once.
 */
package com.tv.education.mobile.tutorship.biz;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.tutorship.model.RoomStateModel;

import org.json.JSONException;
import org.json.JSONObject;

//查询房间状态
public class QueryRoomStateObservable extends DataObservable {
    //可查询房间状态
    public void queryRoomState(final String facetalkID, final String key) {
        StringBuffer uri = new StringBuffer(ForceConstant.SERVER_FACEPATH + "/facetalk/getRoomStatus");
        uri.append("?cmd=query")
                .append("&facetalkID=")
                .append(facetalkID)
                .append("&key=")
                .append(key)
                .append("&userID=")
                .append(ForceApplication.loginInfo.getUserName());
        Log.d(TAG, uri.toString());
        StringRequest request = new StringRequest(Request.Method.GET, uri.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "query room state: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    RoomStateModel model = new RoomStateModel();
                    RoomStateModel.DataBean modelData = new RoomStateModel.DataBean();
                    // Each missing field becomes "" through optString rather than failing the
                    // parse.
                    modelData.setFacetalkID(object.optString("facetalkID"));
                    modelData.setFacetalkPic(object.optString("facetalkPic"));
                    modelData.setFacetalkTitle(object.optString("facetalkTitle"));
                    modelData.setTeacherID(object.optString("teacherID"));
                    modelData.setRoomFull(object.optString("roomFull"));
                    modelData.setFacetalkAgoraID(object.optString("facetalkAgoraID"));
                    modelData.setFacetalkChatRoomID(object.optString("facetalkChatRoomID"));
                    String result = object.optString("result");
                    model.setData(modelData);
                    // Logs the chat room ID and the Agora ID, to help trace which room the user
                    // will enter.
                    Log.e("房间信息3","------>融云Id="+model.getData().getFacetalkChatRoomID()+"----->声网Id="+model.getData().getFacetalkAgoraID());
                    // Any result other than "1", including a missing one (""), counts as failure.
                    // The model is still delivered, so observers must check state before using its
                    // data.
                    if (!result.equals("1")) {
                        state = STATE_FAIL;
                    } else {
                        state = STATE_SUCCESS;
                    }
                    setChanged();
                    notifyObservers(model);
                } catch (JSONException e) {
                    // Malformed JSON reaches observers with a null argument.
                    e.printStackTrace();
                    state = STATE_FAIL;
                    setChanged();
                    notifyObservers();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Observers can tell a network error (null argument) from a server-side failure,
                // which arrives as a model with STATE_FAIL.
                state = STATE_FAIL;
                setChanged();
                notifyObservers();
            }
        });
        addRequest(request);
    }
}
