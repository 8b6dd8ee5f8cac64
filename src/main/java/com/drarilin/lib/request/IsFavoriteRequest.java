/*
 * Asks the server whether the signed-in user has marked a program series as a favorite. The POST
 * carries the series id and the login credentials. The reply is parsed with FavParser into a Root
 * and handed to the listener. The caller builds the request with the series id, sets the listener,
 * then calls starRequest. Only a non-null Root reaches the listener; exceptions are logged and
 * produce no callback.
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
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.FavParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class IsFavoriteRequest implements Response.ErrorListener {

	public interface OnIsFavoriteListener {

		void isFavListenerSuccess(Root root);
	}

	OnIsFavoriteListener onIsFavoriteListener = null;
	private String programSeriesId;

	public IsFavoriteRequest(String programSeriesId) {
		this.programSeriesId = programSeriesId;
	}

	public void setOnIsFavoriteListener(OnIsFavoriteListener onIsFavoriteListener) {
		this.onIsFavoriteListener = onIsFavoriteListener;
	}

	public void starRequest() {
		String uri = ForceConstant.SERVER_PATH + "/isfavorite";
		StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {

							// The reply string is turned back into UTF-8 bytes because the parser
							// reads from a stream.
							InputStream is = new ByteArrayInputStream(
									response.getBytes("utf-8"));
							FavParser parser = new FavParser();
							Root root = parser.parse(is);
							if (root != null && onIsFavoriteListener != null) {
								onIsFavoriteListener.isFavListenerSuccess(root);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("programSeriesId", programSeriesId);
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				// Volley reads these values when it builds the body, so login state must be set
				// before the request is sent.
				return params;
			}

		};
		// A 20000 ms timeout, with Volley's default retry count and multiplier of 1, makes the
		// first retry wait 40000 ms.
		mRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyQueue.getRequestQueue().add(mRequest);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {

	}

}
