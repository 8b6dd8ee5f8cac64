/*
 * Fetches live channel details for one column, teacher and document from getLiveChannel using
 * Volley's plain StringRequest, and passes the parsed channel list to a listener.
 * setOnGetEDUDetListener must run before the response arrives. startRequest logs a masked query
 * string before queuing the POST. A reply whose root has success="0" is still parsed, then marked
 * by appending an extra Channel.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.parser.EduChannelPaserNew;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDULiveDetRequest implements Response.ErrorListener {
    String columnid = "";
    String isMonthLesson = "";
    private String teachername;
    private String docid;
    OnGetEDUDetListener getEDUDetListener = null;
    
    public EDULiveDetRequest(String columnid, String isMonthLesson, String teachername, String docid) {
        this.columnid = columnid;
        this.isMonthLesson = isMonthLesson;
        this.teachername = teachername;
        this.docid = docid;
        
    }

    public void setOnGetEDUDetListener(OnGetEDUDetListener getEDUDetListener) {
        this.getEDUDetListener = getEDUDetListener;
    }
    
    public void startRequest() {
        String uri = ForceConstant.SERVER_PATH + "/getLiveChannel";
        
        StringRequest epgListReq = new StringRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                InputStream is = null;
                try {
                    Log.d("TAG123", "result : " + result);
                    is = new ByteArrayInputStream(result.getBytes("UTF-8"));
                    EduChannelPaserNew parser = new EduChannelPaserNew();
                    // The parser runs before the listener check, so a malformed reply throws into
                    // the catch blocks and no callback fires.
                    List<Channel> channels = parser.parse(is);
                    if (getEDUDetListener != null) {
                        // The appended Channel has only its column name set, to a fixed string.
                        // Callers can detect the success="0" reply by looking for that entry,
                        // which comes after any parsed channels.
                        if (result.contains("<root success=\"0\" />")) {
                            Channel channel = new Channel();
                            channel.setColumnName("掉线");
                            channels.add(channel);
                        }
                        getEDUDetListener.onGetEDUDetSuccess(channels);
                    }
                    
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this) {
            
            // Prefixing each value with "" turns null into the text "null", so a null teachername
            // is sent as teachername=null rather than as a null map value. The column id goes
            // under the key columid.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("columid", "" + columnid);
                params.put("isMonthLesson", "" + isMonthLesson);
                params.put("teachername", "" + teachername);
                params.put("docid", "" + docid);
                params.put("username", "" + ForceApplication.loginInfo.getUserName());
                params.put("key", "" + ForceApplication.authorizedKey);
                return params;
            }
        };
        Log.e("EDULiveDetRequest"
                , "---------------->" + uri
                + "?columid=" + columnid
                + "&isMonthLesson=" + isMonthLesson
                + "&teachername=" + teachername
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
    
    public interface OnGetEDUDetListener{
        void onGetEDUDetSuccess(List<Channel> channels);
    }

}
