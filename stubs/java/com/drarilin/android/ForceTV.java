// Stand-in for the ForceTV P2P streaming client (native SDK). The real client runs a local daemon at 127.0.0.1:9906;
// initForceClient starts a small stand-in of it there (once per process), which answers what the player asks:
// GET /cmd.xml?cmd=switch_chan&id=<filmId>&server=<server> makes <filmId> the playing channel (200, "<forcetv ret="0" />"),
// GET /<filmId>.<format> is that channel's stream (200, empty: the VLC stand-in decodes nothing),
// GET /api?func=query_chan_info answers <forcetv><channel id=".." timesize="ms" /></forcetv> for the playing channel,
// its length taken from the lesson with that filmid in the stand-in data (stubs/data/lessons.tsv, totaltime in seconds,
// or the directory named by -Dstandin.data); GET /api?func=stop_all_chan (and stop()) ends the channel.
package com.drarilin.android;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ForceTV {
    static final int PORT = 9906;
    private static ServerSocket server;
    private static String channel;

    public static synchronized void initForceClient() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (java.io.IOException e) {
            return; // already served in this process (another class loader's copy of this class)
        }
        final ServerSocket s = server;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (!s.isClosed()) {
                    try (Socket c = s.accept()) {
                        answer(c);
                    } catch (Exception e) {
                        // a broken request ends only that connection
                    }
                }
            }
        }, "forcetv-daemon");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() {
        channel = null;
    }

    /** Reads one HTTP request line (headers are skipped) and answers it. */
    private static void answer(Socket c) throws Exception {
        InputStream in = c.getInputStream();
        StringBuilder head = new StringBuilder();
        for (int b; (b = in.read()) != -1; ) {
            head.append((char) b);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        String[] line = head.toString().split("\r\n")[0].split(" ");
        String target = line.length > 1 ? line[1] : "/";
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> q = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        int code = 200;
        String type = "text/xml; charset=UTF-8", body;
        synchronized (ForceTV.class) {
            if (path.equals("/cmd.xml") && "switch_chan".equals(q.get("cmd")) && q.get("id") != null) {
                channel = q.get("id");
                body = "<forcetv ret=\"0\" />";
            } else if (path.equals("/api") && "query_chan_info".equals(q.get("func"))) {
                long seconds = channel == null ? -1 : length(channel);
                body = seconds < 0 ? "<forcetv />"
                        : "<forcetv><channel id=\"" + channel + "\" timesize=\"" + seconds * 1000 + "\" /></forcetv>";
            } else if (path.equals("/api") && "stop_all_chan".equals(q.get("func"))) {
                channel = null;
                body = "<forcetv ret=\"0\" />";
            } else if (channel != null && path.startsWith("/" + channel + ".")) {
                type = "application/octet-stream";
                body = "";
            } else {
                code = 404;
                body = "";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        OutputStream os = c.getOutputStream();
        os.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        os.write(out);
        os.flush();
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** The length in seconds of the lesson whose filmid is the given one, -1 if the data hold none. */
    static long length(String filmId) throws Exception {
        File lessons = new File(System.getProperty("standin.data", "stubs/data"), "lessons.tsv");
        String[] cols = null;
        for (String line : Files.readAllLines(lessons.toPath(), StandardCharsets.UTF_8)) {
            String[] v = line.split("\t", -1);
            if (cols == null) {
                cols = line.substring(1).trim().split("\t");
                continue;
            }
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < cols.length && i < v.length; i++) {
                row.put(cols[i].trim(), v[i].trim());
            }
            if (filmId.equals(row.get("filmid"))) {
                return Long.parseLong(row.get("totaltime"));
            }
        }
        return -1;
    }
}
