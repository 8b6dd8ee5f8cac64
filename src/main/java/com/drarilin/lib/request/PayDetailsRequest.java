/*
 * Fetches the signed-in user's member or payment details, parses them into a PayDatils object and
 * hands it to the listener. The caller sets the listener, then calls startRequest. The credentials
 * are built when Volley creates the body. Only a non-null parsed result reaches the listener;
 * exceptions are logged.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.PayDatils;
import com.drarilin.lib.parser.PayDatilsParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PayDetailsRequest implements Response.ErrorListener{

	public interface OnGetPayDetailsListener{
		void onGetPayDetailsSuccess(PayDatils payDatils);
	}
	private OnGetPayDetailsListener onGetPayDetailsListener;
	
	public void setOnPayDetailsListener(OnGetPayDetailsListener onGetPayDetailsListener){
		this.onGetPayDetailsListener = onGetPayDetailsListener;
	}
	
	public void startRequest(){
		String memberUrl = ForceConstant.SERVER_PATH +"/memberdetaile";
		CNRequest loginReq = new CNRequest(Request.Method.POST, memberUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The raw reply is printed to standard output before parsing.
						System.out.println(response);
						InputStream is;
						try {
							is = new ByteArrayInputStream(response.getBytes("UTF-8"));
							PayDatilsParser parser = new PayDatilsParser();
							PayDatils payDatils = parser.parse(is);
							if(payDatils!=null && onGetPayDetailsListener!=null){
								onGetPayDetailsListener.onGetPayDetailsSuccess(payDatils);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
						
							e.printStackTrace();
						}
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Both the user name and the token are read at body-building time, so login info
				// must be filled before the request is sent.
				String userName = ForceApplication.loginInfo.getUserName();
				params.put("username", userName);
				// Key is the MD5 of the shared string followed by the login token
				 String key = ForceApplication.getMD5().getEncryptStr(ForceConstant.ENCRYPTED_STRING+ForceApplication.loginInfo.getToken());
				params.put("key", key);
				return params;
			}
		};
		// No retry policy is set, so the defaults from CNRequest or Volley apply.
		VolleyQueue.getRequestQueue().add(loginReq);
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		
	}

}
