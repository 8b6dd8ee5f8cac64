/*
 * Mutable snapshot of the open camera's facing, preview size and flash support, shared by
 * reference between the manager and its listeners.
 */
package com.drarilin.forcexlive.streamer.camera;

public class CameraStatus {
    public int facing;
    public int previewWidth;
    public int previewHeight;
    public boolean isSupportFlash;

    public CameraStatus(int facing, int previewWidth, int previewHeight, boolean isSupportFlash) {
        this.facing = facing;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.isSupportFlash = isSupportFlash;
    }
}
