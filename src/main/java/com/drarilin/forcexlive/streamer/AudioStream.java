/*
 * Stream subtype for audio frames that adds no fields.
 */
package com.drarilin.forcexlive.streamer;

/**
 * 音频流数据封装
 *
 */
public class AudioStream extends Stream {

    public AudioStream() {
        super();
    }
}
