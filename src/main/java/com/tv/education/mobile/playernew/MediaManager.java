/*
 * Wraps a MediaController and gives a screen one playback and loading surface, passing most calls
 * straight through. It adds lifecycle handling: onPause records whether playback was running and
 * pauses, and onResume restarts playback only if it was, so the two must be called in that order.
 * It also relays controller errors to a listener that can be replaced at any time, and keeps a
 * type number alongside the controller.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.content.Intent;

import com.tv.education.mobile.R;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.playernew.impl.ControlImpl;
import com.tv.education.mobile.playernew.impl.LoadImpl;

import java.util.List;

public class MediaManager implements ControlImpl, LoadImpl{

    private Context mContext;

    private MediaController mMediaController;

    private MediaController.OnErrorListener onErrorListener;
    private boolean isResumePlay;

    private String ader;

    /**
     * Passed into the controller at construction. A later setType changes only this copy, not the
     * controller's.
     */
    private int type = 2;

    /**
     * type and videoQuality are handed unchanged to the controller. The single-argument
     * constructor below uses 2 for both.
     */
    public MediaManager(Context context, int type, int videoQuality) {
        this.type = type;
        mContext = context;
        mMediaController = new MediaController(context, type, videoQuality);
        // One wrapper listener is registered once and reads onErrorListener when an error arrives,
        // so setOnErrorListener can change or clear the target later without touching the
        // controller. The wrapper returns false whatever the outer listener returns.
        mMediaController.setOnErrorListener(new MediaController.OnErrorListener() {
            @Override
            public boolean onError(int what, CharSequence msg, int code) {
                if (onErrorListener != null) {
                    onErrorListener.onError(what, msg, code);
                }
                return false;
            }
        });
        // The player callbacks are registered with empty bodies, so play, pause and stop events
        // are not acted on here.
        mMediaController.setOnPlayerListener(new MediaController.OnPlayerListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
            }
        });
    }

    public MediaManager(Context context) {
        this(context, 2, 2);
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    /**
     * Plays only if the last onPause saw playback running, then clears the flag so a second resume
     * does nothing.
     */
    public void onResume() {
        if(isResumePlay) {
            mMediaController.play();
            isResumePlay = false;
        }
    }

    /**
     * Saves the playing state before pausing, because reading it after the pause could record not
     * playing.
     */
    public void onPause() {
        isResumePlay = mMediaController.isPlaying();
        mMediaController.pause();
    }

    public void onDestroy() {
        mMediaController.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showOrHideDownloadBtn(boolean isCanDown) {
        mMediaController.showOrHideDownloadBtn(isCanDown);
    }

    @Override
    public void setTitle(CharSequence text) {
        mMediaController.setTitle(text);
    }

    @Override
    public void setPlayerBackground(String imgUrl) {
        mMediaController.setPlayerBackground(imgUrl);
    }

    @Override
    public void setPlayUrls(boolean support, List<DownloadInfo> playItems) {
        mMediaController.setPlayUrls(support, playItems);
    }

    @Override
    public void setCharge(CharSequence charge) {
        mMediaController.setCharge(charge);
    }

	@Override
	public void seekTo(final int msec, int index) {
		mMediaController.seekTo(msec, index);
	}

	@Override
	public void play() {
		mMediaController.play();
	}

	/**
	 * Seeks first and then plays, so playback starts at msec in item index rather than at the old
	 * position.
	 */
	public void play(final int msec, int index) {
		mMediaController.seekTo(msec, index);
		mMediaController.play();
	}

	public void pause() {
		mMediaController.pause();
	}

	@Override
    public boolean isPlaying() {
        return mMediaController.isPlaying();
    }

    @Override
    public int getCurrentPosition(){
        return mMediaController.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaController.getDuration();
    }

    public boolean isLockSensor() {
        return mMediaController.isLockSensor();
    }

    @Override
    public void requesting(CharSequence msg) {
        mMediaController.requesting(msg);
    }

    @Override
    public void requestCompletion() {
        mMediaController.requestCompletion();
    }

    @Override
	public void buffering(CharSequence msg) {
		mMediaController.buffering(msg);
	}

	@Override
	public void bufferCompletion() {
		mMediaController.bufferCompletion();
	}

	/**
	 * Clearing isResumePlay stops a later onResume from restarting playback after an error.
	 */
	public void error(CharSequence errorMsg, int logoRes, int errorCode) {
		isResumePlay = false;
		mMediaController.error(errorMsg, logoRes, errorCode);
	}

	/**
	 * Uses the app logo as the error image.
	 */
	public void error(CharSequence errorMsg, int errorCode) {
		error(errorMsg, R.drawable.logo, errorCode);
	}

    public void reset() {
    }

    public void onVolumeChanged(int keyCode) {
        mMediaController.onVolumeChanged(keyCode);
    }

    /**
     * Stored here rather than on the controller. The wrapper registered in the constructor
     * forwards each error to it.
     */
    public void setOnErrorListener(MediaController.OnErrorListener l) {
        this.onErrorListener = l;
    }

    public void setOnPreparedListener(MediaController.OnPreparedListener l) {
        mMediaController.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(MediaController.OnCompletionListener l) {
        mMediaController.setOnCompletionListener(l);
    }


    public void setOnActionFullScreenListener(MediaController.OnActionFullScreenListener l) {
        mMediaController.setOnActionFullScreenListener(l);
    }

    public void setOnActionExitFullListener(MediaController.OnActionExitFullListener l) {
        mMediaController.setOnActionExitFullListener(l);
    }

    public void setOnActionPlayerClose(MediaController.OnPlayerCloseListener l) {
        mMediaController.setOnPlayerCloseListener(l);
    }

    public void setOnActionFullBackListener(MediaController.OnFullBackListener l) {
        mMediaController.setOnFullBackListener(l);
    }

    public void setOnActionDownloadListener(MediaController.OnActionDownloadListener l) {
        mMediaController.setOnActionDownloadListener(l);
    }

    public void setOnActionShareListener(MediaController.OnActionShareListener l){
        mMediaController.setOnActionShareListener(l);
    }

    public void setPiloteEnd(MediaController.PiloteEnd end){
        mMediaController.setPiloteEnd(end);
    }

    public void setIsPilot(boolean isPilot){
        mMediaController.setPilot(isPilot);
    }

    public void setHandoutText(String url){
        mMediaController.setHandoutText(url);
    }

    public int getType() {
        return type;
    }

    /**
     * Only changes the value returned by getType.
     */
    public void setType(int type) {
        this.type = type;
    }

}
