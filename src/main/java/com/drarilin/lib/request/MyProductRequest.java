/*
 * Posts the login name and key to SERVER_PATH + "/myproduct", parses the XML answer with
 * MyProductParser and passes the list to the listener. The callback runs only for a non-null parse
 * result; a parser exception, a null result or a network error ends with no call at all.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Product;
import com.drarilin.lib.parser.MyProductParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的商品请求
 * Lists the products the member has bought (e.g. "vip") with their validity.
 */
public class MyProductRequest implements Response.ErrorListener
{
	private static final String TAG = "MyProductRequest";
	private OnGetMyProductListener onGetMyProductListener;

	public interface OnGetMyProductListener{
		void onGetMyProductSuccess(List<Product> products);
	}

	public void setOnGetMyProductListener(OnGetMyProductListener onGetMyProductListener) {
		this.onGetMyProductListener = onGetMyProductListener;
	}

	public void startRequest() {
		String myProductUrl = ForceConstant.SERVER_PATH + "/myproduct";
		CNRequest myProductReq = new CNRequest(Request.Method.POST, myProductUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Log.i(TAG,"onResponse->"+ response);
				try
				{
					InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
					List<Product> products = new MyProductParser().parse(is);
					if (products != null && onGetMyProductListener != null)
					{
						onGetMyProductListener.onGetMyProductSuccess(products);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, this)
		{
			// Volley reads these values when it builds the POST body, so ForceApplication must
			// hold the login values by the time the request is sent.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};
		// The first timeout is 10 s, and each retry adds half of the current timeout, so the
		// second try waits 15000 ms, up to Volley's default retry count.
		myProductReq.setRetryPolicy(new DefaultRetryPolicy(10*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.5f));
		VolleyQueue.getRequestQueue().add(myProductReq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0)
	{
	}
}
