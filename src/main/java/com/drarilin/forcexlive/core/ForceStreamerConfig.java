/*
 * Collects the settings for a streaming session through a nested Builder whose setters each store
 * one value and return the builder for chaining. build() hands the builder to the constructor,
 * which copies every value and swaps unset ones for the DEF_ constants: null enums, numbers of
 * zero or below, and a null or empty capture path. pushAddress and the booleans are copied as
 * given, with no default. The resulting fields are public, so later code can read and change them
 * directly.
 */
package com.drarilin.forcexlive.core;

import android.os.Environment;
import android.text.TextUtils;

public class ForceStreamerConfig {
    private static final int DEF_FRAME_RATE = 15;
    /**
     * Video bitrate defaults. Each of the three is defaulted on its own, so setting only
     * videoBitrateMin to 900 yields min 900 beside the default max 800.
     */
    private static final int DEF_VIDEO_INIT_BITRATE = 500;
    private static final int DEF_VIDEO_MIN_BITRATE = 200;
    private static final int DEF_VIDEO_MAX_BITRATE = 800;
    private static final int DEF_AUDIO_SAMPLE_RATE = 44100;
    private static final int DEF_AUDIO_CHANNELS = 2;
    private static final int DEF_AUDIO_BITRATE = 32;
    private static final ENCODER_METHOD DEF_ENCODER_METHOD = ENCODER_METHOD.SOFTWARE;
    private static final VIDEO_RESOLUTION DEF_VIDEO_RESOLUTION = VIDEO_RESOLUTION.VIDEO_RESOLUTION_360P;
    /**
     * Computed once when the class loads: the public Pictures directory with /Screenshots
     * appended.
     */
    private static final String DEF_CAPTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/Screenshots";

    public String pushAddress;
    public boolean isFrontCamera;
    public boolean isSmoothBeauty;
    public ENCODER_METHOD encoderMethod;
    public VIDEO_RESOLUTION videoResolution;
    public int frameRate;
    public int videoBitrateInit;
    public int videoBitrateMin;
    public int videoBitrateMax;
    public int audioSampleRateInHz;
    public int audioChannels;
    public int audioBitrate;
    public boolean autoAdjustBitrate;
    public boolean autoRetry;
    /**
     * The constructor never sets these two, so they hold 0 until assigned.
     */
    public int videoOutputWidth;
    public int videoOutputHeight;
    public String capturePath;

    /**
     * Builder ints start at 0 and object fields at null, so any value never set falls to its
     * default here.
     */
    public ForceStreamerConfig(Builder builder){
        pushAddress = builder.pushAddress;
        isFrontCamera = builder.isFrontCamera;
        isSmoothBeauty = builder.isSmoothBeauty;
        encoderMethod = builder.encoderMethod == null ? DEF_ENCODER_METHOD : builder.encoderMethod;
        videoResolution = builder.videoResolution == null ? DEF_VIDEO_RESOLUTION : builder.videoResolution;
        // Zero or below counts as unset: setFrameRate(0) and setFrameRate(-5) both give 15.
        frameRate = builder.frameRate <= 0 ? DEF_FRAME_RATE : builder.frameRate;
        videoBitrateInit = builder.videoBitrateInit <= 0 ? DEF_VIDEO_INIT_BITRATE : builder.videoBitrateInit;
        videoBitrateMin = builder.videoBitrateMin <= 0 ? DEF_VIDEO_MIN_BITRATE : builder.videoBitrateMin;
        videoBitrateMax = builder.videoBitrateMax <= 0 ? DEF_VIDEO_MAX_BITRATE : builder.videoBitrateMax;
        audioSampleRateInHz = builder.audioSampleRateInHz <= 0 ? DEF_AUDIO_SAMPLE_RATE : builder.audioSampleRateInHz;
        audioChannels = builder.audioChannels <= 0 ? DEF_AUDIO_CHANNELS : builder.audioChannels;
        audioBitrate = builder.audioBitrate <= 0 ? DEF_AUDIO_BITRATE : builder.audioBitrate;
        autoAdjustBitrate = builder.autoAdjustBitrate;
        autoRetry = builder.autoRetry;
        // TextUtils.isEmpty is true for null and for an empty string, so either gives
        // DEF_CAPTURE_PATH.
        capturePath = TextUtils.isEmpty(builder.capturePath) ? DEF_CAPTURE_PATH : builder.capturePath;
    }

    public enum ENCODER_METHOD{
        HARDWARE,
        SOFTWARE
    }

    public enum VIDEO_RESOLUTION{
        VIDEO_RESOLUTION_360P,
        VIDEO_RESOLUTION_480P,
        VIDEO_RESOLUTION_540P,
        VIDEO_RESOLUTION_720P
    }

    /**
     * Holds values until build(). Booleans left unset stay false, and an unset pushAddress stays
     * null in the config.
     */
    public static class Builder{
        private String pushAddress;
        private boolean isFrontCamera;
        private boolean isSmoothBeauty;
        private ENCODER_METHOD encoderMethod;
        private VIDEO_RESOLUTION videoResolution;
        private int frameRate;
        private int videoBitrateInit;
        private int videoBitrateMin;
        private int videoBitrateMax;
        private int audioSampleRateInHz;
        private int audioChannels;
        private int audioBitrate;
        private boolean autoAdjustBitrate;
        private boolean autoRetry;
        /**
         * Public, unlike the other builder fields, so it can be assigned directly as well as
         * through setCapturePath.
         */
        public String capturePath;

        public Builder setPushAddress(String pushAddress) {
            this.pushAddress = pushAddress;
            return this;
        }

        public Builder setFrontCamera(boolean isFrontCamera) {
            this.isFrontCamera = isFrontCamera;
            return this;
        }

        public Builder setSmoothBeauty(boolean isSmoothBeauty) {
            this.isSmoothBeauty = isSmoothBeauty;
            return this;
        }

        public Builder setEncoderMethod(ENCODER_METHOD encoderMethod) {
            this.encoderMethod = encoderMethod;
            return this;
        }

        public Builder setVideoResolution(VIDEO_RESOLUTION videoResolution) {
            this.videoResolution = videoResolution;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setVideoBitrateInit(int videoBitrateInit) {
            this.videoBitrateInit = videoBitrateInit;
            return this;
        }

        public Builder setVideoBitrateMin(int videoBitrateMin) {
            this.videoBitrateMin = videoBitrateMin;
            return this;
        }

        public Builder setVideoBitrateMax(int videoBitrateMax) {
            this.videoBitrateMax = videoBitrateMax;
            return this;
        }

        public Builder setAudioSampleRateInHz(int audioSampleRateInHz) {
            this.audioSampleRateInHz = audioSampleRateInHz;
            return this;
        }

        public Builder setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setAutoAdjustBitrate(boolean autoAdjustBitrate) {
            this.autoAdjustBitrate = autoAdjustBitrate;
            return this;
        }

        public Builder setAutoRetry(boolean autoRetry) {
            this.autoRetry = autoRetry;
            return this;
        }

        public Builder setCapturePath(String capturePath) {
            this.capturePath = capturePath;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one builder can yield several
         * configs.
         */
        public ForceStreamerConfig build(){
            return new ForceStreamerConfig(this);
        }
    }
}
