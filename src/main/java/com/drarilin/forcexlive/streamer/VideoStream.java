/*
 * Stream subtype for video frames that adds only a frame type.
 */
package com.drarilin.forcexlive.streamer;

/**
 * 视频流数据封装
 *
 */
public class VideoStream extends Stream {
    public int frameType;

    public VideoStream() {
        super();
    }
}
