/*
 * Passes each IEncoder call to a HardEncoder or an X264Encoder picked by initEncoder.
 */
package com.drarilin.forcexlive.encoder;

public class VideoEncoder implements IEncoder{
    private Encoder encoder;

    /**
     * Must run before any other method, since encoder is null until then. Each call replaces the
     * inner encoder with a new, unopened one.
     */
    public void initEncoder(boolean isHardEncoder){
        if (isHardEncoder){
            encoder = new HardEncoder();
        }else {
            encoder = new X264Encoder();
        }
    }

    @Override
    public int open(int width, int height, int bitrate, int fps) {
        return encoder.open(width,height,bitrate,fps);
    }

    @Override
    public void setBitrate(int bitrate) {
        encoder.setBitrate(bitrate);
    }

    @Override
    public int encode(byte[] input, int size, byte[] output) {
        return encoder.encode(input,size,output);
    }

    @Override
    public int getFrameType() {
        return encoder.getFrameType();
    }

    @Override
    public boolean isOpened() {
        return encoder.isOpened();
    }

    @Override
    public void close() {
        encoder.close();
    }
}
