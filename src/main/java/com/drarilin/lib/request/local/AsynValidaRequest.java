/*
 * Tells a local player service on port 9906 to switch to a channel link or to a replay item
 * through a GET command URL, then gives the listener the local stream address built from the same
 * ids. Each constructor sets one source: a channel with a link index, or a replay detail. The
 * reply body is ignored; success alone triggers the listener, and errors are dropped without
 * calling it.
 */
package com.drarilin.lib.request.local;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.VolleyQueue;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.LiveBackDetails;

public class AsynValidaRequest implements Response.ErrorListener {
	/**
	 * Set together with linkIndex by the first constructor; liveBackDetail is set only by the
	 * second.
	 */
	private Channel channel;
	private int linkIndex;
	private OnGetValidaInfoListener onGetValidaInfoListener;
	private LiveBackDetails liveBackDetail;

	public interface OnGetValidaInfoListener {
		public void onGetValidaInfoSuccess(String playUrl);
	}

	public AsynValidaRequest(Channel channel, int linkIndex) {
		this.channel = channel;
		this.linkIndex = linkIndex;
	}

	public AsynValidaRequest(LiveBackDetails detail) {
		this.liveBackDetail = detail;
	}

	public void setOnGetValidaInfoListener(OnGetValidaInfoListener listener) {
		this.onGetValidaInfoListener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {

	}
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the fallback to the raw text is not
	 * expected to run; encoded spaces become '+'.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	public void startRequest() {
		// Stays empty if the constructor was given null.
		String requestPlay = "";
		if (channel != null) {
			// linkIndex must be a valid index into the channel's links, or the list lookup throws
			// here; the userid value packs '$'-separated fields, with user and mac left empty.
			requestPlay = "http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id="
					+ channel.getLinks().get(linkIndex).getFilmId() + "&server="
					+ channel.getChannelServer() 
					+ "&userid=$user=$mac=$playkey="
					+ encode(ForceApplication.loginInfo.getPlaykey())
					+ "$username=" + encode(ForceApplication.loginInfo.getUserName())
					+ "$channelid=" + channel.getChannelId() + "$columnid="
					+ channel.getColumnId() + "$vodid="
					+ channel.getLinks().get(linkIndex).getLinkId() + "$key="
					+ encode(ForceApplication.authorizedKey);
		} else if(liveBackDetail != null){
			// For a replay the film id also fills the channel id, and vodid is always 0.
			requestPlay = "http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id="
					+ liveBackDetail.getFilmid() + "&server="
					+ liveBackDetail.getServer()
					+ "&userid=$user=$mac=$playkey="
					+ encode(ForceApplication.loginInfo.getPlaykey())
					+ "$username=" + encode(ForceApplication.loginInfo.getUserName())
					+ "$channelid=" + liveBackDetail.getFilmid() + "$columnid="
					+ liveBackDetail.getCloumnId() + "$vodid="
					+ 0 + "$key="
					+ encode(ForceApplication.authorizedKey);
		}
		StringRequest startRequest = new StringRequest(Request.Method.GET,
				requestPlay, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String playUrl = "";
						if (channel != null) {
							playUrl = "http://127.0.0.1:9906/"
									+ channel.getLinks().get(linkIndex).getFilmId() + "."
									+ channel.getLinks().get(linkIndex).getFilmFormat();
						} else if(liveBackDetail != null){
							playUrl = "http://127.0.0.1:9906/"
									+ liveBackDetail.getFilmid() + ".ts";
						}
						if (onGetValidaInfoListener != null) {
							onGetValidaInfoListener
									.onGetValidaInfoSuccess(playUrl);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		VolleyQueue.getRequestQueue().add(startRequest);
	}
}
