/*
 * Fetches the teachers the logged-in user follows by posting username and authorized key to the
 * attention endpoint. The reply is parsed by MyFamousTeacherParser and copied into a new
 * ArrayList, which is what the listener receives. Any exception, including one caused by a null
 * parse result, is logged and produces no callback. Network errors are ignored.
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
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.parser.MyFamousTeacherParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryFavoriteRequest implements Response.ErrorListener
{
    /**
     * When null, the parsed list is discarded.
     */
    private OnQueryFavListener onQueryFavListener;

    public interface OnQueryFavListener
    {
        void onQueryFavSuccess(ArrayList<ItemFamousTeacher> itemFamousTeachers);
    }

    public void setQueryFavListener(OnQueryFavListener onQueryFavListener)
    {
        this.onQueryFavListener = onQueryFavListener;

    }

    public QueryFavoriteRequest()
    {
    }

    public void startRequest()
    {

        String FilterSearchUrl = ForceConstant.SERVER_PATH + "/getAttention";

        CNRequest FilterSearchUrlReq = new CNRequest(Request.Method.POST, FilterSearchUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // Copying into a new ArrayList gives the listener the concrete type its
                    // signature names, whatever list type the parser returns.
                    ArrayList<ItemFamousTeacher> itemFamousTeachers = new ArrayList<ItemFamousTeacher>();
                    MyFamousTeacherParser parser=new MyFamousTeacherParser();
                    InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
                    // addAll throws on a null parse result, and the catch below handles it by
                    // logging only.
                    itemFamousTeachers.addAll(parser.parse(is));
                    if (onQueryFavListener != null)
                    {

                        onQueryFavListener.onQueryFavSuccess(itemFamousTeachers);
                    }
                }
                catch (Exception e)
                {
                    Log.e("FilterSearchUrlReq","--------------------->"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }, this)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the body, from the globally stored login.
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };
        // Reads loginInfo before queueing, so a missing login throws here and the request is never
        // added.
        Log.e("QueryFavoriteRequest","--------------------->"+FilterSearchUrl +"?username="+ForceApplication.loginInfo.getUserName());
        VolleyQueue.getRequestQueue().add(FilterSearchUrlReq);
    }

    /**
     * Network failures produce no callback.
     */
    @Override
    public void onErrorResponse(VolleyError arg0)
    {
    }

}
