package com.drarilin.forcexlive.streamer.push;

/**
 * 推送器实现需要实现的接口
 */
public interface IPusher {

    /**
     * 开始推流
     */
    void startPusher();

    /**
     * 停止推流
     */
    void stopPusher();

    /**
     * 释放推流器
     */
    void releasePusher();

    /**
     * 查询是否正在推流
     */
    boolean isPushing();

}
