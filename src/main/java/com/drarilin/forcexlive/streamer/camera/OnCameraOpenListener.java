/*
 * Called after each open attempt with the result and the live status.
 */
package com.drarilin.forcexlive.streamer.camera;

public interface OnCameraOpenListener {
    void onCameraOpen(boolean result, CameraStatus status);
}
