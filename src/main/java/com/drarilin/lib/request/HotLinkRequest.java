/*
 * Asks the cdnlink endpoint to resolve a column URL for the logged-in user and passes the parsed
 * HotLink to a listener. startRequest first cancels any queued request tagged with the same
 * endpoint, so when several lookups start quickly only the newest survives. Parsing failures are
 * only printed, and errors go to an empty onErrorResponse, so in both cases the listener is not
 * called.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.HotLink;
import com.drarilin.lib.parser.HotLinkParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HotLinkRequest implements Response.ErrorListener {
	String columnUrl = "";

	public HotLinkRequest(String columnUrl) {
		super();
		this.columnUrl = columnUrl;
	}

	OnGetHotLinkListener getEDUListener = null;

	public void setOnGetHotLinkListenerListener(OnGetHotLinkListener listener) {
		getEDUListener = listener;
	}

	public interface OnGetHotLinkListener {
		public void onGetEDUSuccess(HotLink hotLink);
	}

	public void startRequest() {
		String uri = ForceConstant.SERVER_PATH + "/cdnlink";
		// Cancellation matches on the tag set on the new request further down, which is this same
		// endpoint string.
		VolleyQueue.getRequestQueue().cancelAll(uri);
		CNRequest epgListReq = new CNRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							Log.d("TAG", "result : " + resault);
							InputStream is = new ByteArrayInputStream(
									resault.getBytes("UTF-8"));
							HotLinkParser parser = new HotLinkParser();
							HotLink link = parser.parse(is);
							if (getEDUListener != null) {
								getEDUListener.onGetEDUSuccess(link);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uri", columnUrl);
				// The user name and authorizedKey are read from ForceApplication, so a login must
				// have filled both first; LoginOtherRequest sets them when it succeeds.
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};

		Log.e("HotLinkRequest", "------>url----->"+ columnUrl);
		Log.e("HotLinkRequest", "---------->" + uri + "?uri=" + columnUrl
				+ "&username=" + ForceApplication.loginInfo.getUserName());
		// The tag must equal the value passed to cancelAll above, or a later startRequest could
		// not cancel this request.
		epgListReq.setTag(uri);
		epgListReq.setShouldCache(true);
		VolleyQueue.getRequestQueue().add(epgListReq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		
	}
}
