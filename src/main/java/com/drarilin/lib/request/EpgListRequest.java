/*
 * Posts a query for one column's channel list to the server and parses the reply as channel
 * entries. The list goes back through the listener together with the column path it was asked for.
 * The caller builds the request with a column path and a teacher name, sets the listener, then
 * calls startRequest. The listener is read only when the reply arrives. It is called only when
 * parsing yields a non-null list.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import java.util.List;
import java.util.Map;

public class EpgListRequest implements Response.ErrorListener {

	public interface OnGetEpgListListener {
		void onGetEpgSuccess(List<Channel> channels, String columnUrl);
	}

	String columnUrl = "";
	String teacherName = "";
	OnGetEpgListListener getEpgListener = null;

	public EpgListRequest(String columnUrl, String teacherName) {
		this.columnUrl = columnUrl;
		this.teacherName = teacherName;
	}

	public void setOnGetEpgListListener(OnGetEpgListListener listener) {
		this.getEpgListener = listener;
	}

	public void startRequest() {
		// The column path is appended straight after "/channel", so it must carry its own leading
		// separator; an empty path requests "/channel" itself.
		String epgListUrl = ForceConstant.SERVER_PATH + "/channel" + columnUrl;
		CNRequest epgListReq = new CNRequest(Request.Method.POST, epgListUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String resault) {
						ChannelParser parser = null;
						try {
							InputStream is = new ByteArrayInputStream(
									resault.getBytes("UTF-8"));
							parser = new ChannelParser();
							List<Channel> channels = parser.parse(is);
							if (channels != null
									&& getEpgListener != null) {
								// Passing columnUrl back lets one listener that serves several
								// columns tell which list belongs to which column.
								getEpgListener.onGetEpgSuccess(
										channels, columnUrl);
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
				// Volley calls getParams when it builds the POST body, so login info and the
				// authorized key are read at send time and must already be set.
				Map<String, String> params = new HashMap<String, String>();
				params.put("username",
						ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				params.put("teachername", teacherName);
				return params;
			}
		};
		
        // Each attempt times out after 15000 ms; the 0.5 multiplier grows the timeout by half on
        // each retry, so the first retry waits 22500 ms.
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(
        		15000,  
        		DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  
        		0.5f  
				);
        epgListReq.setRetryPolicy(mRetryPolicy);
		VolleyQueue.getRequestQueue().add(epgListReq);
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {

	}

}
