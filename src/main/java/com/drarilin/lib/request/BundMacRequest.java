/*
 * Binds one MAC address to the current user by POSTing to the server's /binddevice endpoint, then
 * hands the parsed result string to a listener. The constructor fixes the MAC,
 * setOnBundMacListener registers the callback, and startRequest builds the request and adds it to
 * the shared Volley queue, returning at once. When the reply arrives it is turned into UTF-8 bytes
 * and parsed by RechargeParser into a Root. Root.getResult reaches the listener only when both the
 * Root and the listener are non-null; exceptions from parsing are printed and nothing is
 * delivered.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RechargeParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BundMacRequest implements Response.ErrorListener {

    String mac;

    public BundMacRequest(String mac){

        this.mac = mac;
    }

    /**
     * Read when the reply arrives, not when startRequest runs, so the listener may be set or
     * replaced after queuing as long as that happens before the response comes back.
     */
    OnBundMacListener onBundMacListener = null;

    public void setOnBundMacListener(OnBundMacListener onBundMacListener) {
        this.onBundMacListener = onBundMacListener;
    }

    public void startRequest(){
        String bundMacUrl = ForceConstant.SERVER_PATH+"/binddevice";

        CNRequest epgListReq = new CNRequest(Request.Method.POST,bundMacUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {

                try{
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    RechargeParser parser = new RechargeParser();

                    Root root = parser.parse(rootInputStream);

                    if (root != null && onBundMacListener != null){

                        onBundMacListener.onBundMacSuccess(root.getResult());
                    }

                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },this){
            // Volley calls this while building the form-encoded POST body, so the username and
            // authorized key are the values current at send time, not at startRequest;
            // ForceApplication.loginInfo must be set by then.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                params.put("mac", mac);
                // The same MAC string is posted twice, under both the mac and sn fields.
                params.put("sn", mac);
                params.put("batchid", ForceConstant.DEVICE_BATCH);
                return params;
            }
        };

        VolleyQueue.getRequestQueue().add(epgListReq);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    public interface OnBundMacListener{

        public void onBundMacSuccess(String result);
    }

}
