/*
 * Contract shared by VideoEncoder and, through Encoder, by HardEncoder and X264Encoder.
 */
package com.drarilin.forcexlive.encoder;

public interface IEncoder {
    int open(int width, int height, int bitrate, int fps);
    void setBitrate(int bitrate);
    int encode(byte[] input, int size, byte[] output);
    int getFrameType();
    boolean isOpened();
    void close();
}
