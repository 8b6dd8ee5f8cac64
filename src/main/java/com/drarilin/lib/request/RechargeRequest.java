/*
 * Submits a recharge card code. startRequest POSTs the card together with the login user name and
 * key to the defray path. The reply is parsed into a Root, and its result string is passed to the
 * listener unchanged. No check of that result is done here, so deciding whether the recharge
 * succeeded is left to the listener.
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
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.RechargeParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RechargeRequest implements ErrorListener {
	/**
	 * The card code as given to the constructor, sent as the card form field.
	 */
	String card;
	private OnRechargeListener rechargeListener;
	
	public RechargeRequest(String card){
		this.card=card;
	}
	public void setOnRechargeListener(OnRechargeListener listener){
		this.rechargeListener=listener;
	}
	public void startRequest(){
		String rechargeUrl=ForceConstant.SERVER_PATH+"/defray";
		
		CNRequest rechargeReq=new CNRequest(Method.POST, rechargeUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String resault) {
				try {
					InputStream is=new ByteArrayInputStream(resault.getBytes("UTF-8"));
					RechargeParser parser = new RechargeParser();
					Root root = parser.parse(is);
					// A null Root, or a parse exception, produces no callback.
					if (root != null) {
						if (rechargeListener != null) {
							rechargeListener.onGetRechargeInfo(root.getResult());
						}
					}
				}  catch (UnsupportedEncodingException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, this){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("card", card);
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};
		VolleyQueue.getRequestQueue().add(rechargeReq);
	}
	
	/**
	 * Network failures end here with no callback, so a listener may never be called at all.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
		
	}
	/**
	 * result is the server's raw result string, passed through without interpretation.
	 */
	public interface OnRechargeListener{
		void onGetRechargeInfo(String result);
	}
}
