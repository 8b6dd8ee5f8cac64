/*
 * Updates the player screen of a VideoPlayerActivity from messages: it shows and hides the
 * overlay, runs the progress refresh loop, switches the play or pause icon and drives the
 * buffering indicator. It also asks the local P2P service at port 9906 for the stream length. The
 * activity is held weakly, and every message is dropped once it is gone. When the length query
 * returns a positive value, it reveals the seek bar and time views and sets the seek range.
 */
package com.tv.education.mobile.player;

import android.os.Message;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.drarilin.lib.parser.VodTimeParser;
import com.tv.education.mobile.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PlayerHandler extends WeakHandler<VideoPlayerActivity> {

	public PlayerHandler(VideoPlayerActivity owner) {
		super(owner);
	}

	@Override
	public void handleMessage(Message msg) {

		final VideoPlayerActivity activity = getOwner();
		if (activity == null) // WeakReference could be GC'ed early
			return;

		switch (msg.what) {
			case VideoPlayerActivity.FADE_OUT:
				activity.hideOverlay();
				break;

			case VideoPlayerActivity.FADE_IN:
				activity.showOverlay();
				break;
			// SHOW_PROGRESS reposts itself every 1000 ms while canShowProgress() is true and
			// updates the overlay only while the video is playing, so the loop ends once that
			// check fails.
			case VideoPlayerActivity.SHOW_PROGRESS:
				if (activity.videoView.isPlaying()) {
					activity.setOverlayProgress();
				}
				if (activity.canShowProgress()) {
					sendMessageDelayed(obtainMessage(VideoPlayerActivity.SHOW_PROGRESS), 1000);
				}
				break;

			case VideoPlayerActivity.UPDATE_PAUSE_PLAY:
				activity.player_overlay_play.setBackgroundResource(activity.videoView
						.isPlaying() ? R.drawable.player_btn_pause
						: R.drawable.player_btn_play);
				break;
			case VideoPlayerActivity.BUFFERING:
				// The percent comes from the bundle key buffer: 0 starts the loading animation,
				// 100 stops it and resets the text to 0 % for the next buffering, and any other
				// value, say 45, shows 45 %.
				int precent = msg.getData().getInt("buffer");
				if (precent == 100) {
					activity.stopLoadingAnim();
					activity.player_overlay_loading_text.setText("0 %");

				} else if (precent == 0) {
					activity.startLoadingAnim();
				} else {
					activity.player_overlay_loading_text.setText(precent
							+ " %");
				}
				break;
			// query the local P2P service for the channel length
			case VideoPlayerActivity.MEDIAPLAYERPING:
			{
				String P2P_INFO_URL = "http://127.0.0.1:9906/api?func=query_chan_info";

				// A new queue is made for each ping and is stopped in both listeners once the
				// reply or the error arrives.
				final RequestQueue requestQueue = Volley
						.newRequestQueue(activity);
				StringRequest sRequest = new StringRequest(Request.Method.GET,
						P2P_INFO_URL, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						requestQueue.stop();
						try {
							InputStream is = new ByteArrayInputStream(
									response.getBytes("UTF-8"));
							VodTimeParser parser = new VodTimeParser();
							// Only a positive length reveals the seek bar and time views; the seek
							// bar maximum is the length cast to int, set before getPlayPoint is
							// called.
							activity.time = parser.parse(is);
							if (activity.time > 0) {
								activity.player_overlay_seekbar.setVisibility(View.VISIBLE);
								activity.player_overlay_time.setVisibility(View.VISIBLE);
								activity.player_overlay_length.setVisibility(View.VISIBLE);
								activity.player_overlay_seekbar
										.setMax((int) (activity.time));
								activity.getPlayPoint();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						requestQueue.stop();
						System.out.println("sorry,Error");
					}
				});
				// Caching is off, so each ping reads the current value from the service.
				sRequest.setShouldCache(false);
				requestQueue.add(sRequest);
			}
			break;
		}
	}
}
