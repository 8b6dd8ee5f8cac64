/*
 * POSTs a column id, the username, the key and an isjson flag of "1" to /getteachervod. The raw
 * response string goes to the listener unparsed, so decoding the body is left to the caller.
 * startRequest only builds the request and queues it on the shared Volley queue; the form fields
 * are read by Volley when it sends.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.tools.CNRequest;

import java.util.HashMap;
import java.util.Map;

public class EDUTeaClumnJsonRequest implements Response.ErrorListener {

    /**
     * Checked when the reply arrives, so it may be registered after startRequest if that happens
     * before the response is delivered.
     */
    private OnGetEDUTeaClumnJsonListener onGetEDUTeaClumnJsonListener;
    private String columnid;

    public EDUTeaClumnJsonRequest(String columnid){
        this.columnid = columnid;
    }

    public void setOnGetEDUTeaClumnJsonListener(OnGetEDUTeaClumnJsonListener onGetEDUTeaClumnJsonListener) {
        this.onGetEDUTeaClumnJsonListener = onGetEDUTeaClumnJsonListener;
    }

    public void startRequest(){

        String EDUTeaClumnUrl = ForceConstant.SERVER_PATH+"/getteachervod";

        CNRequest ProductUrlReq = new CNRequest(Request.Method.POST,EDUTeaClumnUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The try block guards only the listener call, so an exception thrown by the
                // caller's own handler is caught and printed here rather than propagating into
                // Volley.
                try{
                    if (onGetEDUTeaClumnJsonListener != null){
                        onGetEDUTeaClumnJsonListener.onGetEDUTeaClumnJsonSuccess(response);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },this){
            // Evaluated at send time by Volley; ForceApplication.loginInfo must be set by then.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();
                params.put("columnid",columnid);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                params.put("isjson","1");
                return params;
            }
        };

        VolleyQueue.getRequestQueue().add(ProductUrlReq);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    public interface OnGetEDUTeaClumnJsonListener{

        public void onGetEDUTeaClumnJsonSuccess(String response);
    }
}
