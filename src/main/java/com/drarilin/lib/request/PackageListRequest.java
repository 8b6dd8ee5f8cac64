/*
 * Fetches a list of package names from the server with an empty parameter set and parses the reply
 * into a string map for the listener. Unlike the channel requests, the parsed map is passed on
 * without a null check, so the listener may receive null. Set the listener, then call
 * startRequest.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.parser.PackageParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PackageListRequest implements Response.ErrorListener {

	/**
	 * Log tag for the raw reply.
	 */
	private final String TAG = "PackageListRequest";

	public interface OnGetPackageListListener {
		void onGetPackageSuccess(HashMap<String, String> channels);
	}

	/**
	 * Despite its name, this field holds the package-list listener.
	 */
	OnGetPackageListListener getEpgListener = null;

	public PackageListRequest() {
		super();
	}

	public void setOnGetEpgListListener(OnGetPackageListListener listener) {
		this.getEpgListener = listener;
	}

	public void startRequest() {
		String epgListUrl = ForceConstant.SERVER_PATH + "/getpackagenamelist";
		CNRequest epgListReq = new CNRequest(Request.Method.POST, epgListUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resault) {
						// Logs the whole raw reply at info level before parsing.
						Log.i(TAG, resault);
						PackageParser parser = null;
						try {
							InputStream is = new ByteArrayInputStream(
									resault.getBytes("UTF-8"));
							parser = new PackageParser();
							HashMap<String, String> packages = parser
									.parse(is);
							if (getEpgListener != null) {
								getEpgListener.onGetPackageSuccess(packages);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							// Parse failures are only logged; no callback follows.
							e.printStackTrace();
						}

					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// No credentials are sent, unlike the other requests here.
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		// No retry policy is set here, so the request keeps whatever CNRequest or Volley provides
		// by default.
		VolleyQueue.getRequestQueue().add(epgListReq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {

	}

}
