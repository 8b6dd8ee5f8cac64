/*
 * Holds the camera facing and preview size. They are filled through a Builder whose setters return
 * the builder so calls can chain, and build copies the three values into a new config.
 */
package com.drarilin.forcexlive.streamer.camera;

public class CameraConfig {

    public int facing;
    public int previewWidth;
    public int previewHeight;

    public CameraConfig(Builder builder) {
        this.facing = builder.facing;
        this.previewWidth = builder.previewWidth;
        this.previewHeight = builder.previewHeight;
    }

    /**
     * Values never set stay zero, because build copies the fields as they are without checks.
     */
    public static class Builder {
        private int facing;
        private int previewWidth;
        private int previewHeight;

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setPreviewWidth(int previewWidth) {
            this.previewWidth = previewWidth;
            return this;
        }

        public Builder setPreviewHeight(int previewHeight) {
            this.previewHeight = previewHeight;
            return this;
        }

        public CameraConfig build() {
            return new CameraConfig(this);
        }
    }
}
