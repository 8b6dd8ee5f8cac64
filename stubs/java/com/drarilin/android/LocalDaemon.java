// Part of the stand-in for the ForceTV P2P client (native SDK): the plain HTTP daemon that the real client runs on
// 127.0.0.1 (9906 for playing, 9907 for downloading). One request per connection, answered by answer(path, query);
// null answers 404. The films are the lessons of the stand-in data (stubs/data/lessons.tsv, or the directory named by
// -Dstandin.data), found by their filmid.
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

abstract class LocalDaemon {
    private ServerSocket server;

    /** Answers the request with a text/xml body, "" for an empty 200, or null for 404. */
    abstract String answer(String path, Map<String, String> query) throws Exception;

    /** Listens on 127.0.0.1:port once; does nothing if this daemon or another class loader's copy already does. */
    synchronized void start(int port, String name) {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (java.io.IOException e) {
            return;
        }
        final ServerSocket s = server;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (!s.isClosed()) {
                    try (Socket c = s.accept()) {
                        serve(c);
                    } catch (Exception e) {
                        // a broken request ends only that connection
                    }
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads one HTTP request line (headers are skipped) and answers it. */
    private void serve(Socket c) throws Exception {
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
        int mark = target.indexOf('?');
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : (mark < 0 ? "" : target.substring(mark + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body;
        synchronized (this) {
            body = answer(mark < 0 ? target : target.substring(0, mark), q);
        }
        // an octet-stream body (a film) holds one char a byte
        byte[] out = body == null ? new byte[0] : body.getBytes(body.startsWith("<") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        OutputStream os = c.getOutputStream();
        os.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: "
                + (body != null && body.startsWith("<") ? "text/xml; charset=UTF-8" : "application/octet-stream")
                + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        os.write(out);
        os.flush();
    }

    /** The lesson whose filmid is the given one, as column name to value; null if the data hold none. */
    static Map<String, String> lesson(String filmId) throws Exception {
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
            if (filmId != null && filmId.equals(row.get("filmid"))) {
                return row;
            }
        }
        return null;
    }
}
