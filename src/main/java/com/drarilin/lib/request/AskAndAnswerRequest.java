/*
 * Sends a GET to the given URL, maps the JSON answer onto ItemAskAnswer with Gson and passes it to
 * answerListener. A JSON error is wrapped in a Volley ParseError and reported to errorListener,
 * the same listener that receives network failures.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ItemAskAnswer;
import com.android.volley.ParseError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Fetches the discussion (question and answer) list from the given URL as JSON.
 */
public class AskAndAnswerRequest {
    /**
     * Network errors use the value held when startRequest runs, while JSON errors read this field
     * when the answer arrives, so set it before starting.
     */
    Response.ErrorListener errorListener;
    private AskAnswerListener answerListener;

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setAnswerListener(AskAnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public interface AskAnswerListener {
        void onAskAnswerSuccess(ItemAskAnswer itemAskAnswer);
    }

    public void startRequest(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("AskAndAnswerresponse", "---->" + response);
                ItemAskAnswer itemAskAnswer;
                try {
                    itemAskAnswer = new Gson().fromJson(response, ItemAskAnswer.class);
                } catch (JsonParseException e) {
                    Log.e("AskAndAnswerresponse", "parse failed", e);
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new ParseError(e));
                    }
                    // Returning here keeps a failed parse from also reaching answerListener.
                    return;
                }
                if (answerListener != null) {
                    answerListener.onAskAnswerSuccess(itemAskAnswer);
                }
            }
        }, errorListener);
        VolleyQueue.getRequestQueue().add(request);
    }
}
