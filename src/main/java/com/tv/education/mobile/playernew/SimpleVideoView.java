/*
 * Wraps one IjkMediaPlayer behind a full-size SurfaceView child and implements MediaPlayerControl,
 * so the MediaController given to setMediaController drives it. setVideoUriString releases any old
 * player, builds a new one with this view as every listener, and prepares it asynchronously.
 * Player events then go to the controller, and onPrepared also goes to an optional external
 * listener. The surface and the player can arrive in either order; whichever comes second attaches
 * the display.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video surface over an IjkMediaPlayer. It is the player the MediaController drives and it hands
 * the player's events on to that controller. When the surface comes back after it was destroyed
 * while playing (the screen went to the background), RePlay is asked to start again.
 */
public class SimpleVideoView extends FrameLayout implements MediaController.MediaPlayerControl, SurfaceHolder.Callback,
		IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {

	/**
	 * Callback used to reopen the video when the surface returns; this view never reopens it
	 * itself.
	 */
	public interface RePlay {
		void rePlay();
	}

	private IjkMediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private MediaController mMediaController;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private RePlay mRePlay;
	private String mUri;
	private int mBufferPercentage;
	/**
	 * Set when the surface vanished while a player existed. The next onPrepared passes it to the
	 * controller and then clears it.
	 */
	private boolean isBack;

	public SimpleVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceView surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMediaController(MediaController controller) {
		mMediaController = controller;
		// The controller gets this view as both its player and its anchor, so the controller must
		// not be null.
		controller.setMediaPlayer(this);
		controller.setAnchorView(this);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setRePlay(RePlay rePlay) {
		mRePlay = rePlay;
	}

	/**
	 * Drops the current player; the next setVideoUriString opens a new one.
	 */
	public void reset() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Reset along with the player, so getBufferPercentage reports 0 until the new stream
		// reports buffering.
		mBufferPercentage = 0;
	}

	@Override
	public void setVideoUriString(String uriString, boolean isDrm) {
		mUri = uriString;
		// mUri is saved before reset because surfaceCreated later checks it to decide whether a
		// replay is possible.
		reset();
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		// With no surface yet, surfaceCreated attaches the display when it arrives.
		if (mSurfaceHolder != null) {
			mMediaPlayer.setDisplay(mSurfaceHolder);
		}
		try {
			mMediaPlayer.setDataSource(uriString);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A failing data source goes through the same onError path as player errors, so the
			// controller handles both alike.
			onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
		}
	}

	@Override
	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}

	@Override
	public int getDuration() {
		// With no player, before the first open or after reset, duration and position read 0; the
		// player's long values are cast to int.
		return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	/**
	 * ijkplayer gives no audio session of its own.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		// A live player just gets the new surface. Only a player released by an earlier
		// surfaceDestroyed, with a known uri and a RePlay set, leads to a replay.
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		} else if (isBack && mUri != null && mRePlay != null) {
			mRePlay.rePlay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		// The player is released rather than kept, so RePlay has to open the stream again.
		if (mMediaPlayer != null) {
			reset();
			isBack = true;
		}
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		if (mMediaController != null) {
			// isBack is passed before it is cleared, so the controller sees true only for the
			// first prepare after a return.
			mMediaController.onPrepared(mMediaPlayer, isBack);
		}
		isBack = false;
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mp);
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (mMediaController != null) {
			mMediaController.onCompletion(mMediaPlayer);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// With no controller, errors and info events count as handled (true).
		return mMediaController == null || mMediaController.onError(mMediaPlayer, what, extra);
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		return mMediaController == null || mMediaController.onInfo(mMediaPlayer, what, extra);
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		// Stored so getBufferPercentage can answer between callbacks.
		mBufferPercentage = percent;
		if (mMediaController != null) {
			mMediaController.onBufferingUpdate(mMediaPlayer, percent);
		}
	}
}
