/*
 * Checks for an app upgrade by POSTing the username and auth key to the upgrade endpoint, with the
 * update mark in the query string. The raw reply string goes to onUpgradeSuccess unparsed, and
 * Volley errors go to onUpgradeError.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.tools.CNRequest;

import java.util.HashMap;
import java.util.Map;

public class UpgradeRequest implements Response.ErrorListener{
	private OnUpgradeListener onUpgradeListener;
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		if(onUpgradeListener != null){
			onUpgradeListener.onUpgradeError();
		}
	}
	
	public void setUpgradeListener(OnUpgradeListener listener){
		onUpgradeListener = listener;
	}
	
	public void startRequest(){
		String url = "";
		final Map<String, String> upgradeParams = new HashMap<String, String>();
		// Any exception here is swallowed, leaving url as "" and the parameters partly filled; the
		// request is still queued afterward.
		try{
			// String.valueOf turns a null username into the text "null" instead of throwing.
			String userName = String.valueOf(ForceApplication.loginInfo.getUserName());
			url = ForceConstant.SERVER_PATH + "/upgrade?mark=" + ForceConstant.UPDATE_MARK;
			upgradeParams.put("username", userName);
			upgradeParams.put("key", String.valueOf(ForceApplication.authorizedKey));
			System.out.println(ForceConstant.SERVER_PATH + "/upgrade?mark=" + ForceConstant.UPDATE_MARK);
		}catch (Exception e) {
		}
		CNRequest upgradeReq = new CNRequest(Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(onUpgradeListener != null && response != null){
					onUpgradeListener.onUpgradeSuccess(response);
				}
			}
		}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley receives a fresh copy on each call, so the captured map is never exposed.
				return new HashMap<String, String>(upgradeParams);
			}
		};
		VolleyQueue.getRequestQueue().add(upgradeReq);
	}
	
	public interface OnUpgradeListener{
		public void onUpgradeSuccess(String upgradeInfo);
		public void onUpgradeError();
	}
}
