/*
 * Removes a favorite with a POST to SERVER_PATH/cancelfavorite through the shared Volley queue, in
 * two forms that mirror the add request. starRequest sends the caller's series id and teacher name
 * with the type held from the constructor. starRequestNewByName sends only a teacher name, an
 * empty series id and type 1. Both forms read the user name and key from ForceApplication while
 * Volley builds the body, and decode the reply as UTF-8 for FavParser. The listener is called only
 * when a Root is parsed and a listener is set. Parse exceptions are printed and produce no
 * callback.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.FavParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CancelFavoriteRequest implements Response.ErrorListener {

    private String programSeriesId;
    private String teachername;
    /**
     * Of the constructor's fields, only this one reaches the form body, and only through
     * starRequest.
     */
    private String type;
    OnCancelFavListener onCancelFavoriteListener = null;
    public CancelFavoriteRequest(String programSeriesId,String teachername,String type) {
        this.programSeriesId = programSeriesId;
        this.teachername = teachername;
        this.type = type;
    }

    public void setOnCancelFavoriteListener(OnCancelFavListener onCancelFavoriteListener) {
        this.onCancelFavoriteListener = onCancelFavoriteListener;
    }

    /**
     * Both arguments are final so the anonymous request can read them in getParams. The
     * teachername argument shadows the field of the same name, so the argument's value is the one
     * sent.
     */
    public void starRequest(final String id,final String teachername) {
        String uri = ForceConstant.SERVER_PATH + "/cancelfavorite";
        Log.i("iptv",uri+"?programSeriesId="+this.programSeriesId
                +"&username="+ForceApplication.loginInfo.getUserName());
        StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            InputStream is = new ByteArrayInputStream(
                                    response.getBytes("utf-8"));
                            FavParser parser = new FavParser();
                            Root result = parser
                                    .parse(is);
                            // A callback needs both a non-null parsed Root and a set listener.
                            // Otherwise the reply is dropped with no notification.
                            if (result != null
                                    && onCancelFavoriteListener != null) {
                                onCancelFavoriteListener.onCancelFavListenerSuccess(result
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("programSeriesId", id);
                params.put("teachername",teachername);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                params.put("type", CancelFavoriteRequest.this.type);
                return params;
            }
        };
        // The first timeout is 20000 ms, and the one retry gets 20000 + 20000 * 1.0 = 40000 ms. A
        // call can therefore run about 60 s before Volley reports an error.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        VolleyQueue.getRequestQueue().add(mRequest);
    }

    public void starRequestNewByName(final String teacherName ){
        String uri = ForceConstant.SERVER_PATH + "/cancelfavorite";
        // The logged programSeriesId is blank, in line with the empty string sent below.
        Log.i("iptv",uri+"?programSeriesId= "
                +"&username="+ForceApplication.loginInfo.getUserName()
        +"&teachername="+teacherName
        +"&type=1");
        StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            InputStream is = new ByteArrayInputStream(
                                    response.getBytes("utf-8"));
                            FavParser parser = new FavParser();
                            Root result = parser
                                    .parse(is);
                            if (result != null
                                    && onCancelFavoriteListener != null) {
                                onCancelFavoriteListener.onCancelFavListenerSuccess(result
                                );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The by-name form sends an empty series id, while the add request's by-name form
                // sends "1".
                params.put("programSeriesId", "");
                params.put("teachername",teacherName);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                // Type is always "1" here, whatever type the constructor received.
                params.put("type","1");
                return params;
            }
        };
        // Uses the same retry policy as starRequest: 20 s, then one retry at 40 s.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        VolleyQueue.getRequestQueue().add(mRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }


    public interface OnCancelFavListener {
        public void onCancelFavListenerSuccess(Root result);
    }
}
