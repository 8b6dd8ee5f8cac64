/*
 * Plain holder for one frame's bytes, length and timestamp, starting empty.
 */
package com.drarilin.forcexlive.streamer;

public class Stream {

    public byte[] frame;

    public int length;

    public long timestamp;

    public Stream() {
        this.frame = null;
        this.length = 0;
        this.timestamp = 0;
    }
}
