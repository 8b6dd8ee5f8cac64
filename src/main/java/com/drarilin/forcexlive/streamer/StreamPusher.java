/*
 * Coordinates one RTMP push session in which an AudioPusher and a VideoPusher share a single
 * NetRtmpUpload. start brings both pushers up on the calling thread, then connects on a worker
 * thread. isPushing gates updateYuv and becomes true only when the connect succeeds and no stop
 * arrived in the meantime; stopRequested, guarded by this object's monitor, carries that stop
 * signal to the worker. Status codes from both worker tasks and from the video pusher pass through
 * one internal listener to the caller's optional listener.
 */
package com.drarilin.forcexlive.streamer;

import com.drarilin.forcexlive.core.ForceStreamerConfig;
import com.drarilin.forcexlive.streamer.push.AudioPusher;
import com.drarilin.forcexlive.streamer.push.VideoPusher;

public class StreamPusher {
    public static final int STATE_START_SUCCESS = 1000;
    public static final int STATE_STOP_SUCCESS = 2000;
    public static final int STATE_STOP_FAILED = -2000;
    public static final int STATE_AUDIO_START_FAILED = -1001;
    public static final int STATE_VIDEO_START_FAILED = -1002;
    public static final int STATE_CONNECT_FAILED = -1003;
    public static final int STATE_CONNECT_BREAK = -1004;

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 监听推流状态的变化
     */
    public interface OnStreamPusherListener {
        void onInfo(int state);
    }

    /**
     * 监听码率的变化
     */
    public interface OnBitrateChangedListener {
        void onChanged(int kbps);
    }

    private NetRtmpUpload upload;
    private AudioPusher audioPusher;
    private VideoPusher videoPusher;
    private String pushAddress;
    private volatile boolean isPushing;
    private boolean stopRequested;
    private OnStreamPusherListener onStreamPusherListener;
    private OnBitrateChangedListener onBitrateChangedListener;

    /**
     * Internal relay that lets code report states without null checks; it reads
     * onStreamPusherListener at call time, so a listener set later still receives events.
     */
    private OnStreamPusherListener mOnStreamPusherListener = new OnStreamPusherListener() {

        @Override
        public void onInfo(int state) {
            if (onStreamPusherListener != null) {
                onStreamPusherListener.onInfo(state);
            }
        }
    };

    public StreamPusher() {
        upload = new NetRtmpUpload();
        audioPusher = new AudioPusher(upload);
        videoPusher = new VideoPusher(upload);

        videoPusher.setOnStreamPusherListener(new OnStreamPusherListener() {
            @Override
            public void onInfo(int state) {
                // A broken connection closes the upload and clears isPushing here, so updateYuv
                // starts rejecting frames before the caller hears of it.
                switch (state) {
                    case STATE_CONNECT_BREAK:
                        upload.stop();
                        isPushing = false;
                        break;
                    default:
                        break;
                }

                mOnStreamPusherListener.onInfo(state);
            }
        });
        videoPusher.setOnBitrateChangedListener(new OnBitrateChangedListener() {
            @Override
            public void onChanged(int kbps) {
                if (onBitrateChangedListener != null) {
                    onBitrateChangedListener.onChanged(kbps);
                }
            }
        });
    }

    /**
     * Call before start so pushAddress and both pushers are configured; config.pushAddress is read
     * directly, so a null config throws.
     */
    public void setConfig(ForceStreamerConfig config) {
        pushAddress = config.pushAddress;
        audioPusher.init(config);
        videoPusher.init(config);
    }

    /**
     * Returns -1 without touching the video pusher while not pushing, otherwise whatever
     * VideoPusher.input returns.
     */
    public int updateYuv(int facing,
                         byte[] frame,
                         int width,
                         int height,
                         long timestamp) {
        if (!isPushing) {
            return -1;
        }
        return videoPusher.input(facing, frame, width, height, timestamp);
    }

    /**
     * 启动推流任务
     */
    public void start() {
        // Audio starts first, and if video then fails the audio pusher is stopped again so nothing
        // is left half started.
        if (!isPushing) {
            audioPusher.startPusher();
            if (!audioPusher.isPushing()) {
                mOnStreamPusherListener.onInfo(STATE_AUDIO_START_FAILED);
                return;
            }

            videoPusher.startPusher();
            if (!videoPusher.isPushing()) {
                audioPusher.stopPusher();
                mOnStreamPusherListener.onInfo(STATE_VIDEO_START_FAILED);
                return;
            }

            // Cleared before the task starts so a stop from an earlier session cannot cancel this
            // one.
            synchronized (this) {
                stopRequested = false;
            }
            new Thread(new PusherStartTask()).start();
        }
    }

    /**
     * 停止推流任务
     */
    public void stop() {
        // Setting the flag under the monitor lets a start task that is still connecting see it and
        // leave isPushing false.
        synchronized (this) {
            stopRequested = true;
        }
        audioPusher.stopPusher();
        videoPusher.stopPusher();

        // upload.stop runs on a new thread, and its result arrives later as STATE_STOP_SUCCESS or
        // STATE_STOP_FAILED.
        new Thread(new PusherStopTask()).start();
    }

    /**
     * 释放资源<br/>
     *
     * <pre>
     * 释放音视频推送资源，并在子线程中停止推流
     * </pre>
     */
    public void release() {
        synchronized (this) {
            stopRequested = true;
        }
        audioPusher.releasePusher();
        videoPusher.releasePusher();

        new Thread(new PusherStopTask()).start();
    }

    public boolean isPushing() {
        return isPushing;
    }

    public void setOnStreamPusherListener(OnStreamPusherListener onStreamPusherListener) {
        this.onStreamPusherListener = onStreamPusherListener;
    }

    public void setOnBitrateChangedListener(OnBitrateChangedListener onBitrateChangedListener) {
        this.onBitrateChangedListener = onBitrateChangedListener;
    }

    /**
     * 启动推流任务
     */
    class PusherStartTask implements Runnable {

        public PusherStartTask() {
        }

        @Override
        public void run() {
            int ret = upload.start(pushAddress);
            synchronized (StreamPusher.this) {
                // Both conditions are checked together under the monitor; for example, a connect
                // returning 0 after stop was called still leaves isPushing false.
                isPushing = ret == 0 && !stopRequested;
            }
            // A failed or cancelled start stops both pushers so no frames keep flowing.
            if (!isPushing) {
                audioPusher.stopPusher();
                videoPusher.stopPusher();
            }
            // The reported state depends only on the connect result, not on stopRequested.
            mOnStreamPusherListener.onInfo(ret == 0 ? STATE_START_SUCCESS : STATE_CONNECT_FAILED);
        }
    }

    class PusherStopTask implements Runnable {

        public PusherStopTask() {
        }

        @Override
        public void run() {
            int ret = upload.stop();
            // Cleared whatever upload.stop returns, so a failed stop still ends the session on the
            // Java side.
            isPushing = false;
            mOnStreamPusherListener.onInfo(ret == 0 ? STATE_STOP_SUCCESS : STATE_STOP_FAILED);
        }
    }
}
