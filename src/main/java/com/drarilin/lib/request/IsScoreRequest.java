/*
 * Asks the server whether the signed-in user has scored a document of a given type. The POST
 * carries docid, type and the login credentials. The reply is parsed with the same FavParser used
 * for the favorite check. The resulting Root goes to the listener together with the type that was
 * asked for. The caller builds the request, sets the listener, then calls starRequest.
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

public class IsScoreRequest implements Response.ErrorListener {
	
	public interface OnIsScoreListener {

		void isScoreListenerSuccess(String type, Root root);
	}

	OnIsScoreListener onIsScoreListener = null;
	private String docid;
	/**
	 * Sent as a parameter and echoed to the listener, so one listener can serve checks for several
	 * types.
	 */
	private String type;
	
	public IsScoreRequest(String docid,String type) {
		this.docid = docid;
		this.type = type;
	}

	public void setOnIsScoreListener(OnIsScoreListener onIsScoreListener) {
		this.onIsScoreListener = onIsScoreListener;
	}

	public void starRequest() {
		String uri = ForceConstant.SERVER_PATH + "/isscore";
		StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The raw reply is printed to standard output before parsing.
						System.out.println(response);
						try {
							InputStream is = new ByteArrayInputStream(
									response.getBytes("utf-8"));
							FavParser parser = new FavParser();
							Root root = parser.parse(is);
							// Only a non-null Root triggers the callback; exceptions are logged
							// and produce no callback.
							if (root != null && onIsScoreListener != null) {
								onIsScoreListener.isScoreListenerSuccess(type, root);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("docid", docid);
				params.put("type", type);
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}

		};
		// Same timing as the favorite check: 20000 ms, then 40000 ms on the first retry under
		// Volley's default multiplier of 1.
		mRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyQueue.getRequestQueue().add(mRequest);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {

	}

}
