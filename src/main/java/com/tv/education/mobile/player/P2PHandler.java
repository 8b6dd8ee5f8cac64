package com.tv.education.mobile.player;

import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.VolleyQueue;

public class P2PHandler extends WeakHandler<VideoPlayerActivity> {
	public P2PHandler(VideoPlayerActivity owner) {
		super(owner);
	}

	@Override
	public void handleMessage(Message msg) {

		// The owner is held weakly; once it is gone, the message is dropped.
		final VideoPlayerActivity activity = getOwner();
		if (activity == null)
			return;

		switch (msg.what) {
			// play the channel through the local P2P service
			case VideoPlayerActivity.P2P_PLAY:
				activity.stopLoadingAnim();
				Log.e("www", getClass().toString() + "..............playUrl = " + "http://127.0.0.1:9906/" + activity.currChannel.getLinks().get(0).getFilmId() + "." + activity.currChannel.getLinks().get(0).getFilmFormat());
				activity.videoView.playUrl("http://127.0.0.1:9906/" + activity.currChannel.getLinks().get(0).getFilmId() + "." + activity.currChannel.getLinks().get(0).getFilmFormat());
				break;
			// ask the local P2P service to switch channel, then play
			case VideoPlayerActivity.P2P_OPEN_CHANNEL:
				activity.startLoadingAnim();
				// Drops any P2P_STATISTIC message still queued before the switch command is sent.
				removeMessages(VideoPlayerActivity.P2P_STATISTIC);
				// The switch command carries the first link's film id and the channel's server.
				String reqPlay = "http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=" + activity.currChannel.getLinks().get(0).getFilmId() + "&server=" + activity.currChannel.getChannelServer();
				Log.e("www", getClass().toString() + "..............reqPlay:" + reqPlay);
				StringRequest startRequest = new StringRequest(Request.Method.GET, reqPlay,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.e("www", getClass().toString() + "..............response:" + response);
								// Playback starts 0x3e8 = 1000 ms after the switch reply. On error
								// nothing is posted and the loading animation is stopped.
								sendEmptyMessageDelayed(VideoPlayerActivity.P2P_PLAY, 0x3e8);
							}
						},
						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("www", getClass().toString() + "..............switch error:" + error);
								activity.stopLoadingAnim();
							}
						});
				// Uses the shared VolleyQueue; the listeners run later, after this case has
				// returned.
				VolleyQueue.getRequestQueue().add(startRequest);
				break;
			// stop all channels of the local P2P service
			case VideoPlayerActivity.P2P_STOP:
				// Removing a queued P2P_PLAY keeps a delayed play, posted by an earlier switch
				// reply, from starting after the stop.
				removeMessages(VideoPlayerActivity.P2P_PLAY);
				String reqStop = "http://127.0.0.1:9906/api?func=stop_all_chan";
				StringRequest stopRequest = new StringRequest(Request.Method.GET, reqStop,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								System.out.println("Stop So");
							}
						},
						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				VolleyQueue.getRequestQueue().add(stopRequest);
				break;

			// The teacher name sent is activity.tName when it is non-null and non-empty, otherwise
			// the channel's own teacher name.
			case VideoPlayerActivity.P2P_STATISTIC:
				// 当前播放内容
				activity.getForceStatistic().playvod(ForceApplication.loginInfo.getUserName(),
						activity.currChannel.getLinks().get(0).getFilmId(),
						activity.currChannel.getChannelName(),
						activity.tCloumnId, activity.currChannel.getChannelId(),
						activity.vodOrlive(), activity.tName != null && !activity.tName.equals("") ? activity.tName : activity.currChannel.getTeaName());
				// Further queued P2P_STATISTIC messages are dropped, so a burst of them yields a
				// single report.
				removeMessages(VideoPlayerActivity.P2P_STATISTIC);
				break;
		}
	}

}
