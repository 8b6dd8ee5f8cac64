/*
 * Fetches a page of comments for a document and column from the commentlist endpoint and hands the
 * parsed CommentEntity to a listener. The constructor fixes the query and setOnGetCommentsListener
 * registers the callback. startRequest then builds the POST, logs an equivalent query string with
 * the key masked, and queues it. Paging uses a start offset and a length, both sent as decimal
 * strings, so start 20 with length 10 is sent as start=20 and length=10.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.parser.CommentsParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CommentsRequest implements Response.ErrorListener {
    private OnGetCommentsListener onGetCommentsListener;
    private String docid;
    private String columnid;
    private String type;
    private int start;
    private int length;
    private String score;

    public CommentsRequest(String docid, String columnid, int start, int length, String type, String score) {
        this.docid = docid;
        this.columnid = columnid;
        this.type = type;
        this.start = start;
        this.length = length;
        this.score = score;
    }

    /**
     * A failed request ends here with no callback, so callers waiting on onGetCommentsSuccess
     * receive nothing on network or server errors.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    public void setOnGetCommentsListener(OnGetCommentsListener onGetCommentsListener) {
        this.onGetCommentsListener = onGetCommentsListener;
    }

    public void startRequest() {
        String commentsUrl = ForceConstant.SERVER_PATH
                + "/commentlist";

        CNRequest commentsReq = new CNRequest(Request.Method.POST, commentsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        InputStream is = null;
                        try {
                            is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                            CommentsParser parser = new CommentsParser();
                            CommentEntity commentEntity = parser.parse(is);
                            // Unlike the password request, the parse result is not null-checked,
                            // so the listener receives whatever CommentsParser returns, null
                            // included. Parse failures throw into the catch blocks and skip the
                            // listener.
                            if (onGetCommentsListener != null)
                                onGetCommentsListener.onGetCommentsSuccess(commentEntity);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, this) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The username is read from ForceApplication.loginInfo when Volley builds the
                // body, so the user logged in at send time is the one sent.
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("docid", docid);
                params.put("columnid", columnid);
                params.put("type", type);
                params.put("start", String.valueOf(start));
                params.put("length", String.valueOf(length));
                params.put("score", score);
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        // Logs a GET-style URL at error level for debugging. The key appears only as asterisks,
        // while the real key goes only into the POST params.
        Log.e("OnGetCommentsListener"
                , commentsUrl + "?username=" + ForceApplication.loginInfo.getUserName()
                + "&docid=" + docid + "&columnid=" + columnid + "&start=" + start
                + "&length=" + length + "&key=***"
                + "&type=" + type + "&score=" + score);
        VolleyQueue.getRequestQueue().add(commentsReq);
    }

    public interface OnGetCommentsListener {
        void onGetCommentsSuccess(CommentEntity mComments);
    }
}
