/*
 * Declares the player controls a caller drives: title, playback, play URL list, download button
 * visibility, duration, position, seeking, charge text and background image.
 */
package com.tv.education.mobile.playernew.impl;

import com.tv.education.mobile.download.entity.DownloadInfo;

import java.util.List;

/**
 * 控制行为
 */
public interface ControlImpl {

    /**
     * 设置标题
     */
    void setTitle(CharSequence title);

    /**
     * 播放
     */
    void play();

    /**
     * 设置播放地址
     */
    void setPlayUrls(boolean direct, List<DownloadInfo> urls);

    void showOrHideDownloadBtn(boolean show);
    /**
     * 获取播放时长
     */
    int getDuration();

    /**
     * 获取当前进度
     */
    int getCurrentPosition();

    /**
     * 设置播放位置
     */
    void seekTo(int pos, int duration);

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 设置计时信息
     */
    void setCharge(CharSequence speed);

    void setPlayerBackground(String icUrl);
}
