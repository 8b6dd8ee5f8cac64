/*
 * Runs a name search through the shared Volley queue and hands the parsed list to a listener. The
 * caller sets both listeners before calling startRequest, because the response and error paths
 * read those fields when Volley delivers a reply. Every search value travels in the URL query, and
 * the form body stays empty. A reply containing the fixed failure root element goes to
 * onActSearchDataError. Any other reply is parsed with ActSearchDataParser.
 */
package com.drarilin.lib.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.parser.ActSearchDataParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActSearchDataRequest {
	/**
	 * Volley captures this listener when startRequest builds the request, so it must be set before
	 * that call to receive network errors. Parse exceptions read it later, when the response
	 * arrives.
	 */
	Response.ErrorListener errorListener;
	private OnActSearchMainListener searchMainListener;

	public void setErrorListener(Response.ErrorListener listener) {
		errorListener = listener;
	}

	public  void setOnGetPageMainListener(OnActSearchMainListener listener){
		searchMainListener = listener;
	}
	public void startRequest(String userId,String searchName,String key) {
		String url = "";
        try {
            // Only searchName is URL-encoded. userId and key are appended as given, and type is
            // always 0.
            String query = "?username=" + userId + "&type=0&name=" + URLEncoder.encode(searchName, "UTF-8");
            url = ForceConstant.ACT_SEARCH_DATA_URL + query + "&key=" + key;
			// the key is left out of the log
			Log.e("ActSearchDataRurl", ForceConstant.ACT_SEARCH_DATA_URL + query);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String res) {
						Log.e("ActSearchDataRresponse",res);
						// This is a plain substring test. The failure marker counts only when it
						// appears exactly as written, with the space before the slash. Any other
						// reply goes to the parser.
						if(res.contains("<root success=\"0\" />"))
						{
							searchMainListener.onActSearchDataError();
						}else {
							try {
								InputStream is = new ByteArrayInputStream(res.getBytes("UTF-8"));
								ActSearchDataParser parser = new ActSearchDataParser();
								List<Object> data = parser.parse(is);
								Log.i("data","data");
								// A null parse result produces no callback at all; a parse
								// exception is reported as an error.
								if(data != null) {
									if(searchMainListener != null) {
										searchMainListener.onActSearchDataSuccess(data);
									}
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
								if(errorListener != null) {
									errorListener.onErrorResponse(new VolleyError(e1));
								}
							}
						}
					}
				}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError  {
				// Volley sends no form body for an empty map, so the query string built in
				// startRequest carries every value.
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "utf-8");
				headers.put("Content-Type", "application/x-JavaScript");
				headers.put("Accept-Encoding", "gzip,deflate");

				return headers;
			}
		};
		VolleyQueue.getRequestQueue().add(request);
	}
	public interface OnActSearchMainListener {
		void onActSearchDataSuccess(List<Object> result);
		void onActSearchDataError();
	}
	
}
