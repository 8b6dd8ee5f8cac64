/*
 * Runs H.264 encoding in native code from the x264jni library, which loads once when the class
 * initializes. The long returned by native_x264open is kept as the native handle, with 0 meaning
 * closed. Each other method checks it, and close() resets it to 0 so open can run again.
 */
package com.drarilin.forcexlive.encoder;

public class X264Encoder extends Encoder{
    static {
        System.loadLibrary("x264jni");
    }

    private long encoder;

    @Override
    public int open(int width, int height, int bitrate, int fps) {
        encoder = native_x264open(width, height, bitrate, fps);
        // A native result of 0 reports failure as 0; any other handle reports 1.
        return encoder == 0 ? 0 : 1;
    }

    @Override
    public void setBitrate(int bitrate) {
        if(isOpened()){
            native_x264setbitrate(encoder, bitrate);
        }
    }

    @Override
    public int encode(byte[] input, int size, byte[] output) {
        return isOpened() ? native_x264encode(encoder, input, size, output) : 0;
    }

    @Override
    public int getFrameType() {
        // When closed, reports P instead of calling native code.
        return isOpened() ? native_x264frametype(encoder) : FRAME_TYPE_P;
    }

    @Override
    public boolean isOpened() {
        return encoder != 0;
    }

    @Override
    public void close() {
        if(isOpened()){
            native_x264close(encoder);
        }
        encoder = 0;
    }

    private native long native_x264open(int width, int height, int bitrate, int fps);
    private native int native_x264setbitrate(long encoder, int bitrate);
    private native int native_x264encode(long encoder, byte[] inData, int inSize, byte[] outData);
    private native int native_x264frametype(long encoder);
    private native void native_x264close(long encoder);
}
