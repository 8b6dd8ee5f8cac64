/*
 * Stand-in for the live-streaming server's RTMP ingest, where a teacher's discussion is pushed
 * (rtmp://media.example/live/d<id>, port 1935 on 127.0.0.1, host names through stubs/hosts). It
 * speaks plain RTMP: the handshake, chunks of any size the client sets, and the AMF0 commands
 * connect, createStream and publish, which it answers as a server does (_result, onStatus
 * NetStream.Publish.Start). It keeps, for the run, each stream published ("app/stream") with the
 * number of audio and video messages read for it; the video itself is not kept.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RtmpListener {
    static final int PORT = 1935;
    /**
     * Kept in the system properties, so that every copy of this class (a test runner may load the
     * stand-ins once per class loader, while only the first copy gets the port) sees the same streams.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, int[]> STREAMS = (Map<String, int[]>) System.getProperties()
            .computeIfAbsent("standin.rtmp.published", k -> new ConcurrentHashMap<String, int[]>());

    private final DataInputStream in;
    private final OutputStream out;
    private final Map<Integer, Chunks> streams = new HashMap<>();
    private int chunkSize = 128;
    private String app = "", published;

    /** The state of one chunk stream: the last header and the message being put together. */
    private static final class Chunks {
        long timestamp;
        int length, type, streamId;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
    }

    private RtmpListener(Socket s) throws IOException {
        in = new DataInputStream(s.getInputStream());
        out = s.getOutputStream();
    }

    /** Listens on 127.0.0.1:1935; returns at once if that port is already served (another class loader's copy). */
    static void start() throws IOException {
        final ServerSocket server;
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (java.net.BindException e) {
            return;
        }
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    final Socket s = server.accept();
                    Thread c = new Thread(() -> {
                        try (Socket socket = s) {
                            new RtmpListener(socket).serve();
                        } catch (IOException e) {
                            // the client went away
                        }
                    }, "rtmp-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rtmp-listener");
        t.setDaemon(true);
        t.start();
    }

    /** The streams published in this run ("app/stream") with the audio and video messages read for each. */
    public static Map<String, int[]> published() {
        Map<String, int[]> copy = new LinkedHashMap<>();
        STREAMS.forEach((k, v) -> copy.put(k, v.clone()));
        return copy;
    }

    private void serve() throws IOException {
        if (in.readUnsignedByte() != 3) {
            return;
        }
        byte[] c1 = new byte[1536];
        in.readFully(c1);
        byte[] s1 = new byte[1536];
        new java.util.Random().nextBytes(s1);
        for (int i = 0; i < 8; i++) {
            s1[i] = 0; // time and zero
        }
        out.write(3);
        out.write(s1);
        out.write(c1); // S2 echoes C1
        out.flush();
        in.readFully(new byte[1536]); // C2
        while (true) {
            readChunk();
        }
    }

    private void readChunk() throws IOException {
        int first = in.readUnsignedByte();
        int fmt = first >> 6, csid = first & 0x3f;
        if (csid == 0) {
            csid = 64 + in.readUnsignedByte();
        } else if (csid == 1) {
            csid = 64 + in.readUnsignedByte() + 256 * in.readUnsignedByte();
        }
        Chunks c = streams.computeIfAbsent(csid, k -> new Chunks());
        long ts = 0;
        if (fmt <= 2) {
            ts = u(3);
        }
        if (fmt <= 1) {
            c.length = (int) u(3);
            c.type = in.readUnsignedByte();
        }
        if (fmt == 0) {
            c.streamId = Integer.reverseBytes(in.readInt());
        }
        if (ts == 0xffffff) {
            ts = in.readInt() & 0xffffffffL;
        }
        if (fmt == 0) {
            c.timestamp = ts;
        } else if (fmt <= 2) {
            c.timestamp += ts;
        }
        byte[] part = new byte[Math.min(chunkSize, c.length - c.body.size())];
        in.readFully(part);
        c.body.write(part);
        if (c.body.size() >= c.length) {
            byte[] message = c.body.toByteArray();
            c.body.reset();
            handle(c.type, c.streamId, message);
        }
    }

    private long u(int bytes) throws IOException {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = v << 8 | in.readUnsignedByte();
        }
        return v;
    }

    private void handle(int type, int streamId, byte[] m) throws IOException {
        if (type == 1 && m.length >= 4) {
            chunkSize = ((m[0] & 0x7f) << 24) | ((m[1] & 0xff) << 16) | ((m[2] & 0xff) << 8) | (m[3] & 0xff);
        } else if ((type == 8 || type == 9) && published != null) {
            STREAMS.get(published)[type == 8 ? 0 : 1]++;
        } else if (type == 20) {
            Amf a = new Amf(m);
            String name = String.valueOf(a.read());
            Object txn = a.read();
            if ("connect".equals(name)) {
                Object props = a.read();
                if (props instanceof Map && ((Map<?, ?>) props).get("app") != null) {
                    app = String.valueOf(((Map<?, ?>) props).get("app"));
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("level", "status");
                info.put("code", "NetConnection.Connect.Success");
                send(0, Amf.write("_result", txn, null, info));
            } else if ("createStream".equals(name)) {
                send(0, Amf.write("_result", txn, null, 1.0));
            } else if ("publish".equals(name)) {
                a.read(); // null
                published = app + "/" + a.read();
                STREAMS.put(published, new int[2]);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("level", "status");
                info.put("code", "NetStream.Publish.Start");
                send(streamId, Amf.write("onStatus", 0.0, null, info));
            }
        }
    }

    /** A command message (type 20) on chunk stream 3, in chunks of 128 bytes. */
    private void send(int streamId, byte[] body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(3);
        b.write(new byte[] {0, 0, 0, (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length, 20});
        b.write(new byte[] {(byte) streamId, (byte) (streamId >> 8), (byte) (streamId >> 16), (byte) (streamId >> 24)});
        for (int off = 0; off < body.length; off += 128) {
            if (off > 0) {
                b.write(0xc3);
            }
            b.write(body, off, Math.min(128, body.length - off));
        }
        out.write(b.toByteArray());
        out.flush();
    }

    /** AMF0: numbers, booleans, strings, objects, ECMA arrays, null and undefined. */
    private static final class Amf {
        private final byte[] b;
        private int p;

        Amf(byte[] b) {
            this.b = b;
        }

        Object read() {
            if (p >= b.length) {
                return null;
            }
            switch (b[p++]) {
                case 0:
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        bits = bits << 8 | (b[p++] & 0xff);
                    }
                    return Double.longBitsToDouble(bits);
                case 1:
                    return b[p++] != 0;
                case 2:
                    return string();
                case 8:
                    p += 4; // count; the properties end as an object's do
                    // fall through
                case 3:
                    Map<String, Object> o = new LinkedHashMap<>();
                    while (p + 2 < b.length && !(b[p] == 0 && b[p + 1] == 0 && b[p + 2] == 9)) {
                        String key = string();
                        o.put(key, read());
                    }
                    p += 3;
                    return o;
                default:
                    return null;
            }
        }

        private String string() {
            int n = ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
            String s = new String(b, p + 2, n, StandardCharsets.UTF_8);
            p += 2 + n;
            return s;
        }

        static byte[] write(Object... values) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            for (Object v : values) {
                value(o, v);
            }
            return o.toByteArray();
        }

        private static void value(ByteArrayOutputStream o, Object v) {
            if (v instanceof Double) {
                o.write(0);
                long bits = Double.doubleToLongBits((Double) v);
                for (int i = 7; i >= 0; i--) {
                    o.write((int) (bits >> (8 * i)));
                }
            } else if (v instanceof String) {
                o.write(2);
                key(o, (String) v);
            } else if (v instanceof Map) {
                o.write(3);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    key(o, String.valueOf(e.getKey()));
                    value(o, e.getValue());
                }
                o.write(0);
                o.write(0);
                o.write(9);
            } else {
                o.write(5);
            }
        }

        private static void key(ByteArrayOutputStream o, String s) {
            byte[] k = s.getBytes(StandardCharsets.UTF_8);
            o.write(k.length >> 8);
            o.write(k.length);
            o.write(k, 0, k.length);
        }
    }
}
