/*
 * Posts a grade and subject filter to the server's filtergradesearch endpoint as a guest and hands
 * the parsed column tree to a listener. The caller builds the object with grade and subject, sets
 * the listener, then calls startRequest. Volley later runs the response callback, which either
 * flags a relogin or parses the XML body into a VodEpgColumn. Network errors go to
 * onErrorResponse, which does nothing, so the listener hears only about responses that arrive and
 * parse.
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
import com.drarilin.lib.entity.VodEpgColumn;
import com.drarilin.lib.parser.VodSaxPersonService;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EduFilterSearchRequest implements Response.ErrorListener {
    /**
     * Sent unchanged as the grade and subject form fields by getParams below.
     */
    String grade, subject;
    private OnGetFilterSearchListener onGetFilterSearchListener;

    public EduFilterSearchRequest(String grade, String subject) {
        this.grade = grade;
        this.subject = subject;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    public void setOnGetFilterSearchListener(OnGetFilterSearchListener listener) {
        onGetFilterSearchListener = listener;
    }

    public interface OnGetFilterSearchListener {
        void onGetFilterSearchSuccess(VodEpgColumn epgColumns);
    }

    public void startRequest() {
        String FilterSearchUrl = ForceConstant.SERVER_PATH + "/filtergradesearch";
        CNRequest FilterSearchUrlReq = new CNRequest(Request.Method.POST,
                FilterSearchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        InputStream is = null;
                        try {
                            VodEpgColumn rootColumn = new VodEpgColumn();
                            // A reply containing exactly this empty root element with success="0"
                            // is not parsed. The listener still gets a column, but a fresh empty
                            // one with only the relogin flag set.
                            if (response.contains("<root success=\"0\" />")) {
                                rootColumn.setRelogin(true);
                            } else {
                                is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                                rootColumn = VodSaxPersonService.readColumnXML(is);
                            }
                            // Without a listener the parsed column is simply dropped.
                            if (onGetFilterSearchListener != null) {
                                onGetFilterSearchListener.onGetFilterSearchSuccess(rootColumn);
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
                params.put("type", "");
                params.put("grade", grade);
                params.put("subject", subject);
                params.put("username", "guest");
                params.put("epgname", "vod");
                // The type field is empty and the username is fixed to guest. The key is
                // getEncryptStr over ENCRYPTED_STRING followed by a fixed guest suffix, so it is
                // the same whoever is logged in.
                params.put("key", ForceApplication.getMD5().getEncryptStr(ForceConstant.ENCRYPTED_STRING + "guest123456"));
                Log.i("Urlrr", ForceConstant.SERVER_PATH + "/filtergradesearch"+"?type="+"&grade="+grade+"&subject="+""+"&username="+ ForceApplication.loginInfo.getUserName()+"&epgname="+"vod"+"&key="+"***");
                return params;
            }
        }
                ;

        // Caching is enabled, so Volley may store this response and answer from its cache.
        FilterSearchUrlReq.setShouldCache(true);
        VolleyQueue.getRequestQueue().add(FilterSearchUrlReq);
    }
}
