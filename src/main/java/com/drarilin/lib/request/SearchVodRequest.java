/*
 * Searches video content by name, type and programme name. starRequest prints a readable URL that
 * leaves out the key, then POSTs the same fields plus the login user name and key to the search
 * path, using a custom timeout and retry policy. A non-empty parsed channel list is reported as
 * success. Every other outcome is reported through onSearchVodFail with an integer status, chosen
 * as traced in the reply handler and in onErrorResponse.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.parser.ChannelParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVodRequest implements ErrorListener {

	private onSearchVodListener mOnSearchVodListener = null;
	private String name, type, epgname;

	/**
	 * The username and key arguments are not stored; getParams reads the current login state
	 * instead.
	 */
	public SearchVodRequest(String name, String type, String epgname,
			String username, String key) {
		this.name = name;
		this.type = type;
		this.epgname = epgname;
	}

	public SearchVodRequest(String name, String type, String epgname) {
		this.name = name;
		this.type = type;
		this.epgname = epgname;
	}

	public void setOnSearchVodListener(onSearchVodListener monSearchVodListener) {
		this.mOnSearchVodListener = monSearchVodListener;
	}

	public void starRequest() {
		String url = ForceConstant.SERVER_PATH + "/search";
		// logged form of the request; the auth key is left out
		String url1 = ForceConstant.SERVER_PATH + "/search?" + "name=" + name
				+ "&type=" + type + "&epgname=" + epgname + "&username="
				+ ForceApplication.loginInfo.getUserName();
		// Prints the readable form built above before the request is queued.
		System.out.println("\ufffd\ufffd\ufffd\ufffdURL  " + url1);
		StringRequest mStringRq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							InputStream is = new ByteArrayInputStream(response
									.getBytes("UTF-8"));
							ChannelParser parser = new ChannelParser();
							List<Channel> channels = parser.parse(is);
							// Only a non-null, non-empty list counts as success.
							if (channels != null
									&& !channels.isEmpty()) {
								if (mOnSearchVodListener != null) {
									mOnSearchVodListener
											.onSearchVodSuccess(channels);
								}
							} else {
								// The relogin flag is read by casting the list to MYList. Status
								// 100 is sent when the flag is set, and 0 otherwise, including
								// when the list is null. A list of another class makes the cast
								// throw, and the catch then reports 404.
								if (channels != null && ((MYList) channels).isRelogin()) {
									mOnSearchVodListener.onSearchVodFail(100);
								} else
									mOnSearchVodListener.onSearchVodFail(0);
							}
						} catch (Exception e) {
							// Any exception thrown by parsing or by the callbacks ends in status
							// 404.
							e.printStackTrace();
							if (mOnSearchVodListener != null) {
								mOnSearchVodListener.onSearchVodFail(404);
							}
						}
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", name);
				params.put("type", type);
				params.put("epgname", epgname);
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};

		// The first timeout is 20,000 ms with one retry. Volley raises the timeout by timeout ×
		// multiplier, so the retry waits 40,000 ms.
		mStringRq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));

		VolleyQueue.getRequestQueue().add(mStringRq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		// Network errors also report 404, the same status as a parse failure.
		mOnSearchVodListener.onSearchVodFail(404);

	}

	public interface onSearchVodListener {
		void onSearchVodSuccess(List<Channel> channels);

		void onSearchVodFail(int status);
	}
}
