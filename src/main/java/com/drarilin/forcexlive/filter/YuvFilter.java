/*
 * Java front for a native YUV frame filter from the YuvFilter library: init configures it, filter
 * hands each frame array to native code, and destroy tears it down and forgets the cached
 * settings.
 */
package com.drarilin.forcexlive.filter;

public class YuvFilter {
    static {
        System.loadLibrary("YuvFilter");
    }

    private int width;
    private int height;
    private int sigema;
    private float whiteLevel;

    public YuvFilter() {
    }

    /**
     * The native call is skipped when all four values equal the cached ones, and the cache changes
     * only after success, so a failed init leaves the previous settings recorded.
     */
    public boolean init(int width, int height, int sigema, float whiteLevel) {
        boolean result = (this.width == width && this.height == height && this.sigema == sigema &&
                this.whiteLevel == whiteLevel);
        if (!result) {
            result = nativeInit(width, height, sigema, whiteLevel);
        }
        if (result) {
            this.width = width;
            this.height = height;
            this.sigema = sigema;
            this.whiteLevel = whiteLevel;
        }
        return result;
    }

    public boolean filter(byte[] frame) {
        return nativeFilter(frame);
    }

    /**
     * Zeroing the cache first means a later init with nonzero settings always reaches nativeInit
     * again.
     */
    public boolean destroy() {
        width = 0;
        height = 0;
        sigema = 0;
        whiteLevel = 0.0f;
        return nativeDestroy();
    }

    private native boolean nativeInit(int width, int height, int sigema, float whiteLevel);

    private native boolean nativeFilter(byte[] frame);

    private native boolean nativeDestroy();
}
