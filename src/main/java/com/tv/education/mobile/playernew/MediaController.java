/*
 * Provides an overlay video controller that sits over a player surface and drives a
 * MediaPlayerControl given through setMediaPlayer. It turns touch gestures, volume keys, device
 * rotation and IjkMediaPlayer callbacks into bar, overlay and player updates. The constructor
 * stacks the child views: background, top action bar, bottom status bar, centred seek, volume,
 * brightness and buffer overlays, a full-size error view and a handout tip. It then shows the
 * bars. The status bar holds the play state: play() and double taps go through it, and its
 * listener calls startPlayer, pausePlayer and stopPlayer. One Handler serialises the timed work:
 * auto-hiding bars and overlays, a per-second progress refresh, buffer-view toggling and a
 * trial-length check.
 */
package com.tv.education.mobile.playernew;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.playernew.impl.ControlImpl;
import com.tv.education.mobile.playernew.impl.LoadImpl;
import com.tv.education.mobile.tools.BaseTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaController extends FrameLayout implements ControlImpl, LoadImpl {

	/**
	 * Auto-hide delays in milliseconds. The bars fade after 5 s. DEF_TIMEOUT_ACTION is the fade
	 * delay for the seek, volume and brightness overlays.
	 */
	private static final int DEF_TIMEOUT_BAR = 5 * 1000;
	private static final int DEF_TIMEOUT_LOCK = 3 * 1000;
	private static final int DEF_TIMEOUT_ACTION = 500;

	/**
	 * Message codes for mHandler. Each overlay fade-out code is posted delayed and removed again
	 * when the same overlay is re-triggered, so a continuing gesture keeps pushing the hide time
	 * back.
	 */
	private static final int WHAT_FADE_OUT = 1;
	private static final int WHAT_FADE_OUT_VOLUME = 2;
	private static final int WHAT_FADE_OUT_BRIGHTNESS = 3;
	private static final int WHAT_FADE_OUT_SEEK = 4;
	private static final int WHAT_FADE_OUT_LOCK_SENSOR = 5;

	private static final int WHAT_UPDATE_PROGRESS = 6;
	private static final int WHAT_UPDATE_BUFFER = 7;
	private static final int WHAT_PILOTE_PROGRESS = 8;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the controller. Every delayed UI action in this class goes through it.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case WHAT_FADE_OUT:
					hide();
					break;
				case WHAT_FADE_OUT_VOLUME:
					hideVolume();
					break;
				case WHAT_FADE_OUT_BRIGHTNESS:
					hideBrightness();
					break;
				case WHAT_FADE_OUT_SEEK:
					hideForward();
					break;
				case WHAT_FADE_OUT_LOCK_SENSOR:
					break;
				case WHAT_UPDATE_PROGRESS:
					// Refreshes the status bar, then reschedules to the next whole second of
					// playback. For example, pos 12345 gives a 655 ms delay. It only reschedules
					// while nothing is dragging, playback is started and the bars are shown;
					// otherwise the loop ends until updateProgress posts again.
					int pos = setProgress();
					if (!mStatusBar.isDragging()
							&& mStatusBar.isStarting() && isShowing()) {
						msg = obtainMessage(WHAT_UPDATE_PROGRESS);
						sendMessageDelayed(msg, 1000 - (pos % 1000));
					}
					break;
				case WHAT_UPDATE_BUFFER:
					// Posted once, not repeated. It shows the buffer view with the text last
					// stored in bufferString while the player is not playing. Once the player
					// plays, it hides both the buffer view and the background.
					if (mPlayer != null && !mPlayer.isPlaying()) {
						showBufferView();
					} else {
						hideBufferView();
						hideBackground();
					}
					break;
				case WHAT_PILOTE_PROGRESS:
					Log.e("WHAT_PILOTE_PROGRESS", "----------------------->start");
					// Trial check. While isPilot is set and the player is playing, it re-checks
					// every second until the position reaches 15 * 60 * 1000 = 900000 ms, then
					// calls piloteEnd. If playback pauses or the flag is cleared, the loop ends
					// silently and needs startPilote again.
					if (isPilot && mPlayer != null && mPlayer.isPlaying()) {
						if (mPlayer.getCurrentPosition() < 15 * 60 * 1000) {
							Log.e("WHAT_PILOTE_PROGRESS", "----------------------->playing");
							sendMessageDelayed(obtainMessage(WHAT_PILOTE_PROGRESS), 1000);
							break;
						} else {
							Log.e("WHAT_PILOTE_PROGRESS", "----------------------->end");
							if (piloteEnd != null) {
								piloteEnd.stopPilote();
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Style values. setControllerState also stores 0, 1 and 3 into styleValue, and several
	 * branches test the literal 4 alongside TYPE_VOD.
	 */
	public static final int TYPE_LIVE = 1;
	public static final int TYPE_VOD = 2;

	/**
	 * Starts as the constructor style and is overwritten by setControllerState. onProgressChanged
	 * and onSeek only move the player when it is TYPE_VOD or 4.
	 */
	private int styleValue = -1;
	private int videoType = -1;

	private ActionBar mActionBar;
	private StatusBar mStatusBar;
	private LockSensorView lockSensorView;//锁屏点击
	private SeekView mSeekView;
	private VolumeView mVolumeView;
	private BrightnessView mBrightnessView;
	private BufferView mBufferView;
	private ErrorView mErrorView;

	private AudioManager mAudioManager;
	private GestureDetector mGestureDetector;
	/**
	 * Music-stream volume as a fraction from 0.0 to 1.0. It is seeded from AudioManager in
	 * initBase and kept in step by notifyVolume. Gestures and keys adjust this value instead of
	 * re-reading the system volume, so changes made outside this class are not picked up.
	 */
	private float mCurVolume;
	/**
	 * Logical visibility of the bars. It turns false as soon as hide() runs, while the bars may
	 * still be sliding out.
	 */
	private boolean mShowing;
	private String mBackgroundString;
	private ImageView mBackground;
	private DefinitionWindow mDefinitionWindow;

	private HandoutView mHandoutView;
	private HandoutWindow mHandoutWindow;

	private MediaPlayerControl mPlayer;
	private OnErrorListener onErrorListener;
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnPlayerListener onPlayerListener;

	private OnActionFullScreenListener onActionFullScreenListener;
	private OnActionExitFullListener onActionExitFullListener;
	private OnActionDownloadListener onActionDownloadListener;
	private OnActionShareListener onActionShareListener;
	private OnFullBackListener onFullBackListener;
	private OnPlayerCloseListener onPlayerCloseListener;

	/**
	 * Text last handed to updateBuffer; the WHAT_UPDATE_BUFFER message displays it.
	 */
	private CharSequence bufferString;
	private CharSequence charge;

	/**
	 * True between buffering() and bufferCompletion(). Seek paths only call buffering() when it is
	 * false, so a drag does not re-post the buffer text on every step.
	 */
	private boolean isBuffer;

	public static interface OnPlayerListener {
		public void onPlay();

		public void onPause();

		public void onStop();
	}

	public static interface OnErrorListener {
		public boolean onError(int type, CharSequence error, int extra);
	}

	public static interface OnPreparedListener {
		public void onPrepared();
	}

	public static interface OnCompletionListener {
		public void onCompletion();
	}

	/**
	 * Player abstraction the controller drives. Positions and durations are treated as
	 * milliseconds by the progress, seek and trial logic.
	 */
	public static interface MediaPlayerControl {
		public void setVideoUriString(String uriString, boolean isDrm);

		public void start();

		public void pause();

		public void stop();

		public int getDuration();

		public int getCurrentPosition();

		public void seekTo(int pos);

		public boolean isPlaying();

		public int getBufferPercentage();

		public int getAudioSessionId();
	}

	/**
	 * Found by casting the hosting Context. The action bar's downloaded and collected state come
	 * from it, and both read as false when the context does not implement it.
	 */
	public static interface OnMediaActionListener {
		public void onDefinitionDownloadChanged(Definition definition);

		public void onDefinitionPlayChanged(Definition definition);

		public void download(DownItem item);

		public void collect();

		// 充值
		public void charge();

		public boolean isDownloaded();

		public boolean isCollected();

	}

	public static interface OnActionCloseListener {
		public void onActionClose();
	}

	public static interface OnActionExitFullListener {
		public void onActionExitFull();
	}

	public static interface OnActionFullScreenListener {
		public void onActionFullScreen();
	}

	public static interface OnActionDownloadListener {
		public void onActionDownload();
	}

	public static interface OnActionShareListener {
		public void onActionShare();
	}

	public static interface OnFilmSelectedListener {
		public void onSelectedFilm(BaseMovie film);
	}

	public static interface OnVideoSelectedListener {
		public void onSelectedVideo(BaseVideo video);
	}

	public static interface OnPlayerCloseListener {
		public void onClose();
	}

	public static interface OnFullBackListener {
		public void back();
	}

	/**
	 * The context is kept and later cast to Activity for orientation, back-press and
	 * window-brightness calls, so it must be an Activity.
	 */
	public MediaController(Context context, int style, int videoType) {
		super(context);
		this.context = context;
		init(style, videoType);
	}

	private Context context;
	private doOrientationLandScape doOrientationLandScape;

	/**
	 * Closes the definition window when leaving landscape. It then shows the bars in any
	 * non-landscape orientation and hides them in landscape.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		onStyleChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			show();
		} else {
			hide();
			if (styleValue != TYPE_LIVE) {

			}
		}
	}

	/**
	 * The order of the addView calls sets the drawing order. The background goes in first and lies
	 * lowest; the error and handout views come last and draw over the bars. The final show()
	 * starts the first 5 s fade timer and the progress loop.
	 */
	private void init(int style, int videoType) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		styleValue = style;
		this.videoType = videoType;
		initBase();
		initBackground();
		initActionBar(style, videoType);
		initStatusBar(style, videoType);
		initLockSensorView();
		initSeekView();
		initVolumeView();
		initBrightnessView();
		initBufferView();
		initErrorView();
		initHandoutView();
		onStyleChanged();
		show();
	}

	private DisplayImageOptions options;

	/**
	 * Image options show a black placeholder colour while loading, for an empty URI and on
	 * failure. They cache in memory and on disk and decode as RGB_565.
	 */
	private void initBase() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.cr_000000).showImageForEmptyUri(R.color.cr_000000).showImageOnFail(R.color.cr_000000)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
		mPlayUrls = new ArrayList<DownloadInfo>();
		mDownloadUrls = new ArrayList<DownItem>();

		mShowing = true;
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// Converts the stream index to a fraction. For example, index 7 of a maximum of 15 gives
		// about 0.467.
		mCurVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mGestureDetector = new GestureDetector(getContext(), new VideoGestureListener());
		// Returns true whether or not the detector used the event. This view therefore claims each
		// gesture from ACTION_DOWN and keeps receiving its moves and taps.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				}
				return true;
			}
		});
	}

	/**
	 * Full-size image under every other child. hideBackground sets it GONE once playback is
	 * running; pause, completion and reset make it visible again.
	 */
	private void initBackground() {
		mBackground = new ImageView(getContext());
		mBackground.setBackgroundResource(R.color.bg_393939);
		mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mBackground.setVisibility(View.VISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mBackground, params);
	}

	private void initActionBar(final int type, final int videoType) {

		mActionBar = new ActionBar(getContext(), type, videoType);
		mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {

			@Override
			public void onExit() {
				// Exit goes straight to the Activity's back handling, whatever the orientation.
				Activity mActivity = (Activity) getContext();
				if (mActivity != null) {
					mActivity.onBackPressed();
				}
			}

			@Override
			public void onBack() {
				Log.d("TAG456", "onBack");
				Log.d("TAG456", "type : " + type);
				Activity mActivity = (Activity) getContext();
				// For TYPE_VOD, back from a non-portrait orientation notifies the exit-full
				// listener and forces portrait instead of leaving. Only in portrait is the press
				// passed on to onBackPressed. Type 4 forces portrait and leaves in one step; any
				// other type ignores back.
				if (type == TYPE_VOD) {
					if (mActivity != null) {
						Log.d("TAG456", "not null");
						//全屏退出
						if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
							Log.d("TAG456", "!= Configuration.ORIENTATION_PORTRAIT");
							if (onActionExitFullListener != null) {
								onActionExitFullListener.onActionExitFull();
								Log.d("TAG456", "onActionExitFull");
							}
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						} else {
							Log.d("TAG456", "== Configuration.ORIENTATION_PORTRAIT");
							mActivity.onBackPressed();
						}
					}
				} else if (type == 4) {
					if (mActivity != null) {
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mActivity.onBackPressed();
					}
				}
			}

			@Override
			public void onClose() {
				cancelUpdateProgress();
				cancelUpdateBuffer();
				hideErrorView();
				hideBufferView();
			}

			@Override
			public void onDownload() {
				if (onActionDownloadListener != null) {
					onActionDownloadListener.onActionDownload();
				}
			}

			@Override
			public void onShare() {
				if (onActionShareListener != null) {
					onActionShareListener.onActionShare();
				}
			}
		});

		mActionBar.setOnActionBarStateListener(new ActionBar.OnActionBarStateListener() {

			@Override
			public boolean isDownloaded() {
				if (getContext() instanceof OnMediaActionListener) {
					OnMediaActionListener listener = (OnMediaActionListener) getContext();
					return listener.isDownloaded();
				}
				return false;
			}

			@Override
			public boolean isCollected() {
				if (getContext() instanceof OnMediaActionListener) {
					OnMediaActionListener listener = (OnMediaActionListener) getContext();
					return listener.isCollected();
				}
				return false;
			}

			@Override
			public boolean isDownloadEnabled() {
				// Enabled only when download entries exist and the host does not report the item
				// as downloaded already.
				return !mDownloadUrls.isEmpty() && !isDownloaded();
			}
		});

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
		addView(mActionBar, params);
	}

	public void setDoOrientationLandScapeListener(doOrientationLandScape doOrientationLandScape) {
		this.doOrientationLandScape = doOrientationLandScape;
	}

	private OrientationEventListener orientationEventListener;

	private void initStatusBar(final int type, final int videoType) {
		mStatusBar = new StatusBar(getContext(), type, videoType);
		//旋转监听
		orientationEventListener = new OrientationEventListener(context) {
			// The context is cast once, when the listener is created.
			Activity mActivity = (Activity) getContext();

			@Override
			public void onOrientationChanged(int orientation) {
				// Orientation arrives in degrees. A reading of 261 to 279 requests landscape.
				// Above 350 or below 10 requests portrait and closes the handout window, with -1
				// (unknown) excluded. Other angles change nothing. doOrientationLandScape is
				// called without a null check, so setDoOrientationLandScapeListener must have been
				// called before a matching angle arrives.
				if (orientation > 260 && orientation < 280) {
					doOrientationLandScape.doOrientationLandScape();
					mActivity.setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if ((orientation > 350 || orientation < 10) && orientation != -1) {
					doOrientationLandScape.doOrientationPorTrait();
					mActivity.setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					if(mHandoutWindow!=null&&mHandoutWindow.isShowing()){
						mHandoutWindow.dismiss();
					}
				}
			}
		};
		// Enabled as soon as the status bar is built; the status bar's onStop and destroy()
		// disable it.
		orientationEventListener.enable();

		mStatusBar.setOnStatusBarStateListener(new StatusBar.OnStatusBarStateListener() {

			@Override
			public boolean isDefinitionEnabled() {
				// Enabled when any play URL is known; onDefinition additionally needs at least two
				// before it opens the window.
				return !mPlayUrls.isEmpty();
			}

			@Override
			public boolean isSeriesEnabled() {

				return mRelationFilms != null && !mRelationFilms.isEmpty();
			}
		});
		mStatusBar.setOnStatusBarListener(new StatusBar.OnStatusBarListener() {

			@Override
			public void onPlay() {
				// Starts the player. If the bars are shown, it also restarts the per-second
				// progress refresh, since the loop stops whenever playback is not started.
				startPlayer();
				notifyProgress();
				if (onPlayerListener != null) {
					onPlayerListener.onPlay();
				}
			}

			@Override
			public void onPause() {
				pausePlayer();
				if (onPlayerListener != null) {
					onPlayerListener.onPause();
				}
			}

			@Override
			public void onStop() {
				// Stops the player and both refresh loops, clears the overlays and disables the
				// rotation listener. Nothing in this class re-enables that listener.
				stopPlayer();

				cancelUpdateProgress();
				cancelUpdateBuffer();
				hideErrorView();
				hideBufferView();
				if (onPlayerListener != null) {
					onPlayerListener.onStop();
				}
				//解除旋转监听
				orientationEventListener.disable();
			}

			@Override
			public void onStartTrackingTouch() {
				// Keeps the bars up for an hour while the thumb is dragged and stops progress
				// refreshes so they do not move the bar under the finger. onStopTrackingTouch sets
				// the timeout back to 5 s.
				show(3600 * 1000);
				cancelUpdateProgress();
			}

			@Override
			public void onProgressChanged(int progress, boolean fromUser) {
				// Progress is read as parts per thousand of the duration. For example, progress
				// 250 on a 600000 ms video seeks to 150000. Only moves made by the user seek;
				// trial playback blocks them, as do styles other than TYPE_VOD and 4.
				if (styleValue == TYPE_VOD || styleValue == 4) {
					if (mPlayer != null && fromUser && !isPilot) {
						int duration = mPlayer.getDuration();
						int newPosition = (int) (((float) progress / 1000) * duration);
						mPlayer.seekTo(newPosition);
						mStatusBar.updateTime(newPosition, duration);
						if (!isBuffer) {
							buffering("缓冲中...");
						}
					}
				}
			}

			@Override
			public void onStopTrackingTouch() {
				show(DEF_TIMEOUT_BAR);
			}

			@Override
			public void onDefinition() {
				// The window opens only when there are two or more play URLs.
				if (!mPlayUrls.isEmpty() && mPlayUrls.size() != 1)
					showDefinitionWindow();
			}

			@Override
			public void onSeries() {
				if (mRelationVideos != null && mRelationVideos.isEmpty()) {

					return;
				}

			}

			@Override
			public void onScreen() {

				// Types 0 and 3 leave the orientation unchanged; other types force landscape. The
				// full-screen listener is notified in every case.
				if(type!=0&&type!=3){
					Activity mActivity = (Activity) getContext();
					if (mActivity != null) {
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				if (onActionFullScreenListener != null) {
					onActionFullScreenListener.onActionFullScreen();
				}
			}

			@Override
			public void onExitFull() {
				if (onActionExitFullListener != null) {
					onActionExitFullListener.onActionExitFull();
				}
				// Same type rule as onScreen, but the listener is notified before portrait is
				// requested.
				if(type!=0&&type!=3){
					Activity mActivity = (Activity) getContext();
					if (mActivity != null) {
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		addView(mStatusBar, params);
	}

	/**
	 * The lock, seek, volume, brightness and buffer overlays below are all built the same way:
	 * centred, wrap-content and starting GONE.
	 */
	private void initLockSensorView() {
		lockSensorView = new LockSensorView(getContext());
		lockSensorView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(lockSensorView, params);
	}

	private void initSeekView() {
		mSeekView = new SeekView(getContext());
		mSeekView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(mSeekView, params);
	}

	private void initVolumeView() {
		mVolumeView = new VolumeView(getContext());
		mVolumeView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(mVolumeView, params);
	}

	private void initBrightnessView() {
		mBrightnessView = new BrightnessView(getContext());
		mBrightnessView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(mBrightnessView, params);
	}

	private void initBufferView() {
		mBufferView = new BufferView(getContext());
		mBufferView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(mBufferView, params);
	}

	private void initErrorView() {
		mErrorView = new ErrorView(getContext());
		mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {

			@Override
			public void onRetry(int type) {
				// Type 0 is handled here by hiding the error and starting playback through the
				// status bar; showPlayError always uses type 0. Other types go to the hosting
				// Context if it implements OnRetryListener and are dropped otherwise.
				switch (type) {
					case 0:
						hideErrorView();
						play();
						break;
					default:
						if (getContext() instanceof ErrorView.OnRetryListener) {
							ErrorView.OnRetryListener listener = (ErrorView.OnRetryListener) getContext();
							listener.onRetry(type);
						}
						break;
				}
			}
		});
		mErrorView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

		addView(mErrorView, params);
	}

	private void initDefinition() {
		// Built lazily on the first showDefinitionWindow call.
		mDefinitionWindow = new DefinitionWindow(getContext());
		mDefinitionWindow.setOnDefinitionSelectedListener(new DefinitionWindow.OnDefinitionSelectedListener() {

			@Override
			public void onSelected(DownloadInfo item) {
				// Reloads the chosen source with isAutoSeekTo set. It then starts playback if it
				// is stopped and posts the switching text through the buffer message.
				setVideoUriString(item, true);

				if (!isPlaying()) {
					play();
				}
				updateBuffer("清晰度切换中...请稍后");

				if (getContext() instanceof OnMediaActionListener) {
					OnMediaActionListener listener = (OnMediaActionListener) getContext();
				}
			}
		});
	}

	private void initHandoutView() {
		mHandoutView = new HandoutView(getContext());
		mHandoutView.setOnClickTipsListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("mHandoutView", "------------------click");
				// Opens the handout window with the URL last given to setHandoutText.
				initHandoutWindow(handoutUrl);
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(mHandoutView, params);
	}

	private void initHandoutWindow(String text) {
		// The window is built once, with the first text. Later calls reuse it without replacing
		// the text; they only reapply the background and show it if it is hidden.
		if (mHandoutWindow == null)
			mHandoutWindow = new HandoutWindow(getContext(), text);
		mHandoutWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jiangyi));
		if (!mHandoutWindow.isShowing()) {
			Log.e("handoutwindow", "------------------show");
			mHandoutWindow.showAtLocation(this, Gravity.RIGHT, 0, 0);
		}
	}

	private List<DownloadInfo> mPlayUrls;
	private List<DownItem> mDownloadUrls;
	private boolean isDrm;

	/**
	 * Replaces the contents in place, and null leaves the list empty. The list object stays the
	 * same, so the definition window and the status-bar state listener read the new entries.
	 */
	private void updatePlayUrls(List<DownloadInfo> playUrls) {
		mPlayUrls.clear();
		if (playUrls != null) {
			mPlayUrls.addAll(playUrls);
		}
	}

	private void updateDownloadUrls(List<DownItem> downloadUrls) {
		mDownloadUrls.clear();
		if (downloadUrls != null) {
			mDownloadUrls.addAll(downloadUrls);
		}
	}

	private void onStyleChanged() {
		onStyleChanged(getResources().getConfiguration().orientation);
	}

	private void onStyleChanged(int orientation) {
		updateStyle(orientation);
	}

	private void updateStyle(int orientation) {
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			hideDefinitionWindow();
		}
	}

	private int position = 0;
	private int duration = 0;
	private int percent = 0;

	/**
	 * Returns the position used to time the next refresh. The locals shadow the same-named fields,
	 * which this method leaves unchanged. It returns 0 and skips the status-bar update when there
	 * is no player or the thumb is being dragged.
	 */
	private int setProgress() {
		int position = 0;
		if (mPlayer != null && !mStatusBar.isDragging()) {
			position = mPlayer.getCurrentPosition();
			int duration = mPlayer.getDuration();
			int percent = mPlayer.getBufferPercentage();
			mStatusBar.updateProgress(position, duration, percent);
		} else if (mPlayer != null) {
			position = 0;
		}
		return position;
	}

	/**
	 * Always the first play URL, or null when the list is empty.
	 */
	private DownloadInfo getPlayItem() {

		DownloadInfo item = null;
		if (!mPlayUrls.isEmpty() && item == null)
			item = mPlayUrls.get(0);
		return item;
	}

	private DownloadInfo downloadInfo;

	/**
	 * Does nothing without a player or an item. A local copy is preferred when its directory
	 * string is non-empty, the state code is 5 and the file exists. In that case BaseTools.encrypt
	 * runs on that path first and the item is kept in downloadInfo for stop(). Otherwise the
	 * remote URL is played.
	 */
	private void setVideoUriString(DownloadInfo item, boolean isAutoSeekTo) {
		if (mPlayer == null || item == null) {
			return;
		}
		mStatusBar.updateDefinition(item.getName());
		int position = 0;
		int duration = 0;
		if (isAutoSeekTo) {
			position = mPlayer.getCurrentPosition();
			duration = mPlayer.getDuration();
		}
		try {
			if (item.getLocalPlayUrl() != null && item.getStateCode() == 5 && !"".equals(item.getLocalPlayUrl()) && new File(item.getLocalPlayUrl(), item.getFileName()).exists()) {
				BaseTools.encrypt(item.getLocalPlayUrl() + item.getFileName());
				downloadInfo = item;
				mPlayer.setVideoUriString(item.getLocalPlayUrl() + item.getFileName(), isDrm);
			} else {
				mPlayer.setVideoUriString(item.getUrl(), isDrm);
			}
		} catch (Exception e) {
			// A failure is logged and returns before mStatusBar.prepared(), so the status bar is
			// not told that a source is ready.
			Log.e("setVideoUriString", "set video source failed", e);
			return;
		}
		mStatusBar.prepared();

	}

	/**
	 * Also cancels any queued buffer message, so a pending show cannot reopen the view after it is
	 * dismissed.
	 */
	private void hideBufferView() {
		cancelUpdateBuffer();
		hideBackground();
		mBufferView.dismiss();
	}

	private void hideHandoutView() {
		mHandoutView.setVisibility(GONE);
	}

	private void showBufferView(CharSequence action) {
		// Showing buffering always clears the error view first.
		hideErrorView();
		mBufferView.buffering(action);
	}

	private void showBufferView() {
		showBufferView(bufferString);
	}

	/**
	 * Replaces any queued buffer message with one that runs on the next handler turn, using the
	 * new text.
	 */
	private void updateBuffer(CharSequence action) {
		cancelUpdateBuffer();
		bufferString = action;
		mHandler.sendEmptyMessage(WHAT_UPDATE_BUFFER);
	}

	private void cancelUpdateBuffer() {
		if (mHandler.hasMessages(WHAT_UPDATE_BUFFER)) {
			mHandler.removeMessages(WHAT_UPDATE_BUFFER);
		}
	}

	private void notifyBuffer() {
		if (mPlayer != null && !mPlayer.isPlaying()) {
			updateBuffer("缓冲中...请稍后");
		} else {
			hideBackground();
		}
	}

	private void updateProgress() {
		// Cancel-then-send keeps at most one progress message queued, so repeated show() calls do
		// not speed up the refresh.
		cancelUpdateProgress();
		mHandler.sendEmptyMessage(WHAT_UPDATE_PROGRESS);
	}

	private void cancelUpdateProgress() {
		if (mHandler.hasMessages(WHAT_UPDATE_PROGRESS)) {
			mHandler.removeMessages(WHAT_UPDATE_PROGRESS);
		}
	}

	private void notifyProgress() {
		if (isShowing()) {
			updateProgress();
		}
	}

	private void hideBackground() {
		mBackground.setVisibility(View.GONE);
	}

	/**
	 * Makes the background visible and asks the application's image loader to display the stored
	 * string into it, using the options from initBase.
	 */
	private void showBackground(String uriString) {
		mBackgroundString = uriString;
		mBackgroundString = "";
		mBackground.setVisibility(View.VISIBLE);
		AppEDU.getApplication().getImageLoader().displayImage(mBackgroundString, mBackground, options);
	}

	private void showBackground() {
		showBackground(mBackgroundString);
	}

	private void hideDefinitionWindow() {
		if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
			mDefinitionWindow.dismiss();
		}
	}

	private Definition definitionPlay;
	private Definition definitionDownload;

	/**
	 * Hides the bars first and builds the window on first use. It then hands over the current URL
	 * list and the selected playback definition and anchors the window at the right edge.
	 */
	private void showDefinitionWindow() {
		hide();
		if (mDefinitionWindow == null) {
			initDefinition();
		}
		mDefinitionWindow.setPlayUrls(mPlayUrls, definitionPlay);
		mDefinitionWindow.showAtLocation(this, Gravity.RIGHT, 0, 0);
	}

	private void hideErrorView() {
		mErrorView.hideError();
	}

	private void startPlayer() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	private void pausePlayer() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	private void stopPlayer() {
		if (mPlayer != null) {
			mPlayer.stop();
		}

	}

	/**
	 * Public stop for the host. Unlike the status bar's onStop, it leaves the refresh loops and
	 * the rotation listener running. It re-runs BaseTools.encrypt on the last local file played
	 * when that file still exists with state code 5.
	 */
	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
		}

		//加密
		if (downloadInfo != null && downloadInfo.getStateCode() == 5 && !"".equals(downloadInfo.getLocalPlayUrl()) && new File(downloadInfo.getLocalPlayUrl(), downloadInfo.getFileName()).exists()) {
			Log.e("stop", "----------------------->加密");
			BaseTools.encrypt(downloadInfo.getLocalPlayUrl() + downloadInfo.getFileName());
		}
	}

	/**
	 * Pauses the player, marks the status bar stopped and hides buffering. The error view appears
	 * only if the player has stopped playing, while onErrorListener is called either way.
	 */
	private void error(int errorType, CharSequence errorString, int result) {
		pausePlayer();
		mStatusBar.notifyStatus(false);
		hideBufferView();
		if (!mPlayer.isPlaying()) {
			mErrorView.error(errorType, errorString, result);
		}
		if (onErrorListener != null) {
			onErrorListener.onError(errorType, errorString, result);
		}
	}

	/**
	 * Chooses the text by connectivity: no network gives the network message, otherwise the
	 * message includes what and extra. Both cases use the logo drawable and error type 0, which
	 * the retry button handles locally.
	 */
	private void showPlayError(int what, int extra) {
		CharSequence errorString = null;
		int errorType = 0;
		int result = 0;
		if (!BaseTools.isConnected()) {
			errorString = "无法连接到网络，请确认网络连接后重试";
			result = R.drawable.logo;
		} else {
			errorString = "播放错误（" + what + "，" + extra + "）";
			result = R.drawable.logo;
		}
		error(errorType, errorString, result);
	}

	/**
	 * Shows the stored background and the bars again and lets the status bar switch to its
	 * completed state.
	 */
	private void showCompletion() {
		showBackground();
		mStatusBar.completion();
		show();
	}

	public void hideBuffer() {
		bufferCompletion();
	}

	private void hideForward() {
		mSeekView.setVisibility(View.GONE);
	}

	/**
	 * Hides the other two gesture overlays. If this one is already shown, its pending fade is
	 * removed; otherwise it is made visible. Then a new fade is scheduled. A delay of 0 or less
	 * hides it at once. showVolume and showBrightness follow the same pattern.
	 */
	private void showForward(int delay) {
		hideVolume();
		hideBrightness();
		if (delay > 0) {
			if (mSeekView.isShown())
				mHandler.removeMessages(WHAT_FADE_OUT_SEEK);
			else {
				mSeekView.setVisibility(View.VISIBLE);
			}
			mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_FADE_OUT_SEEK), delay);
		} else {
			hideForward();
		}
	}

	private void hideVolume() {
		mVolumeView.setVisibility(View.GONE);
	}

	private void showVolume(int delay) {
		hideForward();
		hideBrightness();
		if (delay > 0) {
			if (mVolumeView.isShown()) {
				mHandler.removeMessages(WHAT_FADE_OUT_VOLUME);
			} else {
				mVolumeView.setVisibility(View.VISIBLE);
			}
			mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_FADE_OUT_VOLUME), delay);
		} else {
			hideVolume();
		}
	}

	private void hideBrightness() {
		mBrightnessView.setVisibility(View.GONE);
	}

	private void showBrightness(int delay) {
		hideForward();
		hideVolume();
		if (delay > 0) {
			if (mBrightnessView.isShown()) {
				mHandler.removeMessages(WHAT_FADE_OUT_BRIGHTNESS);

			} else {
				mBrightnessView.setVisibility(View.VISIBLE);
			}
			mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_FADE_OUT_BRIGHTNESS), delay);
		} else {
			hideBrightness();
		}
	}

	private void onShowOrHide() {
			if (isShowing()) {
				hide();
			} else {
				show(DEF_TIMEOUT_BAR);
			}
	}

	private void onPlayOrPause() {
		if (!mStatusBar.isStarting()) {
			mStatusBar.start();
		} else {
			mStatusBar.pause();
		}
	}

	/**
	 * dx is the detector's distanceX, the previous x minus the current x, so a rightward drag is
	 * negative and seeks forward. One full view width equals 180000 ms. With width 1080 and dx
	 * -108, fdx is 18000, which moves 18 s ahead. Backward moves clamp at 0 and forward moves
	 * clamp at the duration.
	 */
	private void onSeek(float dx) {
		int duration = 0;
		int position = 0;
		if (styleValue == TYPE_VOD || styleValue == 4) {
			if (mPlayer != null && mPlayer.getDuration() > 0) {
				duration = mPlayer.getDuration();
				int fdx = (int) (60 * 3 * 1000 * (-dx) / getMeasuredWidth());
				position = mPlayer.getCurrentPosition() + fdx;
				if (dx > 0) {
					position = Math.max(position, 0);
				} else {
					position = Math.min(position, duration);
				}
				if (!isBuffer) {
					buffering("缓冲中...");
				}
				mPlayer.seekTo(position);
			} else {
				// Without a known duration nothing moves and the seek overlay is not shown.
				return;
			}
		}
		// For styles other than TYPE_VOD and 4 the player is untouched, and the overlay shows
		// position 0 of duration 0.
		if (dx > 0) {
			mSeekView.backward(position, duration);
		} else {
			mSeekView.forward(position, duration);
		}
		showForward(DEF_TIMEOUT_ACTION);
	}

	/**
	 * distanceY is positive when the finger moves up, so an upward drag raises the volume. The
	 * step is the drag as a fraction of the view height, at least 0.01 in size, and a zero
	 * distance counts as a 0.01 decrease. The result is clamped to 0..1.
	 */
	private void onVolume(float dy) {
		float fdy = dy / getMeasuredHeight();
		if (dy > 0) {
			fdy = Math.max(fdy, 0.01f);
		} else {
			fdy = Math.min(fdy, -0.01f);
		}
		float currentVolume = mCurVolume + fdy;
		if (currentVolume > 0) {
			currentVolume = Math.min(currentVolume, 1.0f);
		} else {
			currentVolume = 0.0f;
		}
		notifyVolume(currentVolume);
	}

	/**
	 * The fraction is mapped onto the stream's index range. For example, a maximum of 15 and a
	 * volume of 0.5 sets Math.round(7.5) = 8. Flags 0 suppresses the system volume UI; VolumeView
	 * is shown instead.
	 */
	private void notifyVolume(float volume) {
		mCurVolume = volume;
		int streamMaxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolumeView.update(volume, 1.0f);

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				Math.round(streamMaxVolumn * volume), 0);
		showVolume(DEF_TIMEOUT_ACTION);
	}

	private void onVolumeUp() {
		// Each key press steps by a tenth of the full range, clamped at the ends.
		float volume = Math.min(mCurVolume + 0.1f, 1.0f);
		notifyVolume(volume);
	}

	private void onVolumeDown() {
		float volume = Math.max(mCurVolume - 0.1f, 0.0f);
		notifyVolume(volume);
	}

	/**
	 * Changes only this window's screenBrightness, not the system setting. The step uses the same
	 * rule as onVolume. On the first gesture it seeds the value from the system setting, because
	 * this window has not been given a brightness before. The low end is held at 0.01 instead of
	 * 0.
	 */
	private void onBrightness(float dy) {
		Window mWindow = ((Activity) getContext()).getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		float fdy = dy / getMeasuredHeight();
		if (dy > 0) {
			fdy = Math.max(fdy, 0.01f);
		} else {
			fdy = Math.min(fdy, -0.01f);
		}

		if (isFirstLoadBrightness) {
			lp.screenBrightness = getDefaultBrightness();
			isFirstLoadBrightness = false;
			((Activity) getContext()).getWindow().setAttributes(lp);
		}
		float currentBrightness = lp.screenBrightness + fdy;
		if (currentBrightness > 0) {
			currentBrightness = Math.min(currentBrightness, 1.0f);
		} else {
			currentBrightness = 0.01f;
		}
		lp.screenBrightness = currentBrightness;
		((Activity) getContext()).getWindow().setAttributes(lp);
		mBrightnessView.update(lp.screenBrightness, 1.0f);
		showBrightness(DEF_TIMEOUT_ACTION);
	}

	private boolean isFirstLoadBrightness = true;

	/**
	 * Scales the system value from 0–255 to 0–1; for example, 128 gives about 0.502. A missing
	 * setting leaves the result at 0.
	 */
	private float getDefaultBrightness() {
		float sysScreenBrightness = 0;
		try {
			sysScreenBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			sysScreenBrightness /= 255;
		} catch (Settings.SettingNotFoundException e1) {
		}

		return sysScreenBrightness;
	}

	/**
	 * Classifies each drag once, on its first scroll, and keeps that kind until the next onDown. A
	 * mostly vertical drag whose raw screen x lies right of half this view's width controls
	 * volume, one on the left controls brightness, and anything else seeks.
	 */
	class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

		private static final int TYPE_NONE = 0;
		private static final int TYPE_SEEK = 1;
		private static final int TYPE_VOLUME = 2;
		private static final int TYPE_BRIGHTNESS = 3;

		private int type = TYPE_NONE;

		@Override
		public boolean onDown(MotionEvent e) {
			type = TYPE_NONE;
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Confirmed single taps, which are never part of a double tap, toggle the bars. Double
			// taps toggle play and pause through the status bar.
			onShowOrHide();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			onPlayOrPause();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float fdx = Math.abs(distanceX);
			float fdy = Math.abs(distanceY);
			switch (type) {
				case TYPE_BRIGHTNESS:
					// Later steps that turn horizontal or cross to the other half are ignored;
					// they do not switch the gesture's kind.
					if (fdx < fdy && e2.getRawX() <= getMeasuredWidth() / 2) {
						onBrightness(distanceY);
					}
					break;
				case TYPE_NONE:
					if (fdx < fdy) {
						if (e2.getRawX() > getMeasuredWidth() / 2) {
							type = TYPE_VOLUME;
							onVolume(distanceY);
						} else {
							type = TYPE_BRIGHTNESS;
							onBrightness(distanceY);
						}
					} else {
						type = TYPE_SEEK;
						Log.e("seekview", "------------------->" + isPilot);
						// During trial playback the drag is still classed as a seek, but it moves
						// nothing.
						if (!isPilot)
							onSeek(distanceX);
					}
					break;
				case TYPE_SEEK:
					if (fdx >= fdy) {
						Log.e("seekview", "------------------->" + isPilot);
						if (!isPilot)
							onSeek(distanceX);
					}
					break;
				case TYPE_VOLUME:
					if (fdx < fdy && e2.getRawX() > getMeasuredWidth() / 2) {
						onVolume(distanceY);
					}
					break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * Removing and then re-adding moves the controller to the last child slot, so it draws on top.
	 * It must not belong to a different parent, since addView throws IllegalStateException in that
	 * case.
	 */
	public void setAnchorView(ViewGroup viewGroup) {
		if (viewGroup != null) {
			viewGroup.removeView(this);
			viewGroup.addView(this);
		}
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Hides the background only if playback was already requested. isBack zeroes the time display
	 * instead of showing the player's position and duration.
	 */
	public void onPrepared(IjkMediaPlayer mp, boolean isBack) {
		if (mStatusBar.isStarting()) {
			hideBackground();
		}
		if (isBack) {
			mStatusBar.updateTime(0L, 0L);
		} else {
			mStatusBar.updateTime(mp.getCurrentPosition(), mp.getDuration());
		}
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared();
		}
	}

	public void onCompletion(IjkMediaPlayer mp) {
		showCompletion();
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion();
		}
	}

	/**
	 * Reports the failure through showPlayError and always returns true.
	 */
	public boolean onError(IjkMediaPlayer mp, int what, int extra) {
		showPlayError(what, extra);
		DownloadInfo item = getPlayItem();
		if (item != null && !TextUtils.isEmpty(item.getLocalPlayUrl()) && new File(item.getLocalPlayUrl()).exists()) {
		}
		return true;
	}

	private long startBufferTime;

	/**
	 * Only the start of buffering is handled here. Hiding relies on onBufferingUpdate,
	 * bufferCompletion, requestCompletion or the buffer message finding the player playing.
	 */
	public boolean onInfo(IjkMediaPlayer mp, int what, int extra) {
		switch (what) {
			case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
				updateBuffer("缓冲中...请稍候");
				startBufferTime = System.currentTimeMillis();
				break;
		}
		return true;
	}

	/**
	 * Treats playback as stalled when the buffered percent equals the played percent. For example,
	 * position 30000 of 60000 gives 50, so percent 50 shows buffering and 70 hides it. The integer
	 * division rounds down, and 100 never counts as stalled.
	 */
	public void onBufferingUpdate(IjkMediaPlayer mp, int percent) {
		mStatusBar.updateSecondaryProgress(percent);
		if (mp != null && mp.isPlaying() && mp.getDuration() != 0) {
			if ((percent == mp.getCurrentPosition() * 100 / mp.getDuration())
					&& percent != 100) {
				buffering("缓冲中...");
			} else {
				bufferCompletion();
			}
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	private boolean showInItem;

	public boolean isShowInItem() {
		return showInItem;
	}

	public void setShowInItem(boolean showInItem) {
		this.showInItem = showInItem;
	}

	public void show() {
		show(DEF_TIMEOUT_BAR);
	}

	/**
	 * Only animates in the bars that are hidden, so a call while they are visible just restarts
	 * the progress loop and the fade timer. A timeout of 0 or less hides the bars right after
	 * showing them.
	 */
	public void show(int timeout) {
		mShowing = true;

		updateProgress();

		if (mActionBar.getVisibility() != View.VISIBLE) {
			mActionBar.setVisibility(View.VISIBLE);
			Animation mAnimationab = AnimationUtils.loadAnimation(getContext(), R.anim.media_slide_in_from_top);
			mActionBar.startAnimation(mAnimationab);
			mActionBar.setInItem(showInItem);
		}
		if (mStatusBar.getVisibility() != View.VISIBLE) {
			mStatusBar.setVisibility(View.VISIBLE);
			Animation mAnimationsb = AnimationUtils.loadAnimation(getContext(), R.anim.media_slide_in_from_bottom);
			mStatusBar.startAnimation(mAnimationsb);
		}
		mHandoutView.onStyleChanged();
		if (timeout > 0) {
			mHandler.removeMessages(WHAT_FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_FADE_OUT), timeout);
		} else {
			hide();

		}
	}

	/**
	 * The action bar slides out only outside portrait, so in portrait it stays visible; the status
	 * bar always slides out. Each view becomes GONE only when its animation ends.
	 */
	public void hide() {
		mShowing = false;
		cancelUpdateProgress();

		if (mActionBar.getVisibility() != View.GONE && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.media_slide_out_to_top);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mActionBar.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mActionBar.startAnimation(mAnimation);
		}
		if (mStatusBar.getVisibility() != View.GONE) {
			Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.media_slide_out_to_bottom);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mStatusBar.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mStatusBar.startAnimation(mAnimation);
		}
	}

	public void onVolumeChanged(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			onVolumeUp();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			onVolumeDown();
		}
	}

	/**
	 * Clears the per-video state before another video loads: definitions, charge text, URL lists,
	 * related lists and both bars. It then makes the background visible again. The player itself
	 * is not stopped here.
	 */
	public void reset(Definition definitionPlay, Definition definitionDownload) {
		this.definitionPlay = definitionPlay;
		this.definitionDownload = definitionDownload;
		setCharge("");
		mPlayUrls.clear();
		mDownloadUrls.clear();
		mRelationVideos = null;
		mRelationFilms = null;
		mActionBar.reset();
		mStatusBar.stop();
		mStatusBar.reset();
		showBackground("");
	}

	public void destroy() {
		// Disables the rotation listener and stops the status bar. It does not release the player.
		orientationEventListener.disable();
		mStatusBar.stop();
		hideDefinitionWindow();
	}

	public boolean isLockSensor() {
		return isLockSensor;
	}

	@Override
	public void setPlayerBackground(String uriString) {
		showBackground(uriString);
	}

	@Override
	public void setPlayUrls(boolean isDrm, List<DownloadInfo> downloads) {
		this.isDrm = isDrm;
		updatePlayUrls(downloads);
		setVideoUriString(getPlayItem(), false);
	}

	@Override
	public void setCharge(CharSequence charge) {
		this.charge = charge;
	}

	@Override
	public void setTitle(CharSequence title) {
		mActionBar.updateTitle(title);
	}

	@Override
	public void play() {
		mStatusBar.start();
	}

	public void playState() {
		hideBufferView();
		hideBackground();
		mStatusBar.notifyStatus(true);
	}

	public void pauseState() {
		mStatusBar.notifyStatus(false);
	}

	/**
	 * Reflects the status bar's requested state, not whether the player is actually producing
	 * frames.
	 */
	@Override
	public boolean isPlaying() {
		return mStatusBar.isStarting();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mPlayer == null ? 0 : mPlayer.getDuration();
	}

	public void pause() {
		mStatusBar.pause();
		showBackground();
	}

	public void pauseStateChange() {
		mStatusBar.notifyStatus(false);
	}

	/**
	 * Moves the bar to pos, with buffer percent 0, before the player seeks. Buffering is shown
	 * unless it is already showing.
	 */
	@Override
	public void seekTo(int pos, int duration) {
		mStatusBar.updateProgress(pos, duration, 0);

		if (!isBuffer) {
			buffering("缓冲中...");
		}
		if (mPlayer != null)
			mPlayer.seekTo(pos);
	}

	public void error(CharSequence errorMessage, int icon, int errorType) {

		error(errorType, errorMessage, icon);
	}

	@Override
	public void buffering(CharSequence action) {
		isBuffer = true;
		updateBuffer(action);
	}

	@Override
	public void bufferCompletion() {
		hideBufferView();
		isBuffer = false;
	}

	/**
	 * Switches the status bar to loading and shows the text. requestCompletion only hides the
	 * buffer view and leaves the status bar as it is.
	 */
	@Override
	public void requesting(CharSequence action) {
		mStatusBar.loading();
		updateBuffer(action);
	}

	@Override
	public void requestCompletion() {
		hideBufferView();
	}

	@Override
	public void showOrHideDownloadBtn(boolean download) {
		mActionBar.showOrHideDownloadBtn(download);
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	public void setOnActionFullScreenListener(OnActionFullScreenListener onActionFullScreenListener) {
		this.onActionFullScreenListener = onActionFullScreenListener;
	}

	public OnActionFullScreenListener getOnActionFullScreenListener() {
		return onActionFullScreenListener;
	}

	public void setOnActionExitFullListener(OnActionExitFullListener onActionExitFullListener) {
		this.onActionExitFullListener = onActionExitFullListener;
	}

	public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
		this.onPlayerListener = onPlayerListener;
	}

	public void setOnPlayerCloseListener(OnPlayerCloseListener onPlayerCloseListener) {
		this.onPlayerCloseListener = onPlayerCloseListener;
	}

	public void setOnFullBackListener(
			OnFullBackListener onFullBackListener) {
		this.onFullBackListener = onFullBackListener;
	}

	public void setOnActionDownloadListener(OnActionDownloadListener onActionDownloadListener) {
		this.onActionDownloadListener = onActionDownloadListener;
	}

	public void setOnActionShareListener(OnActionShareListener onActionShareListener) {
		this.onActionShareListener = onActionShareListener;
	}

	private List<BaseVideo> mRelationVideos;
	private List<BaseMovie> mRelationFilms;
	private boolean isPilot = false;


	private String handoutUrl;

	public void setHandoutText(String url) {
		handoutUrl = url;
	}

	/**
	 * A true value also clears buffering and the background, as playState does. Both status-bar
	 * flags are then set to the same value.
	 */
	public void setPlayState(boolean isPlay) {
		if (isPlay) {
			hideBufferView();
			hideBackground();
		}
		mStatusBar.notifyStatus(isPlay);
		mStatusBar.setPlayOrPauseState(isPlay);
	}

	private void setType(int type) {
		mStatusBar.setType(type);
		mActionBar.setType(type);
	}

	public void setLockSensor(boolean lockSensor) {
		isLockSensor = lockSensor;
	}

	private boolean isLockSensor;

	private void setFull() {
		mStatusBar.notifyFullState(true);
	}

	private void setNromal() {
		mStatusBar.notifyFullState(false);
	}


	/**
	 * Zeroes the progress fields and pushes them to the status bar; setProgress itself never reads
	 * these fields.
	 */
	public void setProgressInit() {
		position = 0;
		duration = 0;
		percent = 0;
		mStatusBar.updateProgress(position, duration, percent);
	}

	/**
	 * Stores the state in styleValue, which also gates seeking. 0 hides the action bar and
	 * restarts progress. 1 tags the view small, marks the bars shown and restarts progress. 3 tags
	 * it big, switches the status bar to full state and stops progress. Other values only change
	 * styleValue.
	 */
	public void setControllerState(int controllerState) {
		styleValue = controllerState;
		switch (controllerState) {
			case 0:
				setType(0);
				setNromal();
				mActionBar.setVisibility(GONE);
				cancelUpdateProgress();
				mHandler.sendEmptyMessage(WHAT_UPDATE_PROGRESS);
				break;
			case 1:
				setType(1);
				setTag("small");
				mShowing = true;
				setNromal();
				cancelUpdateProgress();
				mHandler.sendEmptyMessage(WHAT_UPDATE_PROGRESS);
				break;
			case 3:
				setType(3);
				setTag("big");
				setFull();
				cancelUpdateProgress();
				break;
		}
	}

	public void startPilote() {
		// Posts the first trial check immediately; stopPilote removes any check still queued.
		mHandler.sendEmptyMessage(WHAT_PILOTE_PROGRESS);
	}

	public void stopPilote() {
		mHandler.removeMessages(WHAT_PILOTE_PROGRESS);
	}


	/**
	 * Called by the trial loop once playback passes 15 minutes while isPilot is set.
	 */
	public interface PiloteEnd {
		public void stopPilote();

	}

	private PiloteEnd piloteEnd;

	public PiloteEnd getPiloteEnd() {
		return piloteEnd;
	}

	public void setPiloteEnd(PiloteEnd piloteEnd) {
		this.piloteEnd = piloteEnd;
	}

	public void setPilot(boolean pilot) {
		// While set, drag gestures and seek-bar moves do not seek, and the trial loop keeps
		// checking.
		isPilot = pilot;
	}

	public boolean isPilot() {
		return isPilot;
	}

	/**
	 * 自定义的转屏接口
	 */
	public interface doOrientationLandScape {
		void doOrientationLandScape();

		void doOrientationPorTrait();
	}
}
