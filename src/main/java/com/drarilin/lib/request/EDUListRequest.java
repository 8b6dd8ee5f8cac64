/*
 * Requests the mixed live channel list for a subject and grade from getMixedLive and reports the
 * result, together with the subject string, to one listener. Each startRequest first cancels any
 * queued request tagged with the same URL, so only the newest call delivers. The listener receives
 * three kinds of result through the same callback: null when the server answers with a success="0"
 * root, a new MYList on a network error, and the parsed list otherwise.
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
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.parser.EduChannelParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDUListRequest implements Response.ErrorListener {
    String columnUrl = "";
    String grade = "高中";
    OnGetEDUListListener getEDUListener = null;
    
    public EDUListRequest(String columnUrl, String grade) {
        this.columnUrl = columnUrl;
        this.grade = grade;
    }
    
    public void setOnGetEDUListListener(OnGetEDUListListener getEDUListener){
        this.getEDUListener = getEDUListener;
    }
    
    public void startRequest() {
        String uri = ForceConstant.SERVER_PATH + "/getMixedLive";
        // Logs only when a login name exists, and the key appears only as asterisks.
        if (ForceApplication.loginInfo != null
                && ForceApplication.loginInfo.getUserName() != null) {
            Log.e("www/getlive", getClass().toString() + ".............url = " + uri
                    + "?subject=" + columnUrl + "&username="
                    + ForceApplication.loginInfo.getUserName() + "&key=***"
                    + "&grade="+grade);
        }
        // Works together with setTag(uri) below. Volley cancels every request carrying this tag,
        // and a cancelled request delivers neither a response nor an error, so earlier calls
        // cannot hand a stale list to the listener.
        VolleyQueue.getRequestQueue().cancelAll(uri);
        CNRequest epgListReq = new CNRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {
                    
                    @Override
                    public void onResponse(String resault) {
                        Log.e("www", EDUListRequest.this.toString()+".........resault:" + resault);
                        InputStream is = null;
                        try {
                            // The check matches the exact text <root success="0" />, spacing
                            // included. When it matches and a listener is set, the listener gets
                            // null and parsing is skipped. With no listener, the reply falls
                            // through to the parser.
                            if(resault.contains("<root success=\"0\" />")&&getEDUListener!=null){
                                getEDUListener.onGetEDUSuccess(null, columnUrl);
                                return;
                            }
                            is = new ByteArrayInputStream(
                                    resault.getBytes("UTF-8"));
                            EduChannelParser parser = new EduChannelParser();
                            List<Channel> channels = parser.parse(is);
                            if (getEDUListener != null) {
                                getEDUListener.onGetEDUSuccess(channels, columnUrl);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, this) {
            
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subject", columnUrl);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                params.put("grade", grade);
                return params;
            }
        };
        epgListReq.setTag(uri);
        epgListReq.setShouldCache(true);
        VolleyQueue.getRequestQueue().add(epgListReq);
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are reported through the success callback with a new MYList rather than null.
        // This lets callers tell a failed request apart from a success="0" answer.
        if (getEDUListener != null) {
            getEDUListener.onGetEDUSuccess(new MYList<Channel>(), columnUrl);
        }
    }
    
    public interface OnGetEDUListListener{
        void onGetEDUSuccess(List<Channel> channels, String columnUrl);
    }
    
}
