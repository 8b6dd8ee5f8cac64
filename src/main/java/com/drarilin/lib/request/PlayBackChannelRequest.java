/*
 * Fetches the tree of channels available for playback and hands the listener the children of the
 * tree's root node. The raw reply is printed, then read with SaxPersonService into a root
 * LiveBackChannel. The listener is called only when that root has at least one lower column.
 * Exceptions are logged and produce no callback. Set the listener before calling startRequest.
 */
package com.drarilin.lib.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.LiveBackChannel;
import com.drarilin.lib.parser.SaxPersonService;
import com.drarilin.lib.tools.CNRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取回看频道（节目列表）请求
 *
 */
public class PlayBackChannelRequest implements Response.ErrorListener{

	public interface OnGetPlayBackChannelListener{
		void onGetPlayBackCloumnSuccess(List<LiveBackChannel> playbackCloumnList);

	}
	
	OnGetPlayBackChannelListener getPlayBackChannelListener = null;
	
	public void setOnGetPlayBackChannelListener(OnGetPlayBackChannelListener listener) {
		this.getPlayBackChannelListener = listener;
	}
	
	public void startRequest(){
		String playBackCloumnUrl = ForceConstant.SERVER_PATH +"/playback";
		CNRequest playBackCloumnReq = new CNRequest(Request.Method.POST, playBackCloumnUrl,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(final String resault) {
						// The raw reply is printed to standard output before parsing.
						System.out.println(resault);
						InputStream is;
						try {
							is = new ByteArrayInputStream(resault.getBytes("UTF-8"));
							
							// The parser returns a single root node; the channel entries are its
							// lower columns.
							LiveBackChannel rootColumn = SaxPersonService.readPlayBackXML(is);
							List<LiveBackChannel> playbackCloumnList = rootColumn.getLowerColumn();
							// A null or empty child list produces no callback, so the listener
							// cannot tell an empty reply from a failed one.
							if(playbackCloumnList!=null && playbackCloumnList.size()>0){
								if(getPlayBackChannelListener != null){
									getPlayBackChannelListener.onGetPlayBackCloumnSuccess(playbackCloumnList);
								}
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
				// Login state is read when Volley builds the body, so it must be set before the
				// request is sent.
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", ForceApplication.loginInfo.getUserName());
				params.put("key", ForceApplication.authorizedKey);
				return params;
			}
		};
		VolleyQueue.getRequestQueue().add(playBackCloumnReq);
	}
	@Override
	public void onErrorResponse(VolleyError arg0) {
		
	}

}
