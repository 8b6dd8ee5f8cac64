/*
 * Fetches a channel's program bill by POSTing the username and key to /channelguide plus a
 * caller-supplied suffix. The reply is parsed by ChannelBillParser into a list of ChannelBill.
 * startRequest queues the request on the shared Volley queue. The listener gets the list together
 * with the same suffix it was built with.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ChannelBill;
import com.drarilin.lib.parser.ChannelBillParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelBillRequest implements Response.ErrorListener {

    /**
     * Appended verbatim to the /channelguide path, so it must bring its own separator; for example
     * "/42" produces SERVER_PATH + "/channelguide/42". It is also echoed back to the listener, so
     * a listener shared by several requests can match each reply to its channel.
     */
    String billUrl;

    public ChannelBillRequest(String billUrl){

        this.billUrl = billUrl;
    }

    OnGetChannelBillListener getChannelBillListener = null;

    public void setOnGetChannelBillListener(OnGetChannelBillListener onGetChannelBillListener) {
        this.getChannelBillListener = onGetChannelBillListener;
    }

    public void startRequest() {

        String uri = ForceConstant.SERVER_PATH + "/channelguide"+billUrl;

        CNRequest epgListReq = new CNRequest(Request.Method.POST,uri,new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {

                try{
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    ChannelBillParser parser = new ChannelBillParser();

                    List<ChannelBill> channelBills = parser.parse(rootInputStream);


                    // The parsed list is forwarded without a null or size check, so the listener
                    // must cope with whatever the parser returns; parse exceptions skip this call
                    // and are printed below.
                    if (getChannelBillListener != null){

                        getChannelBillListener.onGetChannelBillSuccess(channelBills,billUrl);
                    }

                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },this){
            // Only the login name and key are posted; which bill is fetched is decided solely by
            // the URL suffix.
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

    public interface OnGetChannelBillListener{

        public void onGetChannelBillSuccess(List<ChannelBill> channelBills,String billUrl);
    }
}
