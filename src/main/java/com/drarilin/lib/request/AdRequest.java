/*
 * Posts the login name and key to SERVER_PATH + "/ad", parses the XML answer with AdParser and
 * gives the list to the listener. A network error or a parse failure ends without any callback, so
 * a listener waiting on this call hears nothing in those cases.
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
import com.drarilin.lib.entity.Ad;
import com.drarilin.lib.parser.AdParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 广告请求
 * Fetches the ads and text blocks (e.g. the one marked "aboutus"); the list is a MYList that
 * tells whether the user must log in again.
 */
public class AdRequest implements Response.ErrorListener
{
	private static final String TAG = "AdRequest";
	private OnGetAdListener onGetAdListener;

	public interface OnGetAdListener{
		void onGetAdSuccess(List<Ad> ads);
	}

	public void setOnAdListener(OnGetAdListener onGetAdListener) {
		this.onGetAdListener = onGetAdListener;
	}

	public void startRequest() {
		String adUrl = ForceConstant.SERVER_PATH + "/ad";
		CNRequest adReq = new CNRequest(Request.Method.POST, adUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Log.i(TAG,"onResponse->"+ response);
				try
				{
					InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
					// If AdParser throws, the catch below logs the exception and the listener is
					// not called.
					List<Ad> ads = new AdParser().parse(is);
					if (onGetAdListener != null)
					{
						onGetAdListener.onGetAdSuccess(ads);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, this)
		{
			// Volley reads these values when it builds the POST body, so the login values in
			// ForceApplication must be set by then.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};
		VolleyQueue.getRequestQueue().add(adReq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
	}
}
