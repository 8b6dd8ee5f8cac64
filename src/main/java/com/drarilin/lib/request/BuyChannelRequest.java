/*
 * Buys access to a channel by POSTing a column id, channel id and VOD id, all fixed at
 * construction, to /buychannel, and reports the server's result string to a listener. startRequest
 * only builds the request and adds it to the shared Volley queue; the outcome comes later through
 * onBuyChannelSuccess. The reply is encoded as UTF-8 bytes and parsed by RechargeParser into a
 * Root. Nothing is delivered when parsing throws, the Root is null or no listener is set.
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

public class BuyChannelRequest implements Response.ErrorListener {

    private String CloumnId;

    private String ChannelId;

    private String  VodId;

    /**
     * Checked for null only when the reply arrives, so it can be registered after startRequest,
     * provided that happens before the response is delivered.
     */
    private OnBuyChannelListener onBuyChannelListener;

    public BuyChannelRequest(String cloumnId, String channelId, String vodId){

        this.CloumnId = cloumnId;
        this.ChannelId = channelId;
        this.VodId = vodId;

    }

    public void setOnBuyChannelListener(OnBuyChannelListener onBuyChannelListener) {
        this.onBuyChannelListener = onBuyChannelListener;
    }

    public void startRequest(){

        String buyChannelUrl = ForceConstant.SERVER_PATH+"/buychannel";
        CNRequest buyChannelReq = new CNRequest(Request.Method.POST,buyChannelUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {

                try{
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    RechargeParser parser = new RechargeParser();

                    Root root = parser.parse(rootInputStream);

                    // Exceptions from encoding, parsing or the listener's own handler all end in
                    // the catch blocks below, where they are printed; no callback reports them.
                    if (root != null && onBuyChannelListener != null){

                        onBuyChannelListener.onBuyChannelSuccess(root.getResult());
                    }

                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },this){
            // Volley calls this when it builds the POST body, so the username and key are read
            // from ForceApplication's static state at send time; the three ids are the ones
            // captured by the constructor.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();
                params.put("columnid", CloumnId);
                params.put("channelid", ChannelId);
                params.put("vodid", VodId);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };

        VolleyQueue.getRequestQueue().add(buyChannelReq);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    public interface OnBuyChannelListener{

        public void onBuyChannelSuccess(String result);
    }
}
