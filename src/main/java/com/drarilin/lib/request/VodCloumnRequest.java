/*
 * Posts the epg name, the logged-in user's name and the authorized key to SERVER_PATH + "/epg". It
 * reads the UTF-8 XML answer with VodSaxPersonService.readColumnXML and gives the root
 * VodEpgColumn to the listener. The object is its own Volley error listener, and that method has
 * an empty body. Parse exceptions are only printed. So the listener hears about success only, and
 * a failed request ends with no callback.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.parser.VodSaxPersonService;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests the column tree for epgName from "/epg" and hands back the root VodEpgColumn.
 */
public class VodCloumnRequest implements Response.ErrorListener {

    /**
     * Set once in the constructor, so every startRequest on this object asks for the same column
     * tree.
     */
    String epgName;
    OnGetEpgCloumnListener getEpgCloumnListener = null;

    public VodCloumnRequest(String epgName){
        this.epgName = epgName;
    }

    public void setOnGetEpgCloumnListener(OnGetEpgCloumnListener onGetEpgCloumnListener) {
        this.getEpgCloumnListener = onGetEpgCloumnListener;
    }

    public void startRequest(){
        String epgCloumnUrl = ForceConstant.SERVER_PATH+"/epg";
        CNRequest epgCloumnReq = new CNRequest(Request.Method.POST,epgCloumnUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {
                try{
                    // Any exception from conversion, parsing or the listener lands in the catch
                    // below and is only printed.
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    VodEpgColumn rootColumn = VodSaxPersonService.readColumnXML(rootInputStream);
                    if (getEpgCloumnListener != null){
                        getEpgCloumnListener.onGetEpgCloumnSuccess(rootColumn);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("epgname", epgName);
                // loginInfo is read when Volley builds the body, so the login must be complete
                // before the request is dispatched.
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        // 15000 ms first timeout, one retry, backoff 0.5. Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 15000 + 7500 = 22500 ms.
        epgCloumnReq.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 0.5f));
        VolleyQueue.getRequestQueue().add(epgCloumnReq);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    public interface OnGetEpgCloumnListener{
        public void onGetEpgCloumnSuccess(VodEpgColumn epgColumn);
    }
}
