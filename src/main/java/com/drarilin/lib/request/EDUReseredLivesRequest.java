/*
 * Fetches a second live list for the user, from /getmyliveback, and delivers it as a list of
 * Channel parsed by EduChannelParser. The class follows EDUReserLivesRequest step for step. It
 * differs only in endpoint, listener type and log text, so a change to the shared flow has to be
 * made in both classes. startRequest queues a POST carrying the username and key. The parsed list
 * reaches onGetEDUReseredListSuccess unless parsing throws.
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

public class EDUReseredLivesRequest implements Response.ErrorListener {

    public EDUReseredLivesRequest() {
    }

    /**
     * Read at response time, so it can be set after startRequest if that happens before the reply
     * is delivered.
     */
    OnGetEDUReseredListSuccessListener getEDUReseredListSuccessListener = null;

    public void setOnGetEDUReseredListListener(OnGetEDUReseredListSuccessListener getEDUReseredListSuccessListener){
        this.getEDUReseredListSuccessListener = getEDUReseredListSuccessListener;
    }

    public void startRequest(){

        String getEDUReseredLivesURL = ForceConstant.SERVER_PATH+"/getmyliveback";  //获取已结束直播列表接口
        Log.d("www", "............."+getEDUReseredLivesURL + "&username=" + ForceApplication.loginInfo.getUserName());
        CNRequest epgListReq = new CNRequest(Request.Method.POST, getEDUReseredLivesURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {
                // The whole reply is logged before parsing, so a body the parser rejects can still
                // be inspected in the log.
                Log.e("www", "resault................" + resault);
                try{
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    EduChannelParser parser = new EduChannelParser();
                    List<Channel> channels = parser.parse(rootInputStream);
                    // No null check on the list: whatever EduChannelParser returns is handed on,
                    // while a parser exception is printed below and suppresses this call.
                    if (getEDUReseredListSuccessListener != null){
                        getEDUReseredListSuccessListener.onGetEDUReseredListSuccess(channels);
                    }
                }catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        },this){

            // Called by Volley when it builds the form body, so the username and key are read at
            // send time, not when startRequest runs.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };

        VolleyQueue.getRequestQueue().add(epgListReq);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    public interface OnGetEDUReseredListSuccessListener{

        public void onGetEDUReseredListSuccess(List<Channel> channels);
    }




}
