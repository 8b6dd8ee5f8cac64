/*
 * Requests an SMS verification code for one phone number. startRequest POSTs the encrypted phone
 * and a caller-given type to the sms endpoint through the shared Volley queue.
 * VerificationCodeHandler SAX-parses the reply, and a non-empty code is passed to the listener.
 * Nothing reports failure: empty codes, parse errors and transport errors all end silently.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.parser.VerificationCodeHandler;
import com.drarilin.lib.tools.NetBossUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class VerificationCodeRequest implements Response.ErrorListener {
    private String phone;
    private OnVerificationCodeListener onVerificationCodeListener;
    /**
     * The phone is stored in plain form and encrypted only when getParams builds the body.
     */
    public VerificationCodeRequest(String phone) {
        this.phone = phone;
    }

    public interface OnVerificationCodeListener {
        void onGetVerificationCodeSuccess(String verificationCode);
    }

    public void setOnVerificationCodeListener(OnVerificationCodeListener listener) {
        onVerificationCodeListener = listener;
    }

    /**
     * type is final because the anonymous request's getParams captures it and sends it unchanged.
     */
    public void startRequest(final String type) {
        String verificationCodeUrl = ForceConstant.SERVER_PATH + "/sms";
        StringRequest verificationCodeReq = new StringRequest(Method.POST, verificationCodeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    SAXParserFactory sfp = SAXParserFactory.newInstance();
                    SAXParser saxParser = sfp.newSAXParser();
                    VerificationCodeHandler handler = new VerificationCodeHandler();
                    saxParser.parse(is, handler);
                    // The stream is closed only when parsing succeeds. It wraps an in-memory byte
                    // array, so skipping the close on an exception holds no system resource.
                    is.close();
                    String success = handler.getmyVerificationCode();
                    // A null or empty code produces no callback, so callers see the same silence
                    // as on an error.
                    if (success != null && !success.equals("")) {
                        if (onVerificationCodeListener != null) {
                            onVerificationCodeListener.onGetVerificationCodeSuccess(success);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The phone is encrypted with NetBossUtils.encrypt using a constant string before
                // it is sent.
                params.put("phone", NetBossUtils.encrypt(phone, ForceConstant.ENCRYPTED_STRING));
                params.put("type", type);
                return params;
            }
        };
        // Sets a 20 s first timeout and one retry with a multiplier of 1, so the retry waits 40000
        // ms.
        verificationCodeReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        VolleyQueue.getRequestQueue().add(verificationCodeReq);
    }

    /**
     * Errors are ignored. Since the listener has only a success method, callers must treat a
     * missing callback as failure.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
