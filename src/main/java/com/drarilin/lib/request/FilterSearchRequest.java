/*
 * Runs a filtered VOD channel search. The caller's filter map is merged into the base POST
 * parameters, the reply is parsed into channels for the success callback, and failures report the
 * code 404 through the second callback. Each start first cancels every queued request tagged "fh",
 * then adds its own request with that tag, so replies to earlier searches still pending are
 * dropped. The listener should be set before startRequest, because the error path calls it without
 * a null check.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.parser.ChannelParser;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterSearchRequest implements Response.ErrorListener {

	public interface OnGetFilterSearchListener {
		void onGetFilterSearchSuccess(List<Channel> channels);
		void onGetFilterSearchRetust(int result);
	}
	
    /**
     * Held by reference and read only when Volley builds the body, so changes made to the map
     * before sending are included.
     */
    HashMap<String, String> Filterparams;
	
    private OnGetFilterSearchListener onGetFilterSearchListener;
    
    public FilterSearchRequest(HashMap<String, String> params){
    	this.Filterparams = params;
    }

	@Override
	public void onErrorResponse(VolleyError arg0) {
		// Any Volley error, whatever its real status, is reported as 404.
		onGetFilterSearchListener.onGetFilterSearchRetust(404);
		
	}

	public void setOnGetFilterSearchListener(OnGetFilterSearchListener listener){
		this.onGetFilterSearchListener = listener;
    }
	
	public void startRequest() {
		// Drop any earlier search still in flight
		VolleyQueue.getRequestQueue().cancelAll("fh");
		
		String FilterSearchUrl = ForceConstant.SERVER_PATH + "/filtersearch";
		CNRequest FilterSearchUrlReq = new CNRequest(Request.Method.POST,
				FilterSearchUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						InputStream is;
						try {
							is = new ByteArrayInputStream(response.getBytes("UTF-8"));
							ChannelParser parser = new ChannelParser();
							List<Channel> channels = parser.parse(is);
							if (channels != null && onGetFilterSearchListener != null) {
								onGetFilterSearchListener.onGetFilterSearchSuccess(channels);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							// Parse failures also map to 404, so the listener sees the same code
							// for network and parse errors.
							e.printStackTrace();
							if (onGetFilterSearchListener != null) {
								onGetFilterSearchListener.onGetFilterSearchRetust(404);
							}
						}
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("epgname", "vod");
				params.put("key", ForceApplication.authorizedKey);
				
				// Filter entries are written after the base keys, so a filter key named username,
				// epgname or key replaces that base value; a filter {"type": "movie"} simply adds
				// type=movie.
				if(Filterparams!=null && !Filterparams.isEmpty()){
					Set<String> keys = Filterparams.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext()) {
						String key = it.next();
						params.put(key, Filterparams.get(key));
					}
				}
				
				return params;
			}
		};
		// This tag must match the one passed to cancelAll above, or later searches would not
		// cancel this one.
		FilterSearchUrlReq.setTag("fh");
		VolleyQueue.getRequestQueue().add(FilterSearchUrlReq);
	}
	
}
