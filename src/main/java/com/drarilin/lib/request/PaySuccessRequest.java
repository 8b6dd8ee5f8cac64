/*
 * Reports a finished order to the server. The string given to the constructor is passed to
 * XMLPostRequest as the request body. The reply is parsed into a Root, and its result field goes
 * to the listener. Exceptions are logged and produce no callback.
 */
package com.drarilin.lib.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RootParser;
import com.drarilin.lib.tools.XMLPostRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PaySuccessRequest implements Response.ErrorListener{

	public interface OnOrderSuccessListener{
		void onOrderSuccess(String result);
	}

	private OnOrderSuccessListener onOrderSuccessListener;
	/**
	 * Defaults to an empty string; the constructor always overwrites it with the caller's value.
	 */
	private String result ="";
	
	public PaySuccessRequest(String result){
		this.result = result;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		
	}
	
	public void setOrderSuccessListener(OnOrderSuccessListener listener){
		this.onOrderSuccessListener = listener;
	}
	
	public void startRequest(){
		String adUrl = ForceConstant.SERVER_PATH + "/ordersuccess";
		XMLPostRequest adUrlReq = new XMLPostRequest(adUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						InputStream is;
						try {
							is = new ByteArrayInputStream(response.getBytes("UTF-8"));
							RootParser parser = new RootParser();
							Root root = parser.parse(is);
							if(onOrderSuccessListener!=null){
								// The listener receives only the result field, not the whole Root.
								onOrderSuccessListener.onOrderSuccess(root.getResult());							
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this,result);
		VolleyQueue.getRequestQueue().add(adUrlReq);
	}

    
}
