/*
 * Sends a password change as a POST to the server's updatepassword endpoint and passes the parsed
 * result text to a listener the caller supplies. The caller builds the object with the three
 * credentials, registers the listener with setChangePasswordListener, then calls startRequest. The
 * callback reads the listener field only when the response arrives, so the listener must be set
 * before then. The listener is called only when parsing yields a non-null Root.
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
import com.drarilin.lib.parser.RootParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ChangePasswordRequest implements Response.ErrorListener {
    private String username;
    private String oldPwd;
    private String newPwd;
    private OnChangePasswordListener onChangePasswordListener;

    public ChangePasswordRequest(String username, String oldPwd, String newPwd) {
        this.username = username;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    public void setChangePasswordListener(OnChangePasswordListener onChangePasswordListener) {
        this.onChangePasswordListener = onChangePasswordListener;
    }

    public void startRequest() {
        String uri = ForceConstant.SERVER_PATH + "/updatepassword";
        // The anonymous subclass overrides getParams, which Volley calls when it builds the POST
        // body. ForceApplication.authorizedKey and the MD5 helper are therefore read at send time,
        // not when startRequest runs.
        CNRequest changePasswordReq = new CNRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String resault) {
                        System.out.println(resault);
                        InputStream is = null;
                        // A null or malformed response throws inside this block and is only
                        // printed by the catch clauses below, so the listener is not called in
                        // those cases.
                        try {
                            is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                            RootParser parser = new RootParser();
                            Root root = parser.parse(is);
                            if (root != null && onChangePasswordListener != null) {
                                onChangePasswordListener.onChangePasswordSuccess(root.getResult());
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
                params.put("username", username);
                params.put("oldpwd", ForceApplication.getMD5().getEncryptStr(oldPwd));
                params.put("newpwd", newPwd);
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        // Volley's DefaultRetryPolicy with a 20000 ms timeout, one retry and a backoff multiplier
        // of 1.0. On retry the timeout grows by timeout × multiplier, so the second attempt waits
        // 40000 ms.
        changePasswordReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        VolleyQueue.getRequestQueue().add(changePasswordReq);
    }


    public interface OnChangePasswordListener {
        void onChangePasswordSuccess(String resault);
    }

}
