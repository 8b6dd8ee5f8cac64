/*
 * Fetches the signed-in user's favorite list and returns it as channel entries. Unlike the other
 * requests here, every outcome reaches the listener when one is set. A non-empty list goes to the
 * success callback. Anything else goes to the fail callback with a string describing why. No
 * constructor arguments are needed: set the listener, then call starRequest.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.parser.ChannelParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteRequest implements Response.ErrorListener {

	public interface onMyFavoriteListener {
		void MyFavoriteListenerSuccess(List<Channel> channels);
		void MyFavoriteListenerFail(String string);
	}

	/**
	 * May stay null; every callback site checks it first.
	 */
	onMyFavoriteListener myonMyFavoriteListener = null;

	public void setOnMyFavoriteListener(onMyFavoriteListener myonMyFavoriteListener) {
		this.myonMyFavoriteListener = myonMyFavoriteListener;
	}

	public void starRequest() {
		String uri = ForceConstant.SERVER_PATH + "/queryfavorite";
		StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							
							InputStream is = new ByteArrayInputStream(
									response.getBytes("utf-8"));
							ChannelParser parser = new ChannelParser();
							List<Channel> channels = parser.parse(is);
							// Only a non-empty list counts as success. A null or empty list goes
							// to the fail callback with "0", and an exception during parsing
							// also goes to the fail callback.
							if (channels != null&&channels.size()>0) {
								if (myonMyFavoriteListener != null) {
									myonMyFavoriteListener.MyFavoriteListenerSuccess(channels);
								}
							}else{
								if (myonMyFavoriteListener!=null) {
									// The three fail strings can be told apart: "0" means the
									// reply parsed to nothing, while exception or Volley error
									// text means the parse or the request failed.
									myonMyFavoriteListener.MyFavoriteListenerFail("0");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (myonMyFavoriteListener != null) {
								myonMyFavoriteListener.MyFavoriteListenerFail(e.toString());
							}
						}
					}
				}, this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Only credentials are sent; the server works out the list from the user name.
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}

		};
		// A 20000 ms timeout, then 40000 ms on the first retry under Volley's default multiplier.
		mRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyQueue.getRequestQueue().add(mRequest);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		if (myonMyFavoriteListener != null) {
			// String.valueOf gives the error's toString text, or "null" if no error object is
			// passed.
			myonMyFavoriteListener.MyFavoriteListenerFail(String.valueOf(arg0));
		}
	}

}
