/*
 * Requests the details of one product. startRequest sends a POST to the productcontent path
 * carrying the login user name, the key and the stored product id. The reply is printed, turned
 * into UTF-8 bytes and parsed, and a non-null result goes to the listener. The listener field is
 * read only when the reply arrives, so it may be set after startRequest as long as that happens
 * before the reply comes back.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.ProductDetails;
import com.drarilin.lib.parser.ProductDetailsParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailsRequest implements ErrorListener {

	/**
	 * Sent unchanged as the productid form field.
	 */
	private String productId;
	private OnGetProductDetailsListener onGetProductDetailsListener;
	
	public ProductDetailsRequest(String productId){
		this.productId=productId;
	}
	
	/**
	 * Network errors stop here without notifying the listener.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
		
	}
	public void setOnGetProductDetailsListener(OnGetProductDetailsListener listener){
		this.onGetProductDetailsListener=listener;
	}
	public void startRequest(){
		String ProductDetailsUrl=ForceConstant.SERVER_PATH+"/productcontent";
		
		CNRequest ProductDetailsUrlReq=new CNRequest(Method.POST, ProductDetailsUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Writes the raw server reply to standard output before it is parsed.
				System.out.println(response);
				try {
					InputStream is=new ByteArrayInputStream(response.getBytes("UTF-8"));
					ProductDetailsParser parser = new ProductDetailsParser();
					ProductDetails ProductDetailss = parser.parse(is);
					// A null parse result is dropped with no callback, just like a parse exception
					// that falls to the catch blocks below.
					if (ProductDetailss != null) {
						if (onGetProductDetailsListener != null) {
							onGetProductDetailsListener.onGetProductDetailsSuccess(ProductDetailss);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, this){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String, String>();
				// The login state is read when Volley builds the body, not when this request is
				// created.
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				params.put("productid", productId);
				
				return params;
			}
		};
		VolleyQueue.getRequestQueue().add(ProductDetailsUrlReq);
	}
	public interface OnGetProductDetailsListener{
		void onGetProductDetailsSuccess(ProductDetails productDetails);
	}
}
