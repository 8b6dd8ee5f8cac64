/*
 * Fetches the live channels for one teacher column from getteacherlive and hands the parsed list
 * to a listener. The column id is fixed at construction and the listener is registered with
 * setOnGetEDULivesByteacherListener. startRequest queues the POST after logging an equivalent
 * query string with the key masked. Replies are parsed with the same EduChannelParser as the
 * mixed-live list request.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.parser.EduChannelParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDULivesByteacherRequest implements Response.ErrorListener {
    String mColumnid;
    OnGetEDULivesByteacherSuccessListener onEDULivesByteacherSuccessListener = null;
    
    public EDULivesByteacherRequest(String columnid) {
        mColumnid = columnid;
    }
    
    public void setOnGetEDULivesByteacherListener(
            OnGetEDULivesByteacherSuccessListener onEDULivesByteacherSuccessListener) {
        this.onEDULivesByteacherSuccessListener = onEDULivesByteacherSuccessListener;
    }
    
    public void startRequest() {
        String uri = ForceConstant.SERVER_PATH + "/getteacherlive";
        
        CNRequest epgListReq = new CNRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resault) {
                        InputStream is = null;
                        try {
                            is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                            EduChannelParser parser = new EduChannelParser();
                            // The list is passed on exactly as the parser returns it, with no null
                            // or empty check. Parse failures are caught below and skip the
                            // callback.
                            List<Channel> channels = parser.parse(is);
                            if (onEDULivesByteacherSuccessListener != null) {
                                onEDULivesByteacherSuccessListener.onGetEDULivesByteacherSuccess(
                                        channels);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, this) {
            
            // Evaluated when Volley builds the body. ForceApplication.loginInfo must be non-null
            // then, since getUserName is called on it without a check.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("columnid", mColumnid);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        // Dereferences ForceApplication.loginInfo immediately, so startRequest needs a logged-in
        // state before anything is queued. The key is shown only as asterisks.
        Log.e("getteacherlive",
                "--------------->" + uri + "?columnid=" + mColumnid
                + "&username=" + ForceApplication.loginInfo.getUserName()
                + "&key=***");
        VolleyQueue.getRequestQueue().add(epgListReq);
    }
    
    /**
     * No callback runs on failure, so callers get nothing on network or server errors.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        
    }
    
    public interface OnGetEDULivesByteacherSuccessListener {
        void onGetEDULivesByteacherSuccess(List<Channel> channels);
    }
}
