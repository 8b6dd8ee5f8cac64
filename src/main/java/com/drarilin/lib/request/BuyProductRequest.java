/*
 * Buys a product by POSTing a product id and info id to /buyproduct, then passes the result string
 * from the parsed reply to a listener. startRequest builds the request, gives it a much longer
 * timeout than Volley's default of 2500 ms, and queues it on the shared queue without waiting. The
 * reply is parsed by RechargeParser into a Root. onBuyProductSuccess runs only when that Root is
 * non-null and a listener is set.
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
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RechargeParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BuyProductRequest implements Response.ErrorListener {

    private String productId;

    private String infoId;

    /**
     * Read at response time, not at startRequest, so it may be set after the request is queued if
     * that happens before the reply is delivered.
     */
    private OnBuyProductListener onBuyProductListener;

    public BuyProductRequest(String productId, String infoId){

        this.productId = productId;
        this.infoId = infoId;
    }

    public void setOnBuyProductListener(OnBuyProductListener onBuyProductListener) {
        this.onBuyProductListener = onBuyProductListener;
    }

    public void startRequest(){

        String buyProductUrl = ForceConstant.SERVER_PATH+"/buyproduct";
        CNRequest buyProductReq = new CNRequest(Request.Method.POST,buyProductUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String resault) {

                try{
                    InputStream rootInputStream = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    RechargeParser parser = new RechargeParser();

                    // A parser exception skips the listener entirely; the generic catch below
                    // prints it.
                    Root root = parser.parse(rootInputStream);

                    if (root != null && onBuyProductListener != null){

                        onBuyProductListener.onBuyProductSuccess(root.getResult());
                    }

                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },this){
            // Evaluated by Volley while encoding the body, so ForceApplication.loginInfo and
            // authorizedKey must be populated by the time the request is actually sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();
                params.put("productid", productId);
                params.put("infoid", infoId);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        // 20000 ms initial timeout, one retry, backoff multiplier 1.0. Volley adds timeout times
        // multiplier before retrying, so the first attempt waits 20 s and the retry 40 s, about 60
        // s in all before the error listener is called.
        buyProductReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        VolleyQueue.getRequestQueue().add(buyProductReq);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    public interface OnBuyProductListener{

        public void onBuyProductSuccess(String result);
    }
}
