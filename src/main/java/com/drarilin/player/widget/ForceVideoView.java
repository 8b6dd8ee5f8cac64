/*
 * Drives one IjkMediaPlayer at a time onto this view's surface. setVideoPath releases the old
 * player, builds a new one, copies in the stored options and listeners, and starts asynchronous
 * preparation. Two flags coordinate playback: prepared is set when preparation finishes, and
 * startPending remembers a start() made before then, which onPrepared consumes. Surface callbacks
 * attach and detach the display as the surface comes and goes. Options and listeners are copied
 * only in setVideoPath, so they must be set before it.
 */
package com.drarilin.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarilin.player.AVOptions;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view that plays a stream with ijkplayer onto its surface. setVideoPath opens and prepares
 * the stream with the options given before; start() plays at once if prepared, otherwise as soon
 * as preparing is done.
 */
public class ForceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ForceVideoView";
    private IjkMediaPlayer player;
    private AVOptions avOptions;
    /**
     * Reset by every release, including the one at the top of setVideoPath.
     */
    private boolean prepared;
    /**
     * Survives release(false), so a start() made before setVideoPath still plays once the new
     * stream is prepared.
     */
    private boolean startPending;
    /**
     * 0 means none has been set, and the parent's spec is used.
     */
    private int heightMeasureSpec;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public ForceVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public ForceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** A height measure spec that, once set, replaces the one the parent passes in. */
    public void setHeightMeasureSpec(int heightMeasureSpec) {
        this.heightMeasureSpec = heightMeasureSpec;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: after setHeightMeasureSpec(MeasureSpec.makeMeasureSpec(300,
        // MeasureSpec.EXACTLY)), the height is measured from that spec whatever the parent passes.
        super.onMeasure(widthMeasureSpec, this.heightMeasureSpec != 0 ? this.heightMeasureSpec : heightMeasureSpec);
    }

    public void setAVOptions(AVOptions avOptions) {
        this.avOptions = avOptions;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        // Frees any previous player and clears prepared but keeps startPending.
        release(false);
        player = new IjkMediaPlayer();
        if (avOptions != null) {
            for (Map.Entry<String, Long> option : avOptions.getOptions().entrySet()) {
                // Every option is applied in the player category; AVOptions carries no category of
                // its own.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, option.getKey(), option.getValue());
            }
        }
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (startPending) {
                    startPending = false;
                    mp.start();
                }
            }
        });
        // The listeners stored at this moment are passed on. A listener set later reaches only the
        // player built by the next setVideoPath.
        player.setOnInfoListener(onInfoListener);
        player.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        player.setOnBufferingUpdateListener(onBufferingUpdateListener);
        player.setOnCompletionListener(onCompletionListener);
        player.setOnErrorListener(onErrorListener);
        // If the surface does not exist yet, surfaceCreated attaches it once it does.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        try {
            player.setDataSource(path);
            // Returns at once. onPrepared fires later and may start playback then.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            if (onErrorListener != null) {
                // Reported with MEDIA_ERROR_UNKNOWN and extra 0. The player remains but never
                // becomes prepared, so start() only sets startPending.
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            // Covers both no player and a player still preparing; onPrepared picks this up.
            startPending = true;
        }
    }

    public void pause() {
        // Clearing the flag keeps a pause made during preparation from being overridden by
        // onPrepared.
        startPending = false;
        if (player != null && prepared) {
            player.pause();
        }
    }

    public void stopPlayback() {
        // Prevents onPrepared from starting playback after a stop.
        startPending = false;
        if (player != null) {
            player.stop();
        }
    }

    /** Releases the player; with clearTargetState a start() asked for earlier is dropped too. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        // setVideoPath passes false to keep a pending start, and a full teardown passes true to
        // drop it.
        if (clearTargetState) {
            startPending = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the display so the player stops drawing to a surface that is going away.
            // surfaceCreated reattaches it later.
            player.setDisplay(null);
        }
    }
}
