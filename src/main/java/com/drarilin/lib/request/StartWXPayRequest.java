/*
 * Asks the server for the payment parameters of one order. starRequest POSTs the logged-in
 * username, the global auth key and the order number. The XML reply is SAX-parsed by
 * WXPayParaHandler into a WXPayPara, which is handed to the listener. Transport errors call
 * StartWXPayListenerFailed. A parse exception or a null result produces no callback at all.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.WXPayPara;
import com.drarilin.lib.parser.WXPayParaHandler;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class StartWXPayRequest implements Response.ErrorListener {

    /**
     * Starts as "" and is replaced by the constructor argument.
     */
    private String orderNumber = "";
    onStartWXPayListener myonStartWXPayListener = null;

    public StartWXPayRequest(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public interface onStartWXPayListener {
        void StartWXPayListenerSuccess(WXPayPara wxPay);

        void StartWXPayListenerFailed();
    }

    public void setStartWXPayListener(onStartWXPayListener myonMStartWXPayListener) {
        this.myonStartWXPayListener = myonMStartWXPayListener;
    }


    /**
     * The username and key are read in getParams, when Volley builds the body, not at the moment
     * this method runs.
     */
    public void starRequest() {

        String uri = ForceConstant.SERVER_PATH + "/wxorder";
        // Logs the endpoint, username and order number only; the auth key is not part of this
        // line.
        Log.i("StartWXPayRequest", uri + "?username=" + ForceApplication.loginInfo.getUserName() + "&ordernumber=" + orderNumber);
        CNRequest mRequest = new CNRequest(Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    SAXParserFactory sfp = SAXParserFactory.newInstance();
                    SAXParser saxParser = sfp.newSAXParser();

                    WXPayParaHandler myWXPayParaHandler = new WXPayParaHandler();
                    saxParser.parse(is, myWXPayParaHandler);

                    WXPayPara myWXPayPara = myWXPayParaHandler.getWXPayParaResults();
                    // The result is dropped when either the parsed parameters or the listener is
                    // null.
                    if (myWXPayPara != null && myonStartWXPayListener != null) {

                        myonStartWXPayListener.StartWXPayListenerSuccess(myWXPayPara);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                params.put("ordernumber", orderNumber);
                return params;
            }
        };
        // Sets a 20 s first timeout and one retry. A multiplier of 1 doubles the timeout, so the
        // retry waits 40000 ms.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        VolleyQueue.getRequestQueue().add(mRequest);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Guarded, so an error before a listener is set is silently ignored.
        if (myonStartWXPayListener != null) {
            myonStartWXPayListener.StartWXPayListenerFailed();
        }

    }

}
