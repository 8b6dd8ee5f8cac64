/*
 * Adds a favorite by POSTing to SERVER_PATH/addfavorite through the shared Volley queue, in one of
 * two forms. starRequest sends the given series id together with the teacher name and type held
 * from the constructor. starRequestNewByName sends only a teacher name, with the series id and the
 * type both set to 1. Both forms read the user name and key from ForceApplication when Volley
 * builds the body and parse the reply with FavParser. The listener is notified only when the
 * parsed Root is not null. Parse exceptions are printed and produce no callback.
 */
package com.drarilin.lib.request;

import android.util.Log;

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

public class AddFavoriteRequest implements Response.ErrorListener {

	private String programSeriesId;
	private String teachername;
	private String type;
	OnAddFavoriteListener onAddFavoriteListener = null;
	public AddFavoriteRequest(String programSeriesId,String teachername,String type) {
		this.programSeriesId = programSeriesId;
		this.teachername = teachername;
		this.type = type;
	}
	
	public void setOnAddFavoriteListener(OnAddFavoriteListener onAddFavoriteListener) {
		this.onAddFavoriteListener = onAddFavoriteListener;
	}
	
	/**
	 * The id argument becomes the programSeriesId form value. The programSeriesId field is not
	 * sent.
	 */
	public void starRequest(final String id) {
		String uri = ForceConstant.SERVER_PATH + "/addfavorite";
		StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							InputStream is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
							FavParser parser = new FavParser();
							Root result = parser.parse(is);
							// A callback needs both a parsed Root and a registered listener.
							// Without either, the reply is dropped with no notification.
							if(result != null && onAddFavoriteListener != null) {
								onAddFavoriteListener.addFavListenerSuccess(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},this) {
			@Override
	        protected Map<String, String> getParams() throws AuthFailureError {
	            Map<String, String> params = new HashMap<String, String>();
				
		            params.put("programSeriesId", id);
		            params.put("teachername", teachername);
		            params.put("username", ForceApplication.loginInfo.getUserName());
		            params.put("key", ForceApplication.authorizedKey);
		            params.put("type", type);
	            return params;
	        }
         };
         // Volley waits 20000 ms and retries once. With a multiplier of 1.0, the retry's timeout
         // is 20000 + 20000 * 1.0 = 40000 ms.
         mRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
 		VolleyQueue.getRequestQueue().add(mRequest);
	}

	public void starRequestNewByName(final String teacherName ) {
		String uri = ForceConstant.SERVER_PATH + "/addfavorite";
		StringRequest mRequest = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String resault) {
						try {
							InputStream is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
							FavParser parser = new FavParser();
							Root result = parser.parse(is);
							if(result != null && onAddFavoriteListener != null) {
								onAddFavoriteListener.addFavListenerSuccess(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

					// In the by-name form, the series id and the type both go out as "1".
					params.put("programSeriesId","1");
					params.put("teachername", teacherName);
					params.put("username", ForceApplication.loginInfo.getUserName());
					params.put("key", ForceApplication.authorizedKey);
					params.put("type", "1");
				return params;
			}
		};
		// This log line reads the teacherName argument, which is the value actually sent.
		Log.e("addfavoriteNew","---->"+uri + "?" +
				"teachername=" +teacherName+
				"&username="+ForceApplication.loginInfo.getUserName()
				+"&type=1");
		// Uses the same retry policy as starRequest: at most two attempts, 20 s and then 40 s.
		mRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		VolleyQueue.getRequestQueue().add(mRequest);
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		
	}


	public interface OnAddFavoriteListener {
		public void addFavListenerSuccess(Root result);
	}
}
