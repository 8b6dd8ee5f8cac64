/*
 * Loads main-page data for a user and grade. The caller passes username, grade and key directly,
 * and they are sent in both the query string and the POST body. A reply with the empty success="0"
 * root calls onGetMainDataFail; any other reply is parsed into a list of mixed objects for
 * onGetMainDataSuccess. Network errors and parse failures go to the caller's Volley ErrorListener,
 * with parse failures wrapped as ParseError.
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
import com.drarilin.lib.parser.PageMainDataParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageMainDataRequest
{
    public interface OnGetPageMainListener {
        void onGetMainDataSuccess(List<Object> data);
        void onGetMainDataFail();
    }
    /**
     * Captured when the StringRequest is built, so it must be set before startRequest. It also
     * receives local parse failures.
     */
    Response.ErrorListener errorListener;
    public void setErrorListener(Response.ErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    private OnGetPageMainListener onGetPageMainListener;
    public void setOnGetPageMainListener(OnGetPageMainListener onGetPageMainListener)
    {
        this.onGetPageMainListener = onGetPageMainListener;
    }

    public PageMainDataRequest()
    {
    }

    public void startRequest(final String userId,final String gradeIn,final String key)
    {
        // If building the URL throws, for example when gradeIn is null, url stays empty and the
        // request is still queued with it.
        String url="";
        try {
            // Only grade is URL-encoded here; username and key are inserted as given.
            url = ForceConstant.PAGE_MAIN_DATA_URL+"?username="+userId+"&type=0&key="+key+"&grade="+ URLEncoder.encode(gradeIn, "UTF-8");
            Log.e("OnGetPageMainurl",url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("responsePageMainData",response);
                try
                {
                    // Exact text check for the session-failure reply. This path calls the listener
                    // without a null check, so the listener is needed here.
                    if(response.contains("<root success=\"0\" />")){
                        onGetPageMainListener.onGetMainDataFail();
                    }else{
                        InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                        PageMainDataParser parser = new PageMainDataParser();
                        // Element types in the list depend on what PageMainDataParser produces.
                        List<Object> data = parser.parse(is);
                        if (onGetPageMainListener != null)
                        {
                            onGetPageMainListener.onGetMainDataSuccess(data);
                        }
                    }

                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    if (errorListener != null)
                    {
                        // Wrapping the cause in ParseError lets one error listener handle both
                        // network and parse failures.
                        errorListener.onErrorResponse(new ParseError(e));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (errorListener != null)
                    {
                        errorListener.onErrorResponse(new ParseError(e));
                    }
                }
            }
        }, errorListener)
        {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError
            {
                // The body repeats the query values. Grade is unencoded here because Volley
                // form-encodes body parameters itself.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userId);
                params.put("type","0");
                params.put("key",key);
                params.put("grade",gradeIn);
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }
}
