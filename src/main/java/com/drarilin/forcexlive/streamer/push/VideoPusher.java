/*
 * Takes camera frames queued by input from a YuvBufferManager, rotates them according to camera
 * facing and encoder type, and encodes them with VideoEncoder. A worker thread then pushes each
 * encoded frame through NetRtmpUpload. isEncoding tells the worker to run, and isPushing stays
 * true until the worker has closed the encoder; stopPusher waits for that. When autoAdjustBitrate
 * is set, each pushed frame feeds mNative.getSize() into BitrateSample, and any new bitrate goes
 * to the encoder and the listener.
 */
package com.drarilin.forcexlive.streamer.push;

import android.hardware.Camera;

import com.drarilin.forcexlive.core.ForceStreamerConfig;
import com.drarilin.forcexlive.encoder.VideoEncoder;
import com.drarilin.forcexlive.streamer.NetRtmpUpload;
import com.drarilin.forcexlive.streamer.StreamPusher;
import com.drarilin.forcexlive.streamer.YuvBufferManager;
import com.drarilin.forcexlive.util.YuvUtils;

/**
 * 视频推送器
 */
public class VideoPusher extends Pusher {
    private int frameRate;

    private boolean autoAdjustBitrate;
    private boolean autoRetry;

    private int videoHeight;
    private int videoWidth;
    private int videoBitrateInit;
    private int videoBitrateMin;
    private int videoBitrateMax;

    /**
     * Volatile because stopPusher writes it from the caller's thread while the worker polls it.
     */
    private volatile boolean isEncoding;
    private boolean isHardEncoder;
    private YuvBufferManager buffer = new YuvBufferManager(1920, 1920);
    private VideoEncoder encoder = new VideoEncoder();
    private BitrateSample bitrateSample = new BitrateSample();

    private StreamPusher.OnBitrateChangedListener onBitrateChangedListener;
    private StreamPusher.OnStreamPusherListener onStreamPusherListener;

    public VideoPusher(NetRtmpUpload mNative) {
        super(mNative);
    }

    @Override
    public void init(ForceStreamerConfig config) {
        this.autoAdjustBitrate = config.autoAdjustBitrate;

        this.videoWidth = config.videoOutputWidth;
        this.videoHeight = config.videoOutputHeight;
        this.frameRate = config.frameRate;
        // Config values are in kbps, so 800 becomes 800000 bps.
        this.videoBitrateInit = config.videoBitrateInit * 1000; //输入单位是kbps,编码器使用的bitrate单位位bps;
        this.videoBitrateMin = config.videoBitrateMin * 1000;
        this.videoBitrateMax = config.videoBitrateMax * 1000;

        this.autoRetry = config.autoRetry;

        switch (config.encoderMethod) {
            case HARDWARE:
                isHardEncoder = true;
                break;
            default:
                /*默认软编*/
                isHardEncoder = false;
                break;
        }
        // The encoder type is fixed here, and the worker uses the same isHardEncoder flag to pick
        // the rotated output layout.
        encoder.initEncoder(isHardEncoder);
        bitrateSample.init(videoBitrateMin, videoBitrateMax);
    }

    public int input(int facing, byte[] data, int width, int height, long timestamp) {
        return buffer.input(facing, data, width, height, timestamp);
    }

    @Override
    public void startPusher() {
        if (!isPushing) {

            try {
                // Height is passed before width; the frames handed to the encoder are the rotated
                // output built in VideoRecordTask.
                encoder.open(videoHeight, videoWidth, videoBitrateInit, frameRate);
                // Both flags follow whether the encoder opened; when it did not, no worker starts
                // and stopPusher returns at once.
                isPushing = isEncoding = encoder.isOpened();
                if (isPushing) {
                    /* 开启线程 */
                    new Thread(new VideoRecordTask(videoWidth, videoHeight)).start();
                }
            } catch (Throwable e) {
                isEncoding = false;
                isPushing = false;
            }
        }
    }

