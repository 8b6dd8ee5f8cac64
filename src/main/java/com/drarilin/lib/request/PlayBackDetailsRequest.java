/*
 * Fetches the playback details for one channel. startRequest builds a POST to the server's
 * playbackdoc path with the stored channel suffix appended, sends the login user name and key as
 * form fields, and adds it to the shared Volley queue. The string reply is turned back into UTF-8
 * bytes and parsed into a list of details. That list is handed to the listener, if one is set,
 * together with the same suffix, so a caller with several requests in flight can tell which
 * channel each reply belongs to.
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
import com.drarilin.lib.entity.LiveBackDetails;
import com.drarilin.lib.parser.PlayBackChannelParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayBackDetailsRequest implements ErrorListener {
	String playBackChannelUrl;
	/**
	 * Optional, and read only when the reply arrives; while it is null, parsed results are
	 * dropped.
	 */
	OnGetPlayBackDetailsListener getPlayBackDetailsListener = null;

	public PlayBackDetailsRequest(String playBackChannelUrl) {
		this.playBackChannelUrl = playBackChannelUrl;
	}

	public void setOnGetPlayBackDetailsListener(
			OnGetPlayBackDetailsListener listener) {
		getPlayBackDetailsListener = listener;
	}

	/**
	 * Volley errors end here with no callback, so the listener hears only about replies that
	 * parse.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

	public void startRequest() {
		// The suffix is appended with no separator added, e.g. "/7" gives SERVER_PATH +
		// "/playbackdoc/7".
		String uri = ForceConstant.SERVER_PATH + "/playbackdoc"
				+ playBackChannelUrl;

		CNRequest playBackChannelReq = new CNRequest(Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							InputStream is = new ByteArrayInputStream(resault
									.getBytes("UTF-8"));
							PlayBackChannelParser parser = new PlayBackChannelParser();
							List<LiveBackDetails> channels = parser.parse(is);

							// A parse exception is thrown before this point and is only printed,
							// so it produces no callback either.
							if (getPlayBackDetailsListener != null) {
								getPlayBackDetailsListener
										.onGetPlayBackDetailsSuccess(channels,
												playBackChannelUrl);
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
				// Volley calls getParams when it builds the request body, so the login user name
				// and key are read at send time, not when this object is constructed.
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};

		VolleyQueue.getRequestQueue().add(playBackChannelReq);
	}

	public interface OnGetPlayBackDetailsListener {
		void onGetPlayBackDetailsSuccess(List<LiveBackDetails> channels,
				String url);
	}

}
