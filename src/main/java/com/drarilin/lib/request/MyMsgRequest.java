/*
 * Posts the logged-in username to the message endpoint and hands the parsed MsgInfo list to the
 * listener. Only a parse that completes reaches the listener. Parse, encoding and network errors
 * are logged or ignored, with no callback. The body carries the username only, with no key.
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
import com.drarilin.lib.entity.MsgInfo;
import com.drarilin.lib.parser.MyMsgParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 消息列表请求
 *
 */
public class MyMsgRequest implements Response.ErrorListener
{
    /**
     * When null, the parsed list is discarded.
     */
    OnMsgListListener onMsgListener = null;

	public interface OnMsgListListener
	{
		void onMsgListSuccess(List<MsgInfo> msgInfos);
	}

	public void setOnMsgListener(OnMsgListListener listener)
	{
        onMsgListener= listener;
	}

	public void startRequest()
	{
        String uri = ForceConstant.SERVER_PATH + "/getMessage";
		CNRequest epgListReq = new CNRequest(Request.Method.POST, uri, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String resault)
			{
                try
                {
                    InputStream is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    MyMsgParser parser = new MyMsgParser();
                    // The parser's list is passed on as returned, with no null or empty check.
                    List<MsgInfo> msgInfos = parser.parse(is);
                    if (onMsgListener != null)
                    {
                        onMsgListener.onMsgListSuccess(msgInfos);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
			}
		}, this)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the body; only username is sent.
                params.put("username", ForceApplication.loginInfo.getUserName());
                return params;
            }
        };

		VolleyQueue.getRequestQueue().add(epgListReq);
        // Logs the call as a query-string URL after queueing; it also reads loginInfo right away.
        Log.e("getMessage","_------->" + uri+ "?username=" +  ForceApplication.loginInfo.getUserName());
	}
	
	/**
	 * Network errors are ignored; the listener gets nothing.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0)
	{
	}

}