    @Override
    public void stopPusher() {
        isEncoding = false;
        // Blocks until the worker has closed the encoder and cleared isPushing, checking every 10
        // ms; returns immediately if no worker is running.
        while (isPushingNow()) {
            /* 等待停止 */
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronized on the same monitor the worker holds when clearing isPushing, so this poll sees
     * that write.
     */
    private synchronized boolean isPushingNow() {
        return isPushing;
    }

    @Override
    public void releasePusher() {
        stopPusher();
        // The buffer is set to null after clearing, so input must not be called after release.
        buffer.clear();
        buffer = null;
    }

    public void setOnBitrateChangedListener(StreamPusher.OnBitrateChangedListener onBitrateChangedListener) {
        this.onBitrateChangedListener = onBitrateChangedListener;
    }

    public void setOnStreamPusherListener(StreamPusher.OnStreamPusherListener onStreamPusherListener) {
        this.onStreamPusherListener = onStreamPusherListener;
    }

    /**
     * 视频录制线程
     */
    class VideoRecordTask implements Runnable {
        private int width;
        private int height;

        public VideoRecordTask(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Each run starts from the configured initial bitrate and an empty sample list.
            bitrateSample.reset(videoBitrateInit);

            // Each array holds 1920*1920*3/2 = 5529600 bytes, the size of a 1920 by 1920 frame
            // with half-size chroma.
            byte[] yuvFlipSingle = new byte[1920 * 1920 * 3 / 2];
            byte[] yuvFlipDouble = new byte[1920 * 1920 * 3 / 2];
            byte[] h264buffer = new byte[1920 * 1920];

            while (isEncoding) {
                /*提取Buffer*/
                if (!buffer.output(yuvFlipSingle)) {
                    try {
                        /*未提取到，休眠等待*/
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                    continue;
                }

                long stamp = buffer.getTimestamp();
                // Frames whose size differs from the configured output size are dropped without
                // encoding; for example, a 1280x720 frame is dropped when 640x480 is configured.
                if (buffer.getWidth() != width || buffer.getHeight() != height) {
                    /*宽高不一致，忽略本帧数据*/
                    continue;
                }

                if (buffer.getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (isHardEncoder) {

                        // 前置摄像头硬编：连续旋转三次
                        YuvUtils.frontNv12Rotate90tosemiplanar(yuvFlipSingle, yuvFlipDouble, width, height);
                        YuvUtils.frontNv12Rotate90tosemiplanar(yuvFlipDouble, yuvFlipSingle, height, width);
                        YuvUtils.frontNv12Rotate90tosemiplanar(yuvFlipSingle, yuvFlipDouble, width, height);
                    } else {
                        YuvUtils.frontNv12Rotate90toyv12(yuvFlipSingle, yuvFlipDouble, width, height);
                    }
                } else {
                    if (isHardEncoder) {
                        YuvUtils.backNv12Rotate90tosemiplanar(yuvFlipSingle, yuvFlipDouble, width, height);
                    } else {
                        YuvUtils.backNv12Rotate90toyv12(yuvFlipSingle, yuvFlipDouble, width, height);
                    }
                }

                // The input length is the 4:2:0 frame size, so 640x480 gives 460800 bytes.
                int size = encoder.encode(yuvFlipDouble, width * height * 3 / 2, h264buffer);
                if (size > 0) {

                    int frameType = encoder.getFrameType();
                    int ret = mNative.pushVideo(h264buffer, size,
                            (int) stamp, frameType);

                    // With autoRetry off, a failed push notifies the listener and ends the loop;
                    // with it on, the failure is ignored and sampling goes on.
                    if (ret < 0 && !autoRetry) {
                        isEncoding = false;
                        if (onStreamPusherListener != null) {
                            onStreamPusherListener.onInfo(StreamPusher.STATE_CONNECT_BREAK);
                        }
                        // Skips bitrate sampling for the failed frame; the loop then exits because
                        // isEncoding is false.
                        continue;
                    }

                    int count = mNative.getSize();
                    if (autoAdjustBitrate && bitrateSample.calculate(count)) {
                        int bitrate = bitrateSample.getBitrate();
                        encoder.setBitrate(bitrate);
                        if (onBitrateChangedListener != null) {
                            onBitrateChangedListener.onChanged(bitrate / 1000);
                        }
                    }
                }
            }
            encoder.close();
            // isPushing is cleared only after encoder.close, under the lock read by isPushingNow,
            // so stopPusher returns only once the encoder is closed.
            synchronized (VideoPusher.this) {
                isPushing = false;
            }
        }
    }

}
