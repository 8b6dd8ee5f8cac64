/*
 * Sends a phone binding request with a verification code and password, and turns the server's
 * reply into a success or failure callback. Network errors and any result other than "1" both end
 * in onBlindPhoneFailed. The listener therefore sees one failure path, carrying either the error
 * text or the server's result code. A null Root, a missing listener or a parse exception gives no
 * callback.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RootParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number through a POST to SERVER_PATH/updatephone with username, phone, code,
 * password and key. Network errors are passed to onBlindPhoneFailed by the handler below.
 */
public class BlindPhoneRequest implements Response.ErrorListener{
	private final String TAG="BlindPhoneRequest";
	private OnBlindPhoneListener onBlindPhoneListener;
	private String phone;
	private String code;
	private String pwd;
	public BlindPhoneRequest(String phone,String code,String pwd){
		this.phone = phone;
		this.code = code;
		this.pwd = pwd;
	}
	@Override
	public void onErrorResponse(VolleyError error){
		Log.e(TAG, "onErrorResponse->" + error);
		if(onBlindPhoneListener != null) {
			// String.valueOf gives the error's toString text, or "null" when error is null.
			onBlindPhoneListener.onBlindPhoneFailed(String.valueOf(error));
		}
	}

	public void setOnBlindPhoneListener(OnBlindPhoneListener listener){
		this.onBlindPhoneListener = listener;
	}
	public  void startRequest(){
		String updatePhoneUrl = ForceConstant.SERVER_PATH+"/updatephone";
		
		// The password and key are left out of this log. The URL is for reading only, because the
		// values travel in the POST body.
		Log.i("www","url->>"+ updatePhoneUrl+"?username="+ForceApplication.loginInfo.getUserName()+
				"&phone="+this.phone
				+"&code="+this.code);
		StringRequest updatePhoneReq = new StringRequest(Request.Method.POST, updatePhoneUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						Log.i("www",getClass().toString()+".........onResponse->"+str);
						try {
							InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
							RootParser parser = new RootParser();
							Root root = parser.parse(is);
							if(root != null && onBlindPhoneListener != null) {
								// Only the exact string "1" counts as success; a result of "0",
								// for example, is passed on as the failure text. A null result
								// throws here and is caught below, so no callback fires.
								if(root.getResult().equals("1")) {
									onBlindPhoneListener.onBlindPhoneSuccess();
								} else {
									onBlindPhoneListener.onBlindPhoneFailed(root.getResult());
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {
			// Volley reads this while building the body, so loginInfo and authorizedKey must
			// already be set at that point.
			protected Map<String, String> getParams() throws AuthFailureError {
	            Map<String, String> params = new HashMap<String, String>();
	            params.put("username", ForceApplication.loginInfo.getUserName());
	            params.put("phone", phone);
	            params.put("code", code);
	            params.put("password", pwd);
	            params.put("key", ForceApplication.authorizedKey);
	           
	            return params;
	        };
		};
		VolleyQueue.getRequestQueue().add(updatePhoneReq);
	}
	public interface OnBlindPhoneListener {
		public void onBlindPhoneSuccess();
		public void onBlindPhoneFailed(String result);
	}
}
