// Stand-in for the ForceTV P2P streaming client (native SDK). The real client runs a local daemon at 127.0.0.1:9906;
// initForceClient starts a small stand-in of it there (once per process), which answers what the player asks:
// GET /cmd.xml?cmd=switch_chan&id=<filmId>&server=<server> makes <filmId> the playing channel (200, "<forcetv ret="0" />"),
// GET /<filmId>.<format> is that channel's stream: the film at the lesson's cdnurl (empty if that can't be read),
// GET /api?func=query_chan_info answers <forcetv><channel id=".." timesize="ms" /></forcetv> for the playing channel,
// its length taken from the lesson with that filmid in the stand-in data (totaltime, in seconds);
// GET /api?func=stop_all_chan (and stop()) ends the channel.
package com.drarilin.android;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ForceTV {
    private static String channel;

    private static final LocalDaemon DAEMON = new LocalDaemon() {
        @Override
        String answer(String path, Map<String, String> q) throws Exception {
            synchronized (ForceTV.class) {
                if (path.equals("/cmd.xml") && "switch_chan".equals(q.get("cmd")) && q.get("id") != null) {
                    channel = q.get("id");
                    return "<forcetv ret=\"0\" />";
                } else if (path.equals("/api") && "query_chan_info".equals(q.get("func"))) {
                    Map<String, String> lesson = channel == null ? null : lesson(channel);
                    return lesson == null ? "<forcetv />" : "<forcetv><channel id=\"" + channel + "\" timesize=\""
                            + Long.parseLong(lesson.get("totaltime")) * 1000 + "\" /></forcetv>";
                } else if (path.equals("/api") && "stop_all_chan".equals(q.get("func"))) {
                    channel = null;
                    return "<forcetv ret=\"0\" />";
                } else if (channel != null && path.startsWith("/" + channel + ".")) {
                    try {
                        return new String(IjkMediaPlayer.read(lesson(channel).get("cdnurl")), StandardCharsets.ISO_8859_1);
                    } catch (Exception e) {
                        return "";
                    }
                }
                return null;
            }
        }
    };

    public static void initForceClient() {
        DAEMON.start(9906, "forcetv-daemon");
    }

    public static synchronized void stop() {
        channel = null;
    }
}
