/*
 * Fetches the user's live list from /getmyliveall and delivers it as a list of Channel parsed by
 * EduChannelParser. The constructor takes no arguments, so a caller only registers the listener
 * and calls startRequest. The POST carries just the username and key from ForceApplication, read
 * when Volley builds the body. Debug logging writes the endpoint with the username before sending
 * and the full raw reply on arrival.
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

public class EDUReserLivesRequest implements Response.ErrorListener {

    public EDUReserLivesRequest() {
    }

    /**
     * Looked up only when the reply arrives, so registering it after startRequest still works if
     * done before delivery.
     */
    OnGetEDUReserListSuccessListener getEDUReserListSuccessListener = null;

    public void setOnGetEDUReserListListener(OnGetEDUReserListSuccessListener getEDUReserListSuccessListener){
        this.getEDUReserListSuccessListener = getEDUReserListSuccessListener;
    }

    public void startRequest(){

        String getEDUReserLivesURL = ForceConstant.SERVER_PATH+"/getmyliveall";  //获取预约列表接口
        Log.d("www", "..................."+getEDUReserLivesURL + "&username=" + ForceApplication.loginInfo.getUserName());
        CNRequest epgListReq = new CNRequest(Request.Method.POST, getEDUReserLivesURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {
                // Logged at error level under the tag "www" before any parsing, so the raw reply
                // is visible even when the parser later fails.
                Log.e("www", "resault................" + resault);
                try{
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    EduChannelParser parser = new EduChannelParser();
                    List<Channel> channels = parser.parse(rootInputStream);
                    // The list is passed on without a null check; when parsing throws, the catch
                    // blocks print the exception and the listener is not called.
                    if (getEDUReserListSuccessListener != null){
                        getEDUReserListSuccessListener.onGetEDUReserListSuccess(channels);
                    }
                }catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        },this){

            // Volley invokes this while encoding the POST body, so ForceApplication.loginInfo must
            // already be set when the request is sent.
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

    public interface OnGetEDUReserListSuccessListener{

        public void onGetEDUReserListSuccess(List<Channel> channels);
    }




}
