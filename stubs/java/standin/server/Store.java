/*
 * Stand-in for the data behind the app's back-end servers: the tables in stubs/data (tab-separated,
 * first line "# column names"), loaded once per run; every change (new users, favourites,
 * comments, orders, ...) is kept in memory for the run only.
 */
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

final class Store {
    final File dir;
    final Properties conf = new Properties();
    final List<Map<String, String>> users, teachers, courses, lessons, comments, purchases, favorites,
            products, messages, banners, facetalks, discussions, coupons, ads, codes, invites;
    final List<Map<String, String>> orders = new ArrayList<>(), feedback = new ArrayList<>(),
            scores = new ArrayList<>(), plays = new ArrayList<>(), tries = new ArrayList<>(), marks = new ArrayList<>(),
            stats = new ArrayList<>();
    /** key = MD5("drarilin" + token) of each login of this run, to the user name. */
    final Map<String, String> userByKey = new HashMap<>();
    /** Head pictures uploaded in this run, by user name. */
    final Map<String, byte[]> pictures = new java.util.concurrent.ConcurrentHashMap<>();
    /** Files of the data written over in this run (e.g. "upgrade.ini"), by name; the others are read from dir. */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    int serial = 1;

    Store(File dir) throws Exception {
        this.dir = dir;
        try (InputStreamReader r = new InputStreamReader(new FileInputStream(new File(dir, "server.properties")), StandardCharsets.UTF_8)) {
            conf.load(r);
        }
        users = load("users");
        teachers = load("teachers");
        courses = load("courses");
        lessons = load("lessons");
        comments = load("comments");
        purchases = load("purchases");
        favorites = load("favorites");
        products = load("products");
        messages = load("messages");
        banners = load("banners");
        facetalks = load("facetalks");
        discussions = load("discussions");
        coupons = load("coupons");
        ads = load("ads");
        codes = load("codes");
        invites = load("invites");
        plays.addAll(load("plays"));
        for (Map<String, String> u : users) {
            if (!u.get("token").isEmpty()) {
                login(u);
            }
        }
    }

    private List<Map<String, String>> load(String name) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] cols = null;
        for (String line : Files.readAllLines(new File(dir, name + ".tsv").toPath(), StandardCharsets.UTF_8)) {
            if (cols == null) {
                cols = line.substring(1).trim().split("\t");
            } else if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] v = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) {
                    row.put(cols[i].trim(), i < v.length ? v[i].trim() : "");
                }
                String start = row.get("starttime");
                if (start != null && start.matches("[+-]\\d+ .*")) {
                    // a start given in days from the day the data are loaded ("+3 19:00:00"): lessons stay ahead of the clock
                    String day = java.time.LocalDate.now().plusDays(Long.parseLong(start.substring(0, start.indexOf(' ')).replace("+", ""))).toString();
                    row.put("starttime", day + start.substring(start.indexOf(' ')));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The data file with this name (a path under dir), as this run holds it. */
    byte[] file(String name) throws Exception {
        byte[] written = files.get(name);
        return written != null ? written : Files.readAllBytes(new File(dir, name).toPath());
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    static Map<String, String> find(List<Map<String, String>> t, String col, String val) {
        for (Map<String, String> r : t) {
            if (val != null && val.equals(r.get(col))) {
                return r;
            }
        }
        return null;
    }

    static List<Map<String, String>> all(List<Map<String, String>> t, String col, String val) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t) {
            if (val == null || val.equals(r.get(col))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The user with this user name or phone number. */
    Map<String, String> user(String nameOrPhone) {
        if (nameOrPhone == null || nameOrPhone.isEmpty()) {
            return null;
        }
        Map<String, String> u = find(users, "username", nameOrPhone);
        return u != null ? u : find(users, "phone", nameOrPhone);
    }

    /** Logs the user in: a token (fixed in the data, else new), whose key then names the user. Fixed tokens hold from the start. */
    String login(Map<String, String> u) {
        String token = u.get("token");
        if (token == null || token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        userByKey.put(md5("drarilin" + token), u.get("username"));
        return token;
    }

    Map<String, String> teacher(String idOrName) {
        Map<String, String> t = find(teachers, "id", idOrName);
        return t != null ? t : find(teachers, "name", idOrName);
    }

    String nextNumber() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (serial++);
    }

    /** MD5 as lower-case hex of the UTF-8 bytes, 32 digits. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
