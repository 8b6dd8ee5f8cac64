/*
 * Thin wrapper over the netsdk native library for pushing audio and video frames to an RTMP
 * address. start and stop share one lock so they never run at once, while frame pushes and size
 * queries go straight to native code without it.
 */
package com.drarilin.forcexlive.streamer;

public class NetRtmpUpload {

    static {
        System.loadLibrary("netsdk");
    }

    private final Object lock = new Object();

    /**
     * Returns the native result code; StreamPusher treats 0 as a successful connection.
     */
    public int start(String url) {
        synchronized (lock) {
            return startUpload(url);
        }
    }

    public int pushVideo(byte[] buffer, int length, int timestamp, int type) {
        return pushFrameVideo(buffer, length, timestamp, type);
    }

    public int pushAudio(byte[] buffer, int length, int timestamp, int sampleRate, int channelSize) {
        return pushFrameAudio(buffer, length, timestamp, sampleRate, channelSize);
    }

    /**
     * Both queries return native values and are read without the lock.
     */
    public int getSize() {
        return getListSize();
    }

    public int getBufferSize() {
        return getBufSize();
    }

    public int stop() {
        synchronized (lock) {
            return stopUpload();
        }
    }

    /**
     * 开始推流
     */
    private native int startUpload(String url);

    /**
     * 推送Video数据
     */
    private native int pushFrameVideo(byte[] buffer, int length, int timestamp, int type);

    /**
     * 推送Audio数据
     */
    private native int pushFrameAudio(byte[] buffer, int length, int timestamp, int sampleRate, int channelSize);

    /**
     * 停止推流
     */
    private native int stopUpload();

    /**
     * 读取列表的大小
     */
    private native int getListSize();

    /**
     * 读取缓冲区大小
     */
    private native int getBufSize();
}
