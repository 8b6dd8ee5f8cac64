/*
 * Posts the user name, order number and authorized key to the pay-check address and parses the
 * answer with the same PayScannerParser as the QR-code request, but with second argument 1. The
 * resulting item goes to onPaySuccess without any check, so the listener must look at its content
 * itself. Error handling follows the QR-code request: Volley gets the error listener that is set
 * when startRequest runs. A failure in parsing or in the listener becomes a ParseError.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ItemPayScanner;
import com.drarilin.lib.parser.PayScannerParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether an order has been paid (ACT_PAY_CHECK_URL; JSON result, "1" = paid).
 */
public class PayScanneredRequest {
    /**
     * Captured by Volley in startRequest, but re-read when a parse error occurs, so both must be
     * set before the request starts.
     */
    Response.ErrorListener errorListener;
    private PayScannerListenered listener;

    public interface PayScannerListenered {
        void onPaySuccess(ItemPayScanner itemPayScanner);
    }

    public void setPayScannerListenered(PayScannerListenered listener) {
        this.listener = listener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void startRequest(final String userName, final String orderNumber) {
        CNRequest request = new CNRequest(Request.Method.POST, ForceConstant.ACT_PAY_CHECK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // UTF-8 conversion, parsing and the listener call all share this try.
                            // Any exception from them skips onPaySuccess and goes to the error
                            // listener.
                            ItemPayScanner itemPayScanner = new PayScannerParser().parse(
                                    new ByteArrayInputStream(response.getBytes("UTF-8")), 1);
                            if (listener != null) {
                                listener.onPaySuccess(itemPayScanner);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (errorListener != null) {
                                errorListener.onErrorResponse(new ParseError(e));
                            }
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                params.put("ordernumber", orderNumber);
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }
}
