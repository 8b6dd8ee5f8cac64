package com.drarilin.player;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Player options (name to number, e.g. "realtime" 1, "mediacodec" 0) that ForceVideoView hands to
 * the player when it opens a stream.
 */
public class AVOptions {

    private final Map<String, Long> options = new LinkedHashMap<String, Long>();

    public void setLong(String name, long value) {
        options.put(name, value);
    }

    public Map<String, Long> getOptions() {
        return options;
    }
}
