/*
 * Stand-in for the app's back-end servers, which cannot be reached: the course/user API server
 * (port 8080, under /server, /drarilin, /app, /api, ...), the statistics server (8081), the
 * discussion and face-talk server (8083), the image and media hosts (8080, any path with /data/:
 * pictures from data/img, videos from data/video, each else its default file; a lesson's video, found by
 * its filmid, is the default one with timestamps that span the lesson's totaltime; a live lesson's channel,
 * /data/live/<filmid>/playlist.m3u8, is a live HLS playlist of default-video segments, and /data/live/<filmid>
 * its recording), the update packages (8080, /app/<file> from data/app) and the live-streaming server's
 * RTMP ingest (1935, RtmpListener).
 * Listens on 127.0.0.1; host names map there through stubs/hosts. Data: stubs/data (or the
 * directory named by -Dstandin.data). start() is idempotent and returns when listening.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    static final int[] PORTS = {8080, 8081, 8083};
    private static Api api;

    /** One request: its port, path, Host header, and the query and form parameters. */
    static final class Req {
        int port;
        String path, host, type, body = "";
        byte[] raw;
        final Map<String, String> p = new HashMap<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    public static synchronized void start() throws Exception {
        if (api != null) {
            return;
        }
        Api a = new Api(new Store(new File(System.getProperty("standin.data", "stubs/data"))));
        for (int port : PORTS) {
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                continue; // already served in this process (another class loader's copy of this class)
            }
            s.createContext("/", ex -> handle(a, port, ex));
            s.start();
        }
        RtmpListener.start();
        api = a;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on 127.0.0.1:8080, 8081, 8083 and 1935 (RTMP)");
        Thread.currentThread().join();
    }

    private static void handle(Api a, int port, HttpExchange ex) {
        try {
            Req r = new Req();
            r.port = port;
            r.path = ex.getRequestURI().getPath();
            r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            form(r.p, ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    bo.write(b, 0, n);
                }
            }
            r.raw = bo.toByteArray();
            r.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.body = new String(r.raw, StandardCharsets.UTF_8).trim();
            if (!r.body.startsWith("<") && !r.body.startsWith("{") && !r.type.startsWith("multipart/")) {
                form(r.p, r.body);
            }
            byte[] out;
            String type;
            if (r.path.contains("/data/live/") && r.path.endsWith("/playlist.m3u8")) {
                // a live channel: an HLS playlist with no end, whose one segment is that of the current ten seconds
                long n = System.currentTimeMillis() / 10000;
                out = ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + n + "\n#EXTINF:10.0,\n" + n + ".ts\n").getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.apple.mpegurl";
            } else if (r.path.contains("/data/video/") || r.path.contains("/data/live/")) {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                File f = new File(a.store.dir, "video/" + name);
                out = Files.readAllBytes((f.isFile() ? f : new File(a.store.dir, "video/default.ts")).toPath());
                Map<String, String> lesson = f.isFile() ? null : Store.find(a.store.lessons, "filmid", name.replaceFirst("\\.[^.]*$", ""));
                if (lesson != null && out.length >= 2 * 188) {
                    pes(out, 0, 0);
                    pes(out, out.length - 188, Long.parseLong(lesson.get("totaltime")) * 90000);
                }
                type = "video/mp2t";
            } else if (r.path.contains("/img/") || r.path.matches(".*\\.(jpg|jpeg|png|gif)$")) {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z]+$", "");
                out = a.store.pictures.containsKey(name) ? a.store.pictures.get(name) : Files.readAllBytes(image(a.store.dir, r.path).toPath());
                type = "image/png";
            } else if (r.path.startsWith("/app/") && new File(a.store.dir, r.path).isFile()) {
                out = a.store.file(r.path.substring(1));
                type = "application/vnd.android.package-archive";
            } else {
                String text = a.answer(r);
                if (text == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = text.getBytes(StandardCharsets.UTF_8);
                type = text.startsWith("{") ? "application/json; charset=UTF-8"
                        : text.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8";
            }
            send(ex, 200, type, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Makes the MPEG-TS packet at the offset start a video PES packet (PID 0x100) with the given PTS (90 kHz). */
    private static void pes(byte[] ts, int at, long pts) {
        byte[] head = {0x47, 0x41, 0x00, (byte) (at == 0 ? 0x10 : 0x11), 0, 0, 1, (byte) 0xe0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | pts >> 29 & 0x0e), (byte) (pts >> 22), (byte) (0x01 | pts >> 14 & 0xfe), (byte) (pts >> 7),
                (byte) (0x01 | pts << 1 & 0xfe)};
        System.arraycopy(head, 0, ts, at, head.length);
    }

    /** The picture named by the last path segment (without extension) in data/img, else default.png; uploaded heads come first. */
    private static File image(File dir, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        File f = new File(dir, "img/" + (dot > 0 ? name.substring(0, dot) : name) + ".png");
        return f.isFile() ? f : new File(dir, "img/default.png");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static void form(Map<String, String> p, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!k.isEmpty()) {
                    p.put(k, v);
                }
            } catch (Exception e) {
                p.put(pair, "");
            }
        }
    }
}
