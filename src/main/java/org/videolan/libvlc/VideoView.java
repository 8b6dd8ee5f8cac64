/*
 * Plays media through libVLC on a SurfaceView. Each constructor creates a MediaPlayer on the
 * shared VLCInstance, chooses the audio output from default preferences and attaches this view as
 * the video output. playUrl and playPath turn a location or a file path into a Media and start
 * playback. Player events for buffering, playing and end reached are passed to an optional
 * OnPlayListener. stopPlayback detaches the view, releases the media and the player and sets the
 * player to null. After that every control method does nothing until initvlc builds a new player.
 */
package org.videolan.libvlc;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.videolan.libvlc.util.AndroidUtil;

/**
 * 
 * @description VLC播放控件
 * 
 */
public class VideoView extends SurfaceView implements
		IVLCVout.Callback, LibVLC.HardwareAccelerationError {
	private MediaPlayer mMediaPlayer;
	/**
	 * Set once startPlayback attaches the views; later calls to startPlayback return early.
	 */
	private boolean mPlaybackStarted = false;
	/**
	 * When true and the audiotrack output is chosen, newMediaPlayer routes audio to the hdmi
	 * device.
	 */
	private boolean mHasHdmiAudio = false;
	OnPlayListener onPlayListener;
	private Context context;
	private final org.videolan.libvlc.Media.EventListener mMediaListener = new org.videolan.libvlc.Media.EventListener() {

		@Override
		public void onEvent(Media.Event event) {
			switch (event.type) {
			}
		}
	};
	/**
	 * Reads onPlayListener on each event, so a listener set after play starts still receives later
	 * events; the Playing event is reported as onPrepared.
	 */
	private final MediaPlayer.EventListener mMediaPlayerListener = new MediaPlayer.EventListener() {

		@Override
		public void onEvent(MediaPlayer.Event event) {
			switch (event.type) {
			case MediaPlayer.Event.Buffering: // 缓冲
				if (onPlayListener != null)
					onPlayListener.onBufferingUpdate(mMediaPlayer,
							event.getBuffer());
				break;
			case MediaPlayer.Event.Playing: // 准备就绪
				if (onPlayListener != null) {
					onPlayListener.onPrepared(mMediaPlayer);
				}
				break;
			case MediaPlayer.Event.EndReached: // 播放结束
				if (onPlayListener != null)
					onPlayListener.onCompletion(mMediaPlayer);
				break;
			default:
				break;
			}
		}
	};

	public VideoView(Context context) {
		super(context);
		this.context = context;
		initvlc();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initvlc();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VideoView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initvlc();
	}
	/**
	 * Needs layout params to exist already, i.e. the view has a parent or was given params. It
	 * also keeps the screen on while the view is shown.
	 */
	public void setSize(int w,int h){
		this.setKeepScreenOn(true);
		ViewGroup.LayoutParams lp=this.getLayoutParams();
		lp.width=(int) Math.ceil(w);
		lp.height=(int) Math.ceil(h);
		this.setLayoutParams(lp);
	}
	/**
	 * Asks VLCInstance whether this device's CPU can run libVLC.
	 */
	public boolean isPlayer() {
		return VLCInstance.testCompatibleCPU(context);
	}

	/**
	 * Every constructor calls this, so the player exists and the views are attached as soon as the
	 * view is built.
	 */
	public void initvlc() {
		System.out.println("initvlc");
		mMediaPlayer = newMediaPlayer();
		mMediaPlayer.getVLCVout().addCallback(this);
		startPlayback();
	}

	private MediaPlayer newMediaPlayer() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		final MediaPlayer mp = new MediaPlayer(LibVLC());
		final String aout = VLCOptions.getAout(pref);
		// HDMI routing is tried only if the chosen output was accepted and it is
		// android_audiotrack.
		if (mp.setAudioOutput(aout)) {
			if (aout.equals("android_audiotrack") && mHasHdmiAudio)
				mp.setAudioOutputDevice("hdmi");
		}

		return mp;
	}

	/**
	 * Registers this view for hardware acceleration errors and as the video surface for the
	 * player, then attaches the views.
	 */
	private void startPlayback() {
		if (mPlaybackStarted)
			return;
		if (mMediaPlayer == null)
			return;
		LibVLC().setOnHardwareAccelerationError(this);
		final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
		vlcVout.setVideoView(this);
		vlcVout.addCallback(this);
		vlcVout.attachViews();
		mPlaybackStarted = true;
	}

	/**
	 * Static helper that returns the shared instance from VLCInstance.
	 */
	private static LibVLC LibVLC() {
		return VLCInstance.get();
	}

	@Override
	public void onNewLayout(IVLCVout vlcVout, int width, int height,
			int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
	}

	@Override
	public void onSurfacesCreated(IVLCVout vlcVout) {
	}

	@Override
	public void onSurfacesDestroyed(IVLCVout vlcVout) {
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@SurfacesDestroyed");
	}

	@Override
	public void eventHardwareAccelerationError() {
	}

	public void setOnPlayListener(OnPlayListener o) {
		onPlayListener = o;
	}

	/**
	 * Converts the location to a Uri and applies media options from VLCOptions. It releases the
	 * local Media reference once the player has it, then sets the equalizer and the event listener
	 * before calling play.
	 */
	public void playUrl(String url) {
		if (mMediaPlayer == null)
			return;
		Uri uri = AndroidUtil.LocationToUri(url);
		Media m = new Media(VLCInstance.get(), uri);
		VLCOptions.setMediaOptions(m, context, 1);
		System.out.println("type=====" + m.getType());
		m.setEventListener(mMediaListener);
		mMediaPlayer.setMedia(m);
		m.release();
		mMediaPlayer.setEqualizer(VLCOptions.getEqualizer(context));
		mMediaPlayer.setVideoTitleDisplay(-1, 0);
		mMediaPlayer.setEventListener(mMediaPlayerListener);
		mMediaPlayer.play();
	}
	/**
	 * Same steps as playUrl, but the Uri is built from a local file path.
	 */
	public void playPath(String path) {
		if (mMediaPlayer == null)
			return;
		Uri uri = AndroidUtil.PathToUri(path);
		Media m = new Media(VLCInstance.get(), uri);
		VLCOptions.setMediaOptions(m, context, 1);
		m.setEventListener(mMediaListener);
		mMediaPlayer.setMedia(m);
		m.release();
		mMediaPlayer.setEqualizer(VLCOptions.getEqualizer(context));
		mMediaPlayer.setVideoTitleDisplay(-1, 0);
		mMediaPlayer.setEventListener(mMediaPlayerListener);
		mMediaPlayer.play();
	}

	/**
	 * Drops the error handler, the callback and the attached views before stopping. After this the
	 * player is null, so the other methods do nothing.
	 */
	public void stopPlayback() {
		if (mMediaPlayer == null)
			return;

		LibVLC().setOnHardwareAccelerationError(null);
		final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
		vlcVout.removeCallback(this);
		vlcVout.detachViews();
		setKeepScreenOn(false);
		final Media m = mMediaPlayer.getMedia();
		// Media teardown happens only if the player holds a media; the player itself is released
		// in every case.
		if (m != null) {
			m.setEventListener(null);
			mMediaPlayer.setEventListener(null);
			mMediaPlayer.stop();
			mMediaPlayer.setMedia(null);
			m.release();
		}
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	public void stop() {
		if (mMediaPlayer != null)
			mMediaPlayer.stop();
	}

	public void pause() {
		if (mMediaPlayer != null)
			mMediaPlayer.pause();
	}

	public void play() {
		if (mMediaPlayer != null)
			mMediaPlayer.play();
	}

	/**
	 * pos is the playback position as a fraction of the length, passed straight to setPosition.
	 */
	public void seek(float pos) {
		if (mMediaPlayer != null) {
			System.out.println("pos=======================" + pos);
			mMediaPlayer.setPosition(pos);
		}
	}

	/**
	 * Returns false once the player has been released.
	 */
	public boolean isPlaying() {
		return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
	}

	/**
	 * Returns 0 once the player has been released.
	 */
	public float getPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getPosition() : 0;
	}

	/**
	 * Passes the value unchanged to the player.
	 */
	public void setVolume(int v) {
		if (mMediaPlayer!=null) {
			mMediaPlayer.setVolume(v);
		}
	}

}
