/*
 * Base for the audio and video pushers that holds the shared NetRtmpUpload handle and the
 * isPushing flag reported by isPushing().
 */
package com.drarilin.forcexlive.streamer.push;

import com.drarilin.forcexlive.core.ForceStreamerConfig;
import com.drarilin.forcexlive.streamer.NetRtmpUpload;

/**
 * 推送器，封装推流
 */
public abstract class Pusher implements IPusher {
    protected final String TAG = getClass().getSimpleName();
    /**
     * 推送状态
     */
    protected boolean isPushing;
    /**
     * RTMP对象
     */
    protected NetRtmpUpload mNative;

    /**
     * 构造函数
     * @param mNative RTMP对象
     */
    public Pusher(NetRtmpUpload mNative) {
        this.mNative = mNative;
    }

    /**
     * Subclasses take their settings from the config here.
     */
    public abstract void init(ForceStreamerConfig config);

    @Override
    public boolean isPushing() {
        return isPushing;
    }
}
