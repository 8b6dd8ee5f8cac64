/*
 * Fetches the face-to-face help list with a GET from the SERVER_FACEPATH host and turns the JSON
 * body into one ItemFaceToFaceHelp via Gson. Set the error listener before startRequest, because
 * it is passed into the Volley request when that request is built and also read again when a reply
 * fails to parse. Malformed JSON is reported to that same listener as a ParseError, so callers see
 * network and parse failures in one place.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ItemFaceToFaceHelp;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class FaceToFaceListRequest {
    Response.ErrorListener errorListener;
    private FaceToFaceListener faceToFaceListener;

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setFaceToFaceListener(FaceToFaceListener answerListener) {
        faceToFaceListener = answerListener;
    }

    public interface FaceToFaceListener {
        void onFaceToFaceSuccess(ItemFaceToFaceHelp itemFaceToFaceHelp);
    }

    public void startRequest() {
        String url = ForceConstant.SERVER_FACEPATH;
        StringRequest request = new StringRequest(Request.Method.GET,
                url + "/facetalk/list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("FaceToFaceresponse","---->"+response);
                ItemFaceToFaceHelp itemFaceToFaceHelp;
                try {
                    // Gson returns null for an empty body rather than throwing, and that null is
                    // passed on to the success listener unchanged.
                    itemFaceToFaceHelp = new Gson().fromJson(response, ItemFaceToFaceHelp.class);
                } catch (JsonSyntaxException e) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new ParseError(e));
                    }
                    // Returning here keeps a parse failure from also reaching the success
                    // listener.
                    return;
                }
                if (faceToFaceListener != null) {
                    faceToFaceListener.onFaceToFaceSuccess(itemFaceToFaceHelp);
                }
            }
        }, errorListener) {
            // Volley writes a body only for methods such as POST, so on this GET the empty params
            // map and the empty headers below leave the request as the plain URL.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            public Map<String, String> getHeaders()
                            throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };


        VolleyQueue.getRequestQueue().add(request);
    }
}
