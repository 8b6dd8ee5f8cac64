/*
 * Fetches the logged-in user's lessons by posting username and authorized key, parses the XML
 * reply with MyLessonsParser and passes the result to the listener. Network errors and general
 * parse errors both deliver an empty MyLessons, so the caller sees them as an empty result. An
 * encoding error on the reply is only logged. The log line in startRequest reads
 * ForceApplication.loginInfo at once, so a login must be stored first.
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
import com.drarilin.lib.entity.MyLessons;
import com.drarilin.lib.parser.MyLessonsParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** 我的课程请求
 *
 */
public class MyLessonsRequest implements Response.ErrorListener
{
	/**
	 * When null, results are discarded.
	 */
	OnGetMyLessoonsListener getMyLessoonsListener = null;

	public interface OnGetMyLessoonsListener
	{
		void onGetMyLessons(MyLessons myLessons);
	}
	public void setOnGetMyLessons(OnGetMyLessoonsListener listener)
	{
		getMyLessoonsListener = listener;
	}
	
	
	public MyLessonsRequest()
	{
	}
	
	public void startRequest()
	{
		String uri = ForceConstant.SERVER_PATH + "/getMyLesson";
		// Reads loginInfo immediately, so calling this before login throws here, before anything
		// is queued.
		Log.d("www", "..................."  + uri +"&username=" +  ForceApplication.loginInfo.getUserName());
		CNRequest epgListReq = new CNRequest(Request.Method.POST, uri, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String resault)
			{
				Log.e("www","resault................" + resault);
                try
                {
                    // The reply string is re-encoded as UTF-8 so the parser can take a stream.
                    InputStream is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
                    MyLessonsParser parser = new MyLessonsParser();
                    MyLessons myLessons = parser.parse(is);
                    if (getMyLessoonsListener != null)
                    {
                        getMyLessoonsListener.onGetMyLessons(myLessons);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // An empty MyLessons stands in for a parse failure, so the listener is still
                    // called.
                    if (getMyLessoonsListener != null)
                    {
                        getMyLessoonsListener.onGetMyLessons(new MyLessons());
                    }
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
		VolleyQueue.getRequestQueue().add(epgListReq);
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0)
	{
		// A network failure also yields an empty MyLessons rather than a separate error.
		if (getMyLessoonsListener != null)
		{
			getMyLessoonsListener.onGetMyLessons(new MyLessons());
		}
	}
}
