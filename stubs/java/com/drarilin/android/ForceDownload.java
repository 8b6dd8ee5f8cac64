// Stand-in for the ForceTV P2P download client (native SDK). The real client runs a local daemon at 127.0.0.1:9907;
// initForceClient starts a small stand-in of it there (once per process), which answers what DownloadService asks:
// GET /cmd.xml?cmd=switch_chan&id=<filmId>&flag=download&path=<dir>&file=<name> starts fetching the film, from the
// lesson's cdnurl in the stand-in data (stubs/data/lessons.tsv), into <dir>/<name>, and answers "<forcetv ret="0" />"
// ("<forcetv ret="-1" />" for a film the data do not hold); GET /api?func=query_chan_info&id=<filmId> answers
// <forcetv><channel id=".." filesize=".." download_size=".." /></forcetv> (bytes) once the film's size is known, else
// "<forcetv />"; GET /api?func=stop_chan&id=<filmId> stops that download. A failed fetch stays without a size.
package com.drarilin.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ForceDownload {
    /** A download: its size once known (-1 before), the bytes written, and whether it was stopped. */
    private static final class Task {
        volatile long size = -1, done;
        volatile boolean stopped;
    }

    private static final Map<String, Task> TASKS = new HashMap<String, Task>();

    private static final LocalDaemon DAEMON = new LocalDaemon() {
        @Override
        String answer(String path, Map<String, String> q) throws Exception {
            String id = q.get("id");
            if (path.equals("/cmd.xml") && "switch_chan".equals(q.get("cmd")) && "download".equals(q.get("flag"))) {
                Map<String, String> lesson = lesson(id);
                if (lesson == null || q.get("path") == null || q.get("file") == null) {
                    return "<forcetv ret=\"-1\" />";
                }
                Task old = TASKS.get(id);
                if (old != null) {
                    old.stopped = true;
                }
                Task task = new Task();
                TASKS.put(id, task);
                fetch(task, lesson.get("cdnurl"), new File(q.get("path"), q.get("file")));
                return "<forcetv ret=\"0\" />";
            } else if (path.equals("/api") && "query_chan_info".equals(q.get("func"))) {
                Task task = TASKS.get(id);
                return task == null || task.size < 0 ? "<forcetv />" : "<forcetv><channel id=\"" + id + "\" filesize=\""
                        + task.size + "\" download_size=\"" + task.done + "\" /></forcetv>";
            } else if (path.equals("/api") && "stop_chan".equals(q.get("func"))) {
                Task task = TASKS.remove(id);
                if (task != null) {
                    task.stopped = true;
                }
                return "<forcetv ret=\"0\" />";
            }
            return null;
        }
    };

    public static void initForceClient() {
        DAEMON.start(9907, "forcedownload-daemon");
    }

    /** Fetches the URL into the file on a thread of its own. */
    private static void fetch(final Task task, final String url, final File file) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return;
                        }
                        file.getParentFile().mkdirs();
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            task.size = connection.getContentLengthLong();
                            byte[] buffer = new byte[8192];
                            for (int n; !task.stopped && (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                task.done += n;
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // nothing fetched: the download keeps no size and the app gives it up
                }
            }
        }, "forcedownload-fetch");
        thread.setDaemon(true);
        thread.start();
    }
}
