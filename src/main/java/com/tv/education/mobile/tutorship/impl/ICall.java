package com.tv.education.mobile.tutorship.impl;

/**
 * Call controls for one tutorship session: muting, hanging up, and choosing the front or rear
 * camera.
 */
public interface ICall {

    /**
     * 静音
     *
     * @param mute 静音
     */
    void mute(boolean mute);

    /**
     * 挂断
     */
    void hangup();

    /**
     * 打开前后摄像头
     *
     * @param frontCamera true 前置
     */
    void toggleCamera(boolean frontCamera);
}
