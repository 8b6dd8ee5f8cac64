/*
 * Fetches the product list by posting username, type "1" and the authorized key, parses it with
 * ProductListParser and passes the list to the listener. The listener is called only when the
 * parser returns a non-null list. Parse, encoding and network failures produce no callback. It
 * uses the same 10 s timeout and 0.5 backoff as the login request.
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
import com.drarilin.lib.parser.ProductListParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 商品列表请求
 *
 */
public class ProductRequest implements Response.ErrorListener
{
	private static final String TAG = "ProductRequest";
	/**
	 * When null, the product list is dropped.
	 */
	private OnGetProductListener onGetProductListener;

	public interface OnGetProductListener{
		void onGetProductSuccess(List<Product> products);
	}

	public void setOnGetProductListener(OnGetProductListener onGetProductListener) {
		this.onGetProductListener = onGetProductListener;
	}

	public void startRequest() {
		String ProductUrl = ForceConstant.SERVER_PATH + "/product";
		CNRequest ProductUrlReq = new CNRequest(Request.Method.POST, ProductUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response )

			{

				Log.i(TAG,"onResponse->"+ response);
				try
				{
					InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
					ProductListParser parser = new ProductListParser();
					List<Product> products = parser.parse(is);
					// A null list is dropped here, but an empty list still reaches the listener.
					if (products != null && onGetProductListener != null)
					{
						onGetProductListener.onGetProductSuccess(products);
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
                params.put("username", ForceApplication.loginInfo.getUserName());
				// The product type "1" is fixed for every call.
				params.put("type", "1");
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
        };

		// With backoff 0.5, a retry waits 10000 + 10000 × 0.5 = 15000 ms.
		ProductUrlReq.setRetryPolicy(new DefaultRetryPolicy(10*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.5f));
		VolleyQueue.getRequestQueue().add(ProductUrlReq);

	}
	
	/**
	 * Network errors are ignored.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0)
	{
	}

}
