/*
 * Encodes raw frames to H.264 with the Android MediaCodec AVC encoder. open() configures
 * semi-planar YUV420 input at the given size, bitrate and fps, and remembers fps for timestamps.
 * encode() feeds one frame, then drains every ready output buffer into the caller's array. The
 * first output that starts with 00 00 00 01 is stored as the sps/pps and adds no bytes, and each
 * later key frame is written after a copy of it. close() resets codec, stored sps/pps, frame type
 * and timestamp so the encoder can be opened again.
 */
package com.drarilin.forcexlive.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HardEncoder extends Encoder {
    private final String MIME_VIDEO_AVC = "video/avc";

    private MediaCodec encoder;
    /**
     * 0 until the first frame is written after open; close() sets it to FRAME_TYPE_P.
     */
    private int frameType;
    //sps pps
    private byte[] info;
    private long presentationTime = 0;
    private int frameRate;

    @Override
    public int open(int width, int height, int bitrate, int fps) {
        // Returns 0 without creating a codec when no listed encoder supports video/avc.
        if (isSupport264()) {
            try {
                encoder = MediaCodec.createEncoderByType(MIME_VIDEO_AVC);
            } catch (IOException e) {
                encoder = null;
            }
            if (encoder != null) {
                MediaFormat format = MediaFormat.createVideoFormat(MIME_VIDEO_AVC, width, height);
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE,fps);
                frameRate = fps;
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                // Interval 1 requests a key frame every second.
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,1);
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void setBitrate(int bitrate) {
        // Runtime bitrate changes need API 19. Below that, or when closed, the call does nothing.
        if (isOpened() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle bundle = new Bundle();
            bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            encoder.setParameters(bundle);
            Log.e(TAG,"setBitrate :" + bitrate);
        }
    }

    @Override
    public int encode(byte[] input, int size, byte[] output) {
        int result = 0;
        if (!isOpened()) {
            return result;
        }
        ByteBuffer[] inputBuffers = encoder.getInputBuffers();
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();

        // Blocks until an input buffer is free; size bytes must fit in it.
        int inputBufferIndex = encoder.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(input, 0, size);
            encoder.queueInputBuffer(inputBufferIndex, 0, size, presentationTime, 0);
            // Timestamps advance one frame period, based on the fps passed to open().
            presentationTime += 1000000L / frameRate;
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
        // Outputs are appended at offset result, so output must hold every buffer drained in one
        // call.
        while (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            byte[] outData = new byte[bufferInfo.size];
            outputBuffer.get(outData);

            if (info != null) {
                // key frames are prefixed with the stored sps/pps
                if (outData[4] == 0x25 || outData[4] == 0x65) {
                    System.arraycopy(info, 0, output, result, info.length);
                    result += info.length;
                    frameType = FRAME_TYPE_I;
                } else {
                    // Every other frame is reported as P.
                    frameType = FRAME_TYPE_P;
                }
                System.arraycopy(outData, 0, output, result, outData.length);
                result += outData.length;
            } else {
                // getInt reads the first four bytes big-endian, so it is 1 only for 00 00 00 01.
                // An output without that prefix, seen before the sps/pps is stored, is discarded.
                ByteBuffer sps = ByteBuffer.wrap(outData);
                if (sps.getInt() == 1) {
                    info = new byte[outData.length];
                    System.arraycopy(outData, 0, info, 0, outData.length);
                }
            }
            encoder.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
        }
        // 0 when nothing was drained or only the sps/pps was seen.
        return result;
    }

    @Override
    public int getFrameType() {
        return frameType;
    }

    @Override
    public boolean isOpened() {
        return (encoder != null);
    }

    @Override
    public void close() {
        if (isOpened()) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        // info is cleared here, so a reopened encoder stores its own sps/pps.
        info = null;
        frameType = FRAME_TYPE_P;
        presentationTime = 0;
    }

    public boolean isSupport264() {
        boolean isSupport = false;
        int count = MediaCodecList.getCodecCount();

        // The break leaves only the inner loop, so the scan continues over the remaining codecs;
        // one matching encoder is enough.
        for (int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (MIME_VIDEO_AVC.equalsIgnoreCase(type)) {
                        isSupport = true;
                        break;
                    }
                }
            }
        }
        return isSupport;
    }
}
