/*
 * Sends a fixed XML string as the raw POST body and hands back the answer, which CNRequest decodes
 * as UTF-8.
 */
package com.drarilin.lib.tools;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * POSTs an XML document as the raw request body (UTF-8) and hands back the answer as a string.
 */
public class XMLPostRequest extends CNRequest {

    private final String xmlBody;

    public XMLPostRequest(String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, String xmlBody) {
        super(Request.Method.POST, url, listener, errorListener);
        this.xmlBody = xmlBody;
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body returns null, which makes Volley send no body. If UTF-8 were
            // unsupported, the platform default charset would be used.
            return xmlBody == null ? null : xmlBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return xmlBody.getBytes();
        }
    }
}
