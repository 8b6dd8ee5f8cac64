/*
 * Receives each preview frame with its camera facing and preview size.
 */
package com.drarilin.forcexlive.streamer.camera;

public interface OnPreviewFrameListener {
    void onPreviewFrame(int facing, byte[] data, int width, int height);
}
