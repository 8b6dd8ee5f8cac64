/*
 * Submits feedback text and a contact method as a POST to SERVER_PATH/feedback through the shared
 * Volley queue. The constructor holds the text and the contact method. The user name and
 * authorized key come from ForceApplication when Volley builds the body. The reply is parsed with
 * FavParser and passed to the listener, if one is set, whatever Root results, null included.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.parser.FavParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AddFeedBackRequest implements Response.ErrorListener{
	private OnFeedBackListener onFeedBackListener;
	private String content;
	private String contactway;
	
	public AddFeedBackRequest(String content,String contactway){
		this.content = content;
		this.contactway = contactway;
	}
	@Override
	public void onErrorResponse(VolleyError e) {}

	public void setOnFeedBackListener(OnFeedBackListener listener){
		this.onFeedBackListener = listener;
	}
	
	public void startRequest() {
		String feedBackUrl = ForceConstant.SERVER_PATH+"/feedback";

		try {
			// This only prints the request as a query string. The catch means that a failure while
			// building the string, for example from a null loginInfo, does not stop the request
			// from being queued.
			System.out.println(feedBackUrl+"?username="+ForceApplication.loginInfo.getUserName()+
					"&content="+content+
					"&contactway="+contactway);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		CNRequest feedBackReq = new CNRequest(
				Request.Method.POST, feedBackUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						System.out.println(response);
						try {
							InputStream is = new ByteArrayInputStream(
									response.getBytes("UTF-8"));
							FavParser parser = new FavParser();
							Root result = parser
									.parse(is);
							// Unlike the favorite requests, a null Root is still passed on here,
							// so the listener must handle null.
							if (onFeedBackListener != null) {
								onFeedBackListener.onFeedBackSuccess(result
										);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this) {
			// The key goes into the body but is left out of the printed line above.
			protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("content", content);
                params.put("contactway", contactway);
                params.put("username", ForceApplication.loginInfo.getUserName());
                params.put("key", ForceApplication.authorizedKey);
                return params;
            }
		};
		VolleyQueue.getRequestQueue().add(feedBackReq);
	}

	public interface OnFeedBackListener {
		public void onFeedBackSuccess(Root result);
	}
	
}
