/*
 * Stand-in for the endpoints of the app's back-end servers: each answer is computed from the
 * request and the data in Store, in the XML/JSON/text form that the app's parser for it reads.
 * Requests that carry key = MD5("drarilin" + token) are answered <root success="0" /> (log in
 * again) when the key does not belong to a login of this run.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    static final String RELOGIN = "<root success=\"0\" />";
    static final List<String> PREFIXES = Arrays.asList("server", "drarilin", "app", "api", "edu", "portal", "vod", "service", "xmanftp", "forcestatistic", "stats");
    static final List<String> JSON_ANSWERS = Arrays.asList("getteachervod", "hasvoucher", "getChannelTeacheres", "balanceList",
            "balanceTradeHistory", "defraybalance", "defray", "useMybalance", "usebalance", "setpoped");
    final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** The answer to r, or null for an unknown endpoint. */
    synchronized String answer(StandInServer.Req r) throws Exception {
        List<String> seg = new ArrayList<>();
        for (String s : r.path.split("/")) {
            if (!s.isEmpty()) {
                seg.add(s);
            }
        }
        if (seg.size() > 1 && PREFIXES.contains(seg.get(0))) {
            seg.remove(0);
        }
        if (seg.isEmpty()) {
            return null;
        }
        String ep = seg.get(0);
        String arg = seg.size() > 1 ? seg.get(1) : "";
        if (r.port == 8081) {
            return statistic(seg.get(seg.size() - 1), r);
        }
        if (r.port == 8083) {
            return talk(ep + "/" + arg, r);
        }
        String open = openEndpoint(ep, r);
        if (open != null) {
            return open;
        }
        String me = store.userByKey.get(r.p("key"));
        if (ep.equals("order") || ep.equals("updatememberdetaile")) {
            me = store.userByKey.get(attr(r.body, "key"));
        }
        if (me == null) {
            if (ep.equals("getmembercoupon") || ep.equals("usecoupon") || ep.equals("couponpay")) {
                return "{\"result\":\"1000\"}";
            }
            if (ep.equals("channel")) {
                // the lesson list is checked for both spellings of the relogin answer, so it gets both
                return RELOGIN + "<!-- <root success=\"0\"/> -->";
            }
            return JSON_ANSWERS.contains(ep) ? "{\"success\":\"0\"}" : RELOGIN;
        }
        return keyed(ep, arg, r, store.user(me));
    }

    /** Endpoints that need no login key; null when ep is not one of them. */
    private String openEndpoint(String ep, StandInServer.Req r) throws Exception {
        String out;
        Map<String, String> u;
        String code = store.conf.getProperty("sms.code", "");
        switch (ep) {
            case "login":
                if ("1".equals(r.p("type"))) {
                    u = store.user("guest");
                    out = r.p("key").equals(Store.md5(r.p("mac") + "drarilin")) ? loginXml(u) : failXml("5");
                } else {
                    u = store.user(r.p("phone"));
                    out = u == null ? failXml("4") : r.p("key").equals(Store.md5(u.get("password") + "drarilin")) ? loginXml(u) : failXml("5");
                }
                break;
            case "loginother":
                u = store.user(r.p("username"));
                out = u == null ? "<root><success>1</success><message>4</message></root>"
                        : r.p("key").equals(Store.md5(u.get("password") + "drarilin")) ? loginXml(u) : failXml("5");
                break;
            case "register":
                out = result(register(r, code));
                break;
            case "membername":
                out = "<root success=\"" + (store.user(r.p("username")) == null ? "0" : "1") + "\" />";
                break;
            case "sms":
                out = "<root success=\"" + (unxor(r.p("phone"), "drarilin").matches("1[0-9]{10}") ? "1" : "0") + "\" />";
                break;
            case "retrievepassword":
                u = store.user(r.p("username"));
                if (u == null) {
                    out = result("0");
                } else if (r.p("key").isEmpty()) {
                    out = result("1");
                } else if (r.p("key").equals(code) && !r.p("newpwd").isEmpty()) {
                    u.put("password", r.p("newpwd"));
                    out = result("1");
                } else {
                    out = result("0");
                }
                break;
            case "getMessage":
                out = messages(r.p("username"));
                break;
            case "upgrade":
                // the whole update file, as a server hands it out (CRLF lines, one section a mark)
                out = new String(store.file("upgrade.ini"), "UTF-8");
                break;
            case "handout":
                Map<String, String> l = Store.find(store.lessons, "docid", r.p("channelid"));
                Map<String, String> c = l == null ? null : course(l.get("columnid"));
                out = c == null ? "" : l.get("name") + "\n" + c.get("desc");
                break;
            case "conf":
                out = discussList(r);
                break;
            default:
                return null;
        }
        return out;
    }

    private String keyed(String ep, String arg, StandInServer.Req r, Map<String, String> me) throws Exception {
        String name = me.get("username");
        StringBuilder b = new StringBuilder();
        switch (ep) {
            case "memberdetaile":
                // every element, empty when unset; type 1 = teacher, 0 = student; sex 0 male, 1 female, "null" when unset
                return "<root success=\"1\">" + full("truename", me.get("truename")) + full("membername", name)
                        + full("sex", me.getOrDefault("sex", "").isEmpty() ? "null" : me.get("sex")) + full("birthday", me.get("birthday"))
                        + full("country", me.get("grade")) + full("address", me.get("address")) + full("head", "/data/img/" + name + ".jpg")
                        + full("phone", me.get("phone")) + full("seniority", me.get("seniority")) + full("currentbalance", me.get("balance"))
                        + full("type", teacher(me) ? "1" : "0") + full("audit", "1") + full("school", me.get("school")) + full("email", me.get("email"))
                        + full("area", me.get("area")) + full("subject", me.get("subject")) + full("fansCount", String.valueOf(fansOf(name)))
                        + full("teacherNo", me.get("teacherNo")) + full("card", me.get("card")) + "</root>";
            case "memberinfo":
                return "<root>" + el("memberid", String.valueOf(store.users.indexOf(me) + 1)) + el("phone", name) + el("truename", me.get("truename"))
                        + el("balance", me.get("balance").isEmpty() ? "0" : me.get("balance")) + el("typeid", me.get("mtype"))
                        + el("typename", teacher(me) ? "教师" : "学生") + el("currenttime", now())
                        + el("playtimes", String.valueOf(Store.all(store.plays, "username", name).size())) + "</root>";
            case "product":
                b.append("<root success=\"1\">");
                for (Map<String, String> p : store.products) {
                    if ("教研套餐".equals(p.get("name")) && !Arrays.asList(p.get("owners").split(",")).contains(name)) {
                        continue; // listed only to a member who holds it (the app takes a listed one as held)
                    }
                    b.append("<product>").append(el("id", p.get("id"))).append(el("name", p.get("name"))).append(el("type", p.get("type")))
                            .append(el("price", p.get("price"))).append(el("description", p.get("description")))
                            .append(el("starttime", p.get("starttime"))).append(el("endtime", p.get("endtime"))).append("<infos>");
                    for (String info : p.get("infos").split(",")) {
                        String[] ip = info.split(":");
                        if (ip.length == 2) {
                            b.append("<info").append(at("id", ip[0])).append(at("price", ip[1])).append("/>");
                        }
                    }
                    b.append("</infos></product>");
                }
                return b.append("</root>").toString();
            case "myproduct":
                b.append("<root success=\"1\">");
                for (Map<String, String> p : store.products) {
                    if (Arrays.asList(p.get("owners").split(",")).contains(name)) {
                        b.append("<product>").append(el("id", p.get("id"))).append(el("name", p.get("name"))).append(el("currenttime", now()))
                                .append(el("starttime", p.get("starttime"))).append(el("endtime", p.get("endtime"))).append("</product>");
                    }
                }
                return b.append("</root>").toString();
            case "home":
                return home(r.p("grade"), name);
            case "search":
                return search(r, name);
            case "epg":
                return epg(r.p("grade"), name);
            case "filtergradesearch":
                // the old teacher tab's filter: the teachers of the subject (and grade) asked for
                b.append("<root id=\"0\" name=\"vod\">");
                for (Map<String, String> t : store.teachers) {
                    if (subjectOk(r.p("subject"), t.get("subject")) && gradeOk(r.p("grade"), t.get("grade"))) {
                        b.append(teacherXml("category", t, name));
                    }
                }
                return b.append("</root>").toString();
            case "getVod":
                return vodList(r, name);
            case "channel":
            case "getLiveChannel":
                String col = arg.isEmpty() ? r.p("columid") : arg;
                Map<String, String> byTeacher = course(col) != null ? null
                        : store.teacher(col.startsWith("t") ? col.substring(1) : r.p("teachername"));
                // the old lesson screen (ActLiveTeacherDetails) asks with isMonthLesson and teachername empty: it shows the
                // first lesson answered, so it gets the asked one, its distances in milliseconds as it reads them
                boolean one = ep.equals("getLiveChannel") && r.p("isMonthLesson").isEmpty() && r.p("teachername").isEmpty() && !r.p("docid").isEmpty();
                b.append("<root>");
                for (Map<String, String> l : store.lessons) {
                    Map<String, String> lc = course(l.get("columnid"));
                    if ((byTeacher == null ? l.get("columnid").equals(col) : lc.get("teacherid").equals(byTeacher.get("id")))
                            && (!one || l.get("docid").equals(r.p("docid")))) {
                        b.append(one ? inMillis(bookable(l, name)) : ep.equals("getLiveChannel") ? bookable(l, name) : fileXml(l, name, false));
                    }
                }
                return b.append("</root>").toString();
            case "getteacherlive":
                return teacherLives(r, name);
            case "getMixedLive":
                b.append("<root>");
                for (Map<String, String> c : store.courses) {
                    if ("live".equals(c.get("kind")) && gradeOk(r.p("grade"), c.get("grade")) && subjectOk(r.p("subject"), c.get("subject"))) {
                        b.append("<category columnid=\"").append(esc(c.get("columnid"))).append("\">").append(fileXml(next(c), name, true)).append("</category>");
                    }
                }
                return b.append("</root>").toString();
            case "getmyliveall":
            case "getmyliveback":
                b.append("<root>");
                for (Map<String, String> p : Store.all(store.purchases, "username", name)) {
                    for (Map<String, String> l : Store.all(store.lessons, "columnid", p.get("columnid"))) {
                        boolean live = "live".equals(course(l.get("columnid")).get("kind"));
                        boolean past = time(l.get("starttime")) + 1000L * num(l.get("totaltime")) < System.currentTimeMillis();
                        if (live && (p.get("docid").isEmpty() || p.get("docid").equals(l.get("docid"))) && past == ep.equals("getmyliveback")) {
                            b.append(inMillis(bookable(l, name))); // ActReserAdapter reads milliseconds
                        }
                    }
                }
                return b.append("</root>").toString();
            case "unorder":
                return result(remove(store.purchases, "username", name, "docid", r.p("channelid")) ? "1" : "0");
            case "getMyLesson":
                return myLessons(name);
            case "getAttention":
                b.append("<root>");
                for (Map<String, String> t : store.teachers) {
                    if (follows(name, t)) {
                        b.append(teacherXml("teacher", t, name));
                    }
                }
                return b.append("</root>").toString();
            case "addfavorite":
                if (!isFavorite(name, r)) {
                    store.favorites.add(Store.row("username", name, "type", r.p("type"), "id", r.p("programSeriesId"), "teachername", r.p("teachername")));
                }
                return fav("1");
            case "cancelfavorite":
                boolean gone = false;
                for (Map<String, String> f : new ArrayList<>(store.favorites)) {
                    if (name.equals(f.get("username")) && matchesFavorite(f, r)) {
                        gone = store.favorites.remove(f);
                    }
                }
                return fav(gone ? "1" : "0");
            case "queryfavorite":
                return favorites(name);
            case "isfavorite":
                return fav(isFavorite(name, r) ? "1" : "0");
            case "addscore":
                if (scored(name, r) == null) {
                    store.scores.add(Store.row("username", name, "docid", r.p("docid"), "type", r.p("type"), "num", r.p("num")));
                    return fav("1");
                }
                return fav("0");
            case "isscore":
                return fav(scored(name, r) != null ? "1" : "0");
            case "comment":
                if (r.p("content").trim().isEmpty()) {
                    return result("0");
                }
                Map<String, String> l = Store.find(store.lessons, "docid", r.p("docid"));
                store.comments.add(Store.row("docid", r.p("docid"), "columnid", l == null ? "" : l.get("columnid"), "type", r.p("type"),
                        "username", name, "date", now(), "score", r.p("score"), "title", r.p("title"), "content", r.p("content")));
                return result("1");
            case "commentlist":
                return comments(r);
            case "feedback":
                if (r.p("content").trim().isEmpty()) {
                    return fav("0");
                }
                store.feedback.add(Store.row("username", name, "content", r.p("content"), "contactway", r.p("contactway"), "date", now()));
                return fav("1");
            case "order":
                return order(r.body, name);
            case "wxpcorder":
                Map<String, String> o = Store.find(Store.all(store.orders, "username", name), "ordernumber", r.p("ordernumber"));
                return o == null ? "<root success=\"0\" />" : "<root success=\"1\">" + el("code_url", "weixin://wxpay/bizpayurl?pr=" + o.get("ordernumber")) + "</root>";
            case "ispay":
                return "{\"result\":\"0\"}";
            case "hasvoucher":
                return voucher(name, r.p("actCode"));
            case "getmembercoupon":
                return coupons(r, name);
            case "usecoupon":
                return useCoupon(r, name);
            case "couponpay":
                return "{\"result\":\"0\"}";
            case "getmemberplaytop":
                return playTop(r.p("count").isEmpty() ? 6 : (int) num(r.p("count")));
            case "cdnlink":
                long t = System.currentTimeMillis() / 1000;
                return "<root>" + el("link", r.p("uri") + (r.p("uri").contains("?") ? "&" : "?") + "time=" + t + "&key=" + Store.md5(name + t)) + el("time", String.valueOf(t)) + "</root>";
            case "updatepassword":
                // 3 wrong old password, 0 no new one, 1 changed
                if (!r.p("oldpwd").equals(Store.md5(me.get("password")))) {
                    return result("3");
                }
                if (r.p("newpwd").isEmpty()) {
                    return result("0");
                }
                me.put("password", r.p("newpwd"));
                return result("1");
            case "updatephone":
                // 2 wrong sms code, 3 wrong password (not bound), 0 the phone belongs to another member, 1 bound
                if (!r.p("code").equals(store.conf.getProperty("sms.code"))) {
                    return result("2");
                }
                if (!r.p("password").equals(me.get("password"))) {
                    return result("3");
                }
                if (store.user(r.p("phone")) != null && store.user(r.p("phone")) != me) {
                    return result("0");
                }
                me.put("phone", r.p("phone"));
                return result("1");
            case "updatememberdetaile":
                for (String f : new String[]{"truename", "sex", "birthday", "country", "address", "school", "email", "area", "subject", "card", "teacherNo", "seniority"}) {
                    String v = text(r.body, f);
                    if (v != null) {
                        me.put(f.equals("country") ? "grade" : f, v);
                    }
                }
                return result("1");
            case "playhistory":
                // each lesson once, at its latest play: how far it was watched (milliseconds) and when
                b.append("<root>");
                Map<String, Map<String, String>> latest = new LinkedHashMap<>();
                for (Map<String, String> p : Store.all(store.plays, "username", name)) {
                    Map<String, String> was = latest.get(p.get("docid"));
                    if (was == null || time(p.get("date")) >= time(was.get("date"))) {
                        latest.put(p.get("docid"), p);
                    }
                }
                for (Map<String, String> p : latest.values()) {
                    Map<String, String> pl = Store.find(store.lessons, "docid", p.get("docid"));
                    if (pl != null) {
                        String f = fileXml(pl, name, false);
                        b.append(f, 0, f.lastIndexOf("</file>")).append(el("playtime", String.valueOf((long) num(p.get("playtime")))))
                                .append(el("date", p.get("date"))).append("</file>");
                    }
                }
                return b.append("</root>").toString();
            case "getChannelTeacheres":
                Map<String, String> c = course(r.p("columid"));
                Map<String, String> ct = c == null ? null : store.teacher(c.get("teacherid"));
                return "{\"success\":\"1\",\"teacheres\":[" + (ct == null ? "" : "{" + jp("tid", ct.get("id"), "teachername", ct.get("name"), "area", ct.get("area"),
                        "subject", ct.get("subject"), "teachergrade", ct.get("teachergrade"), "year", ct.get("year"), "fans", ct.get("fans"),
                        "desc", ct.get("desc"), "teacherimg", ct.get("img")) + ",\"score\":" + Math.round(num(ct.get("score")))
                        + ",\"playsize\":" + Math.round(num(ct.get("playsize"))) + ",\"atention\":" + (follows(name, ct) ? 1 : 0)
                        + ",\"fansCount\":" + fans(ct).length + ",\"totallesson\":" + lessonsOf(ct) + "}") + "]}";
            case "getteachervod":
                return teacherVod(r, name);
            case "ad":
                for (Map<String, String> ad : store.ads) {
                    b.append("<ad").append(at("restype", ad.get("restype"))).append(at("type", ad.get("type"))).append(at("mark", ad.get("mark")))
                            .append(">").append(el("img", ad.get("img"))).append(el("text", ad.get("text"))).append("</ad>");
                }
                return "<root success=\"1\">" + b + "</root>";
            case "setcode":
                // 1 bound, 2 no such code, 3 the code (or this user) is bound already
                Map<String, String> listen = Store.find(store.codes, "code", r.p("code").trim());
                if (listen == null) {
                    return result("2");
                }
                if (!listen.get("username").isEmpty() || !code(name).isEmpty()) {
                    return result("3");
                }
                listen.put("username", name);
                return result("1");
            case "setpoped":
                if (Store.find(store.marks, "mark", "popped:" + name + ":" + r.p("actCode")) == null) {
                    store.marks.add(Store.row("mark", "popped:" + name + ":" + r.p("actCode")));
                }
                return "{\"success\":\"1\",\"result\":\"1\"}";
            case "balanceList":
                return "{" + jp("success", "1", "result", "1", "nomalCurrentbalance", me.get("balance"), "liveCurrentbalance", "0.00",
                        "vodCurrentbalance", "0.00") + "}";
            case "balanceTradeHistory":
                // nothing is ever paid here (see useMybalance), so no user has trades to list
                return "{" + jp("success", "1", "result", "1", "couponType", r.p("couponType")) + ",\"list\":[]}";
            case "defraybalance":
                // study cards: no card exists, so every card number is wrong (2)
                return "{\"success\":\"1\",\"result\":\"2\"}";
            case "defray":
            case "useMybalance":
            case "usebalance":
                // recharging and paying orders from a balance never pass: orders stay unpaid
                return "{\"success\":\"1\",\"result\":\"0\"}";
            case "getActivity":
                b.append("<root>");
                for (Map<String, String> m : Store.all(store.messages, "type", "actmsg")) {
                    b.append("<message id=\"").append(esc(m.get("id"))).append("\">").append(el("desc", m.get("title"))).append(el("content", m.get("url")))
                            .append(el("contentDes", m.get("desc"))).append(el("img", m.get("img"))).append(el("shareUrl", m.get("url"))).append("</message>");
                }
                return b.append("</root>").toString();
            case "uploadheadportrait":
                byte[] pic = upload(r);
                if (pic != null) {
                    store.pictures.put(name, pic);
                }
                return fav(pic != null ? "1" : "0");
            default:
                return null;
        }
    }

    // ---- login and account ----

    private String loginXml(Map<String, String> u) {
        String token = store.login(u);
        return "<root>" + el("success", "1") + el("message", "1") + el("username", u.get("username")) + el("token", token)
                + el("truename", u.get("truename")) + el("phone", u.get("phone")) + el("playkey", Store.md5(u.get("username") + token))
                + el("mtype", teacher(u) ? "教师" : "学生") + el("code", code(u.get("username"))) + "</root>";
    }

    /** Member type 50 is a teacher, any other a student. */
    private static boolean teacher(Map<String, String> u) {
        return "50".equals(u.get("mtype"));
    }

    /** The listening code bound to the user, or "" (codes.tsv). */
    private String code(String user) {
        Map<String, String> c = Store.find(store.codes, "username", user);
        return c == null ? "" : c.get("code");
    }

    private static String failXml(String message) {
        return "<root>" + el("success", "2") + el("message", message) + "</root>";
    }

    /** /register: 1 done, 10 wrong sms code, 3 phone taken, 11 unknown and 12 used invite code (invites.tsv), 0 missing phone or password. */
    private String register(StandInServer.Req r, String code) {
        String phone = r.p("phone").isEmpty() ? r.p("username") : r.p("phone");
        if (phone.isEmpty() || r.p("pwd").isEmpty()) {
            return "0";
        }
        if (!r.p("key").equals(code)) {
            return "10";
        }
        if (store.user(phone) != null || store.user(r.p("username")) != null) {
            return "3";
        }
        Map<String, String> invite = Store.find(store.invites, "code", r.p("inviteCode"));
        if (!r.p("inviteCode").isEmpty() && invite == null) {
            return "11";
        }
        if (invite != null && !invite.get("username").isEmpty()) {
            return "12";
        }
        store.users.add(Store.row("username", r.p("username").isEmpty() ? phone : r.p("username"), "password", r.p("pwd"), "phone", phone,
                "truename", r.p("name"), "mtype", r.p("mtypeid").isEmpty() ? "45" : r.p("mtypeid"), "grade", r.p("grade"), "sex", r.p("sex"),
                "school", r.p("school"), "balance", "0.00", "email", r.p("email"), "area", r.p("area"), "subject", r.p("subject"),
                "token", "", "card", r.p("card"), "teacherNo", r.p("teacherNo")));
        if (invite != null) {
            invite.put("username", r.p("username").isEmpty() ? phone : r.p("username"));
        }
        return "1";
    }

    // ---- pages and lists ----

    private String home(String grade, String me) {
        StringBuilder b = new StringBuilder("<root><category name=\"banner\">");
        for (Map<String, String> n : store.banners) {
            b.append("<banner").append(at("name", n.get("name"))).append(at("url", n.get("url"))).append(at("shareUrl", n.get("shareUrl")))
                    .append(at("creatTime", n.get("creatTime")));
            if (!n.get("actCode").isEmpty()) {
                b.append(at("startTime", n.get("startTime"))).append(at("endTime", n.get("endTime"))).append(at("actCode", n.get("actCode")))
                        .append(at("isPopup", n.get("isPopup"))).append(at("popupPic", n.get("popupPic")));
            }
            b.append(">").append(el("img", n.get("img"))).append("</banner>");
        }
        b.append("</category><category name=\"热门名师\">");
        for (Map<String, String> t : store.teachers) {
            if (gradeOk(grade, t.get("grade"))) {
                b.append(teacherXml("teacher", t, me));
            }
        }
        b.append("</category><category name=\"热门同步课\">");
        for (Map<String, String> c : store.courses) {
            if ("live".equals(c.get("kind")) && gradeOk(grade, c.get("grade"))) {
                b.append(fileXml(next(c), me, true));
            }
        }
        b.append("</category><category name=\"热门精品课\">");
        for (Map<String, String> c : store.courses) {
            if ("vod".equals(c.get("kind")) && gradeOk(grade, c.get("grade"))) {
                b.append(courseXml("vod", c, me));
            }
        }
        return b.append("</category></root>").toString();
    }

    /** Two forms share /search: the old one (form epgname) lists lessons, the new one teachers, live and vod courses. */
    private String search(StandInServer.Req r, String me) {
        String q = r.p("name").trim().toLowerCase();
        StringBuilder b = new StringBuilder("<root>");
        if (!r.p("epgname").isEmpty()) {
            for (Map<String, String> l : store.lessons) {
                if (hit(q, l.get("name"), course(l.get("columnid")).get("name"))) {
                    b.append(fileXml(l, me, false));
                }
            }
            return b.append("</root>").toString();
        }
        b.append("<teacher>");
        for (Map<String, String> t : store.teachers) {
            if (hit(q, t.get("name"), t.get("subject"))) {
                b.append(teacherXml("teacher", t, me));
            }
        }
        for (String kind : new String[]{"live", "vod"}) {
            b.append("</").append(kind.equals("live") ? "teacher" : "live").append("><").append(kind).append(">");
            for (Map<String, String> c : store.courses) {
                Map<String, String> t = store.teacher(c.get("teacherid"));
                if (kind.equals(c.get("kind")) && hit(q, c.get("name"), c.get("subject"), t == null ? "" : t.get("name"))) {
                    b.append(kind.equals("live") ? fileXml(next(c), me, true) : courseXml("vod", c, me));
                }
            }
        }
        return b.append("</vod></root>").toString();
    }

    /** The column tree: root > one category per stage and a last one 名师 (all teachers, by grade if asked) > teacher > grade > course > lessons. */
    private String epg(String grade, String me) {
        StringBuilder b = new StringBuilder("<root id=\"0\" name=\"vod\">");
        String[] columns = {"高中", "初中", "小学", "名师"};
        for (int i = 0; i < columns.length; i++) {
            b.append("<category id=\"").append(i + 1).append("\" name=\"").append(columns[i]).append("\">");
            for (Map<String, String> t : store.teachers) {
                if (i < 3 ? stage(t.get("grade")).equals(columns[i]) : grade.isEmpty() || gradeOk(grade, t.get("grade"))) {
                    b.append(teacherXml("category", t, me));
                }
            }
            b.append("</category>");
        }
        return b.append("</root>").toString();
    }

    private String vodList(StandInServer.Req r, String me) {
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> c : store.courses) {
            if ("vod".equals(c.get("kind")) && gradeOk(r.p("grade"), c.get("grade")) && subjectOk(r.p("subject"), c.get("subject"))) {
                hits.add(c);
            }
        }
        int count = r.p("count").isEmpty() ? 15 : (int) num(r.p("count"));
        int from = Math.max(0, (int) num(r.p("page"))) * count;
        StringBuilder b = new StringBuilder("<list>");
        for (int i = from; i < hits.size() && i < from + count; i++) {
            b.append(courseXml("category", hits.get(i), me));
        }
        return b.append("</list>").toString();
    }

    private String teacherLives(StandInServer.Req r, String me) {
        Map<String, String> t = store.teacher(r.p("teachername").isEmpty() ? r.p("columnid") : r.p("teachername"));
        StringBuilder b = new StringBuilder("<root>");
        for (Map<String, String> c : store.courses) {
            boolean mine = c.get("columnid").equals(r.p("columnid")) || (t != null && t.get("id").equals(c.get("teacherid")));
            if ("live".equals(c.get("kind")) && mine && !r.p("teachername").isEmpty()) {
                // the teacher page (FamousDetailSynParser) lists courses, each by its next lesson, and takes the lesson's
                // id, state and the course's title from the link
                Map<String, String> l = next(c);
                b.append(l == null ? "" : fileXml(l, me, true).replace(links(l), "<links><link>" + el("vodid", l.get("docid")) + el("servertype", "1")
                        + el("filmname", c.get("name")) + el("type", state(l, me)) + el("cdnurl", l.get("cdnurl")) + "</link></links>"));
            } else if ("live".equals(c.get("kind")) && mine) {
                for (Map<String, String> l : Store.all(store.lessons, "columnid", c.get("columnid"))) {
                    b.append(bookable(l, me));
                }
            }
        }
        return b.append("</root>").toString();
    }

    private String myLessons(String me) {
        StringBuilder b = new StringBuilder("<list>");
        for (String kind : new String[]{"live", "vod"}) {
            b.append("<").append(kind).append(">");
            List<String> seen = new ArrayList<>();
            for (Map<String, String> p : Store.all(store.purchases, "username", me)) {
                Map<String, String> c = course(p.get("columnid"));
                if (c != null && kind.equals(c.get("kind")) && !seen.contains(c.get("columnid"))) {
                    seen.add(c.get("columnid"));
                    Map<String, String> t = store.teacher(c.get("teacherid"));
                    List<Map<String, String>> ls = Store.all(store.lessons, "columnid", c.get("columnid"));
                    b.append("<file").append(at("columnid", c.get("columnid"))).append(at("name", c.get("name"))).append(at("price", c.get("price")))
                            .append(at("discountprice", c.get("discountprice"))).append(at("teachergrade", t.get("teachergrade")))
                            .append(at("starttime", c.get("starttime"))).append(at("filesize", String.valueOf(ls.size())))
                            .append(at("isPastLive", c.get("isPastLive"))).append(at("area", t.get("area"))).append(">")
                            .append(el("id", c.get("columnid"))).append(el("docid", ls.isEmpty() ? "" : ls.get(0).get("docid")))
                            .append(el("isMonthLesson", c.get("isMonthLesson"))).append(el("totaltime", minutes(c.get("totaltime"))))
                            .append(el("buyfilesize", String.valueOf(p.get("docid").isEmpty() ? ls.size() : Store.all(Store.all(store.purchases, "username", me), "columnid", c.get("columnid")).size())))
                            .append(el("grade", c.get("grade"))).append(el("isbuyall", c.get("isbuyall"))).append(el("subject", c.get("subject")))
                            .append(el("description", c.get("desc"))).append(el("img", c.get("img")))
                            .append("<teacherimg name=\"").append(esc(t.get("name"))).append("\">").append(esc(t.get("img"))).append("</teacherimg>")
                            .append(el("score", c.get("score"))).append(el("playsize", c.get("playsize"))).append(el("buyCount", c.get("buyCount")))
                            .append(el("state", "1")).append(links(ls.isEmpty() ? null : ls.get(0))).append("</file>");
                }
            }
            b.append("</").append(kind).append(">");
        }
        return b.append("</list>").toString();
    }

    /** The favourite lessons in the old form: one category per course (attributes, img, url) with its lessons in <favorite>. */
    private String favorites(String me) {
        Map<String, StringBuilder> byCourse = new LinkedHashMap<>();
        for (Map<String, String> f : Store.all(store.favorites, "username", me)) {
            Map<String, String> l = "1".equals(f.get("type")) ? null : lessonOf(f.get("id"));
            if (l != null) {
                byCourse.computeIfAbsent(l.get("columnid"), k -> new StringBuilder()).append("<file>").append(el("id", l.get("docid")))
                        .append(el("name", l.get("name"))).append(el("price", l.get("price"))).append(el("state", state(l, me)))
                        .append(el("Server", "1")).append(el("score", course(l.get("columnid")).get("score"))).append(links(l)).append("</file>");
            }
        }
        StringBuilder b = new StringBuilder("<root id=\"0\" name=\"favorite\">");
        for (Map.Entry<String, StringBuilder> e : byCourse.entrySet()) {
            Map<String, String> c = course(e.getKey());
            Map<String, String> t = store.teacher(c.get("teacherid"));
            b.append("<category").append(at("id", c.get("columnid"))).append(at("columnid", c.get("columnid"))).append(at("name", c.get("name")))
                    .append(at("teachername", t.get("name"))).append(at("area", t.get("area"))).append(at("subject", c.get("subject")))
                    .append(at("teachergrade", t.get("teachergrade"))).append(at("year", t.get("year"))).append(at("desc", c.get("desc")))
                    .append(at("playsize", c.get("playsize"))).append(">").append(el("img", c.get("img"))).append(el("url", "/" + c.get("columnid")))
                    .append("<favorite>").append(e.getValue()).append("</favorite></category>");
        }
        return b.append("</root>").toString();
    }

    private String messages(String me) {
        StringBuilder b = new StringBuilder("<root>");
        for (String type : new String[]{"actmsg", "sysmsg"}) {
            b.append("<").append(type).append(">");
            for (Map<String, String> m : Store.all(store.messages, "type", type)) {
                if (m.get("username").isEmpty() || m.get("username").equals(me)) {
                    b.append("<message id=\"").append(esc(m.get("id"))).append("\">").append(el("title", m.get("title")))
                            .append(el("clicked", Store.find(store.marks, "mark", "read:" + me + ":" + m.get("id")) != null ? "1" : "0"))
                            .append(el("creatTime", String.valueOf(time(m.get("creatTime"))))).append(el("desc", m.get("desc"))).append(el("startTime", m.get("startTime")))
                            .append(el("img", m.get("img"))).append(el("shareUrl", m.get("url")));
                    Map<String, String> l = Store.find(store.lessons, "docid", m.get("docid"));
                    // an activity message carries its page address, as /getActivity does
                    b.append(type.equals("actmsg") ? el("content", m.get("url")) : l == null ? el("content", m.get("content")) : "<content>" + fileXml(l, me, false) + "</content>");
                    b.append("</message>");
                }
            }
            b.append("</").append(type).append(">");
        }
        return b.append("</root>").toString();
    }

    /** /commentlist: by lesson (else course) and type (0 comment, 3 question); score 1 good (4-5), 2 middle (3), 3 bad (0-2). */
    private String comments(StandInServer.Req r) {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> c : store.comments) {
            boolean on = r.p("docid").isEmpty() ? c.get("columnid").equals(r.p("columnid")) : c.get("docid").equals(r.p("docid"));
            if (on && c.get("type").equals(r.p("type").isEmpty() ? "0" : r.p("type"))) {
                all.add(c);
            }
        }
        int good = 0, mid = 0, bad = 0;
        List<Map<String, String>> shown = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            double s = num(all.get(i).get("score"));
            int band = s >= 4 ? 1 : s >= 3 ? 2 : 3;
            good += band == 1 ? 1 : 0;
            mid += band == 2 ? 1 : 0;
            bad += band == 3 ? 1 : 0;
            if (r.p("score").isEmpty() || "0".equals(r.p("score")) || String.valueOf(band).equals(r.p("score"))) {
                shown.add(all.get(i));
            }
        }
        int start = (int) num(r.p("start"));
        int length = r.p("length").isEmpty() ? 10 : (int) num(r.p("length"));
        StringBuilder b = new StringBuilder("<comments size=\"" + all.size() + "\" praise=\"" + good + "\" secondary=\"" + mid + "\" bad=\"" + bad + "\">");
        for (int i = start; i < shown.size() && i < start + length; i++) {
            Map<String, String> c = shown.get(i);
            Map<String, String> u = store.user(c.get("username"));
            b.append("<comment").append(at("username", c.get("username"))).append(at("date", c.get("date")))
                    .append(at("head", "/data/img/" + c.get("username") + ".jpg")).append(at("phone", u == null ? "" : u.get("phone")))
                    .append(at("truename", u == null ? "" : u.get("truename"))).append(at("title", c.get("title")))
                    .append(at("score", c.get("score"))).append(">").append(esc(c.get("content"))).append("</comment>");
        }
        return b.append("</comments>").toString();
    }

    /** /order: the XML body lists the products (lessons, courses or packages); buyCloum="1" buys the whole course at its discount price. Kept unpaid. */
    private String order(String body, String me) {
        String number = store.nextNumber();
        StringBuilder items = new StringBuilder();
        double total = 0;
        Matcher m = Pattern.compile("<product\\b[^>]*>").matcher(body);
        while (m.find()) {
            String p = m.group();
            Map<String, String> l = Store.find(store.lessons, "docid", attr(p, "id"));
            Map<String, String> c = course(attr(p, "id"));
            String price = l != null ? l.get("price") : c != null ? c.get("discountprice") : attr(p, "price");
            total += num(price);
            items.append("<product").append(at("id", attr(p, "id"))).append(at("name", attr(p, "name"))).append(at("price", price)).append("/>");
            store.orders.add(Store.row("ordernumber", number, "username", me, "productid", attr(p, "id"), "price", price, "paid", "0"));
        }
        if (items.length() == 0) {
            return "<root success=\"2\" />";
        }
        Map<String, String> first = Store.find(store.lessons, "docid", attr(body.substring(body.indexOf("<product")), "id"));
        Map<String, String> whole = course(first != null ? first.get("columnid") : attr(body.substring(body.indexOf("<product")), "columnid"));
        String totalprice = "1".equals(attr(body, "buyCloum")) && whole != null ? whole.get("discountprice") : String.format("%.2f", total);
        return "<root success=\"1\" ordernumber=\"" + number + "\" totalprice=\"" + totalprice + "\">" + items + "</root>";
    }

    /** /hasvoucher: whether the user holds a coupon of the activity, whether one is still valid, and whether /setpoped was called. */
    private String voucher(String me, String actCode) {
        boolean has = false, valid = false;
        for (Map<String, String> c : Store.all(store.coupons, "username", me)) {
            if (c.get("actCode").equals(actCode)) {
                has = true;
                valid |= time(c.get("endtime")) > System.currentTimeMillis();
            }
        }
        boolean popped = Store.find(store.marks, "mark", "popped:" + me + ":" + actCode) != null;
        return "{\"hasVoucher\":\"" + (has ? 1 : 0) + "\",\"notexpired\":\"" + (valid ? 1 : 0) + "\",\"isPoped\":\"" + (popped ? 1 : 0) + "\"}";
    }

    /** The user's coupons by kind (normal, vod, live) as the coupon list reads them; type 99 lists all, else only unused ones. */
    private String coupons(StandInServer.Req r, String me) {
        StringBuilder b = new StringBuilder("{");
        String[] kinds = {"normal", "vod", "live"};
        for (int k = 0; k < kinds.length; k++) {
            b.append(k > 0 ? "," : "").append(q(kinds[k] + "Coupon")).append(":{\"voucherList\":[");
            String sep = "";
            for (Map<String, String> c : Store.all(Store.all(store.coupons, "username", me), "kind", kinds[k])) {
                if ("99".equals(r.p("type")) || "0".equals(c.get("used"))) {
                    b.append(sep).append("{").append(jp("couponID", c.get("id"), "couponName", c.get("name"), "describe", c.get("describe"),
                            "endTime", String.valueOf(time(c.get("endtime"))))).append(",\"money\":").append(num(c.get("money")))
                            .append(",\"type\":").append((int) num(c.get("type")))
                            .append(",\"clicked\":").append("1".equals(c.get("used"))).append("}");
                    sep = ",";
                }
            }
            b.append("]}");
        }
        return b.append("}").toString();
    }

    /** /usecoupon: type 1 puts an unused coupon of the user on an order of the user, type 0 takes it off again. */
    private String useCoupon(StandInServer.Req r, String me) {
        Map<String, String> c = Store.find(Store.all(store.coupons, "username", me), "id", r.p("couponid"));
        Map<String, String> o = Store.find(Store.all(store.orders, "username", me), "ordernumber", r.p("ordernumber"));
        if (c == null || o == null || "1".equals(r.p("type")) == "1".equals(c.get("used"))) {
            return "{\"result\":\"0\"}";
        }
        c.put("used", "1".equals(r.p("type")) ? "1" : "0");
        o.put("couponid", "1".equals(r.p("type")) ? c.get("id") : "");
        return "{\"result\":\"1\"}";
    }

    /** Learning stars: users ranked by the playing time reported to the statistics server. */
    private String playTop(int count) {
        Map<String, Long> time = new LinkedHashMap<>();
        for (Map<String, String> p : store.plays) {
            time.merge(p.get("username"), (long) num(p.get("playtime")), Long::sum);
        }
        List<Map.Entry<String, Long>> rank = new ArrayList<>(time.entrySet());
        rank.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (int i = 0; i < rank.size() && i < count; i++) {
            Map<String, String> u = store.user(rank.get(i).getKey());
            b.append(i > 0 ? "," : "").append(jo("head", "/data/img/" + rank.get(i).getKey() + ".jpg",
                    "name", u == null || u.get("truename").isEmpty() ? rank.get(i).getKey() : u.get("truename"),
                    "count", String.valueOf(rank.get(i).getValue() / 60000)));
        }
        return b.append("]}").toString();
    }

    private String teacherVod(StandInServer.Req r, String me) {
        Map<String, String> t = store.teacher(r.p("columnid"));
        if (t == null) {
            t = store.teacher(r.p("columnname"));
        }
        if (t == null) {
            return "{\"success\":\"1\",\"gradelist\":[]}";
        }
        StringBuilder ch = new StringBuilder();
        int n = 0;
        for (Map<String, String> c : Store.all(store.courses, "teacherid", t.get("id"))) {
            if (!"vod".equals(c.get("kind"))) {
                continue;
            }
            List<Map<String, String>> ls = Store.all(store.lessons, "columnid", c.get("columnid"));
            ch.append(n++ > 0 ? "," : "").append("{").append(jp("chapter", c.get("name"), "columnid", c.get("columnid"),
                    "buyCountCol", c.get("buyCount"), "filesize", String.valueOf(ls.size()))).append(",\"channellist\":[");
            for (int i = 0; i < ls.size(); i++) {
                Map<String, String> l = ls.get(i);
                ch.append(i > 0 ? "," : "").append("{").append(jp("id", l.get("docid"), "name", l.get("name"), "price", l.get("price"),
                        "Server", "1", "server", "1", "score", c.get("score"), "praise", "0", "state", state(l, me), "favorite", favorite(me, l.get("docid")),
                        "playsize", c.get("playsize"), "share", "0", "buyCount", c.get("buyCount"))).append(",\"links\":[")
                        .append(jo("vodid", l.get("filmid"), "servertype", "1", "filmname", l.get("name"), "filmid", l.get("filmid"),
                                "format", l.get("format"), "type", l.get("format"), "cdnurl", l.get("cdnurl"))).append("]}");
            }
            ch.append("]}");
        }
        return "{" + jp("success", "1", "teachername", t.get("name"), "teacherid", t.get("id"), "subject", t.get("subject"), "desc", t.get("desc"),
                "img", t.get("img")) + ",\"coursesize\":" + n + ",\"score\":" + Math.round(num(t.get("score"))) + ",\"playsize\":"
                + Math.round(num(t.get("playsize"))) + ",\"fansCount\":" + fans(t).length + ",\"atention\":" + (follows(me, t) ? 1 : 0)
                + ",\"gradelist\":[{" + jp("grade", t.get("grade")) + ",\"subjectlist\":[{" + jp("subject", t.get("subject"))
                + ",\"chapterlist\":[" + ch + "]}]}]}";
    }

    // ---- statistics server (8081) and discussion / face-talk server (8083) ----

    private String statistic(String op, StandInServer.Req r) {
        Map<String, String> j = json(r.body);
        j.putAll(r.p);
        String user = j.containsKey("username") ? j.get("username") : "";
        switch (op) {
            case "play":
            case "score":
            case "questions":
                j.put("op", op);
                store.stats.add(j);
                return "{\"result\":1}";
            case "playhistory":
                store.plays.add(Store.row("username", user, "docid", j.get("docid"), "columnid", j.get("columnid"), "playtime", j.get("playtime"), "date", now()));
                return "{\"result\":1}";
            case "tryplay":
                // type 2 asks whether this user already tried this lesson (1 = tried), records nothing; type 1 records a trial
                boolean tried = Store.find(Store.all(store.tries, "username", user), "docid", j.get("docid")) != null;
                if ("2".equals(j.get("type"))) {
                    return "{\"result\":" + (tried ? 1 : 0) + "}";
                }
                if (!tried) {
                    store.tries.add(Store.row("username", user, "docid", j.get("docid")));
                }
                return "{\"result\":1}";
            case "delhistory":
                boolean gone = false;
                for (String d : String.valueOf(j.get("docids")).split(",")) {
                    while (remove(store.plays, "username", user, "docid", d)) {
                        gone = true;
                    }
                }
                return "{\"result\":" + (gone ? 1 : 0) + "}";
            case "getplaytime":
                Map<String, String> last = null;
                for (Map<String, String> p : Store.all(store.plays, "username", user)) {
                    last = String.valueOf(j.get("docid")).equals(p.get("docid")) ? p : last;
                }
                return last == null ? "{\"result\":0}" : "{\"result\":1,\"playtime\":" + (long) num(last.get("playtime")) + "}";
            case "messagestatus":
                if (Store.find(store.marks, "mark", "read:" + user + ":" + j.get("messageid")) == null) {
                    store.marks.add(Store.row("mark", "read:" + user + ":" + j.get("messageid")));
                }
                return "{\"result\":\"1\"}";
            default:
                return null;
        }
    }

    private String talk(String op, StandInServer.Req r) {
        switch (op) {
            case "discuss/list":
                return discussList(r);
            case "facetalk/list":
                StringBuilder b = new StringBuilder("{\"success\":\"1\",\"result\":\"1\",\"list\":[");
                for (int i = 0; i < store.facetalks.size(); i++) {
                    Map<String, String> f = store.facetalks.get(i);
                    b.append(i > 0 ? "," : "").append(jo("facetalkID", f.get("facetalkID"), "facetalkPic", picUrl(r, f.get("pic")), "facetalkTitle", f.get("title"),
                            "facetalkChatRoomID", f.get("chatroom"), "facetalkAgoraID", f.get("agora"), "teacherID", f.get("teacherID")));
                }
                return b.append("]}").toString();
            case "discuss/creat":
            case "facetalk/creat":
                boolean face = op.startsWith("facetalk");
                List<Map<String, String>> t = face ? store.facetalks : store.discussions;
                String id = String.valueOf(700 + store.serial++);
                String title = face ? r.p("facetalkTitle") : r.p("discussTitle");
                if (face && Store.find(t, "teacherID", r.p("teacherID")) != null) {
                    return jo("result", "已创建过房间", "success", "success");
                }
                t.add(Store.row(face ? "facetalkID" : "discussID", id, "title", title, "pic", "/data/img/" + id + ".jpg", "playurl", "rtmp://media.example/live/d" + id,
                        "chatroom", "chat" + id, "agora", "agora" + id, "teacherID", r.p("teacherID"), "status", "1", "memberCount", r.p("memberCount")));
                return face ? jo("result", "1", "success", "success", "facetalkID", id, "facetalkChatRoomID", "chat" + id, "facetalkAgoraID", "agora" + id)
                        : jo("result", "1", "discussID", id, "discussChatRoomID", "chat" + id, "discussPlayURL", "rtmp://media.example/live/d" + id);
            case "discuss/getToken":
            case "facetalk/getToken":
                return jo("success", "1", "result", "1", "token", r.p("userID") + "@" + Store.md5("talk" + r.p("userID") + ":" + r.p("userName")));
            case "discuss/getRoomStatus":
            case "facetalk/getRoomStatus":
                boolean faceStatus = op.startsWith("facetalk");
                Map<String, String> room = faceStatus ? Store.find(store.facetalks, "facetalkID", r.p("facetalkID")) : Store.find(store.discussions, "discussID", r.p("discussID"));
                if (room == null) {
                    return jo("success", "1", "result", "0");
                }
                String visitor = (faceStatus ? "f" : "d") + room.get(faceStatus ? "facetalkID" : "discussID") + ":" + r.p("userID");
                if (Store.find(store.marks, "mark", visitor) == null) {
                    store.marks.add(Store.row("mark", visitor));
                }
                int total = 0;
                for (Map<String, String> m : store.marks) {
                    total += m.get("mark").startsWith(visitor.substring(0, visitor.indexOf(':') + 1)) ? 1 : 0;
                }
                return faceStatus ? jo("result", "1", "facetalkID", room.get("facetalkID"), "facetalkPic", picUrl(r, room.get("pic")), "facetalkTitle", room.get("title"),
                        "teacherID", room.get("teacherID"), "roomFull", "0", "facetalkAgoraID", room.get("agora"), "facetalkChatRoomID", room.get("chatroom"))
                        : "{" + jp("success", "1", "result", "1", "discussID", room.get("discussID"), "discussChatRoomID", room.get("chatroom"),
                        "discussPlayURL", room.get("playurl")) + ",\"total\":" + total + "}";
            case "discuss/close":
            case "facetalk/close":
                boolean faceClose = op.startsWith("facetalk");
                Map<String, String> closed = faceClose ? Store.find(store.facetalks, "facetalkID", r.p("facetalkID")) : Store.find(store.discussions, "discussID", r.p("discussID"));
                if (closed != null) {
                    (faceClose ? store.facetalks : store.discussions).remove(closed);
                }
                return jo("result", closed != null ? "1" : "0");
            default:
                return null;
        }
    }

    private String discussList(StandInServer.Req r) {
        StringBuilder b = new StringBuilder("{\"success\":\"1\",\"result\":\"1\",\"list\":[");
        String sep = "";
        for (Map<String, String> d : store.discussions) {
            if ("1".equals(d.get("status"))) {
                b.append(sep).append(jo("discussID", d.get("discussID"), "discussPlayURL", d.get("playurl"), "discussChatRoomID", d.get("chatroom"),
                        "discussPic", picUrl(r, d.get("pic")), "discussTitle", d.get("title"), "teacherID", d.get("teacherID")));
                sep = ",";
            }
        }
        return b.append("]}").toString();
    }

    /** The content of the first file part of a multipart/form-data body, or null. */
    private static byte[] upload(StandInServer.Req r) {
        int b = r.type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String raw = new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + r.type.substring(b + 9).replace("\"", "").trim();
        int part = raw.indexOf("filename=");
        int from = part < 0 ? -1 : raw.indexOf("\r\n\r\n", part);
        int to = from < 0 ? -1 : raw.indexOf(boundary, from + 4);
        return to < 0 ? null : Arrays.copyOfRange(r.raw, from + 4, to);
    }

    /** A picture path of the data as a full URL on the host the request came to. */
    private static String picUrl(StandInServer.Req r, String path) {
        return "http://" + r.host + path;
    }

    // ---- element writers ----

    private String teacherXml(String tag, Map<String, String> t, String me) {
        StringBuilder b = new StringBuilder("<" + tag);
        List<Map<String, String>> cs = Store.all(store.courses, "teacherid", t.get("id"));
        int files = lessonsOf(t);
        for (String k : new String[]{"id", "name", "area", "subject", "teachergrade", "year", "grade", "score", "playsize"}) {
            b.append(at(k, t.get(k)));
        }
        // desc also as an attribute: the old teacher tab's column reader (FavoriteColumnDoment) takes it from there
        b.append(at("teachername", t.get("name"))).append(at("desc", t.get("desc"))).append(at("atention", follows(me, t) ? "1" : "0")).append(at("totalFileSize", String.valueOf(files)))
                .append(">").append(el("img", t.get("img"))).append(el("url", "/t" + t.get("id"))).append("<desc>").append(esc(t.get("desc"))).append("</desc>")
                .append("<fans count=\"").append(fans(t).length).append("\">").append(esc(t.get("fans"))).append("</fans>");
        List<String> grades = new ArrayList<>();
        for (Map<String, String> c : cs) {
            if (!grades.contains(c.get("grade"))) {
                grades.add(c.get("grade"));
            }
        }
        for (String g : grades) {
            b.append("<category id=\"").append(esc(t.get("id") + "-" + g)).append("\" name=\"").append(esc(g)).append("\">");
            for (Map<String, String> c : Store.all(cs, "grade", g)) {
                b.append("<category").append(at("id", c.get("columnid"))).append(at("name", c.get("name"))).append(at("subject", c.get("subject")))
                        .append(at("teachername", t.get("name"))).append(">");
                for (Map<String, String> l : Store.all(store.lessons, "columnid", c.get("columnid"))) {
                    b.append("<file").append(at("name", l.get("name"))).append(">").append(el("id", l.get("docid"))).append(el("name", l.get("name"))).append("</file>");
                }
                b.append("</category>");
            }
            b.append("</category>");
        }
        return b.append("</").append(tag).append(">").toString();
    }

    /** A course as attributes plus img/desc/url/docid (home, search, getVod); one teacher, so no <teacherImges> group (that is for several). */
    private String courseXml(String tag, Map<String, String> c, String me) {
        Map<String, String> t = store.teacher(c.get("teacherid"));
        List<Map<String, String>> ls = Store.all(store.lessons, "columnid", c.get("columnid"));
        StringBuilder b = new StringBuilder("<" + tag);
        b.append(at("id", c.get("columnid"))).append(at("columnid", c.get("columnid"))).append(at("name", c.get("name")))
                .append(at("teachername", t.get("name"))).append(at("tid", t.get("id"))).append(at("subject", c.get("subject")))
                .append(at("grade", c.get("grade"))).append(at("totaltime", minutes(c.get("totaltime")))).append(at("price", c.get("price")))
                .append(at("discountprice", c.get("discountprice"))).append(at("discount", discount(c))).append(at("createtime", c.get("starttime")))
                .append(at("isPastLive", c.get("isPastLive"))).append(at("isMonthLesson", c.get("isMonthLesson"))).append(at("buyCount", c.get("buyCount")))
                .append(at("playsize", c.get("playsize"))).append(at("score", c.get("score"))).append(at("atention", follows(me, t) ? "1" : "0"))
                .append(at("area", t.get("area"))).append(at("teachergrade", t.get("teachergrade"))).append(at("year", t.get("year")))
                .append(at("filesize", String.valueOf(ls.size()))).append(at("starttime", c.get("starttime"))).append(at("isbuyall", c.get("isbuyall")))
                .append(at("monthstarttime", c.get("starttime"))).append(at("state", owns(me, c.get("columnid"), "") ? "1" : "2")).append(">")
                .append(el("img", c.get("img"))).append(el("desc", c.get("desc"))).append(el("url", "/" + c.get("columnid")))
                .append(el("docid", ls.isEmpty() ? "" : ls.get(0).get("docid")));
        return b.append("</").append(tag).append(">").toString();
    }

    /** A lesson as a <file> with child elements and its link; asCourse names it after its course (course lists). */
    private String fileXml(Map<String, String> l, String me, boolean asCourse) {
        if (l == null) {
            return "";
        }
        Map<String, String> c = course(l.get("columnid"));
        Map<String, String> t = store.teacher(c.get("teacherid"));
        long start = time(l.get("starttime")), end = start + 1000L * (long) num(l.get("totaltime")), now = System.currentTimeMillis();
        List<String> buyers = new ArrayList<>();
        for (Map<String, String> p : Store.all(store.purchases, "columnid", c.get("columnid"))) {
            if (!buyers.contains(p.get("username"))) {
                buyers.add(p.get("username"));
            }
        }
        return "<file" + at("columnid", c.get("columnid")) + at("subject", c.get("subject")) + at("teachername", t.get("name")) + ">"
                + el("id", l.get("docid")) + el("name", asCourse ? c.get("name") : l.get("name")) + el("description", c.get("desc"))
                + "<price discountprice=\"" + esc(asCourse ? c.get("discountprice") : l.get("price")) + "\">" + esc(asCourse ? c.get("price") : l.get("price")) + "</price>"
                + el("discountprice", asCourse ? c.get("discountprice") : l.get("price")) + el("discount", discount(c))
                + el("starttime", l.get("starttime")) + el("totaltime", minutes(l.get("totaltime"))) + el("subject", c.get("subject"))
                + el("teachername", t.get("name")) + el("teachergrade", t.get("teachergrade")) + el("teacherdesc", t.get("desc"))
                + el("teacheryear", t.get("year")) + el("area", t.get("area")) + el("grade", c.get("grade")) + el("img", c.get("img"))
                + el("teacherimg", t.get("img")) + el("playsize", c.get("playsize")) + el("score", c.get("score")) + el("buyCount", c.get("buyCount"))
                + el("state", state(l, me)) + el("isbuyall", c.get("isbuyall")) + el("isMonthLesson", c.get("isMonthLesson"))
                + el("monthstarttime", c.get("starttime")) + el("isPastLive", c.get("isPastLive"))
                + el("filesize", String.valueOf(Store.all(store.lessons, "columnid", c.get("columnid")).size()))
                + (start > now ? el("distancestarttime", String.valueOf((start - now) / 1000)) : "") + el("distanceendttime", String.valueOf(Math.max(0, (end - now) / 1000)))
                + el("Server", "1") + el("favorite", favorite(me, l.get("docid"))) + el("fansCount", String.valueOf(fans(t).length))
                + el("atention", follows(me, t) ? "1" : "0")
                + "<buyMember count=\"" + buyers.size() + "\">" + esc(String.join(",", buyers)) + "</buyMember>" + links(l) + "</file>";
    }

    /** A live lesson as the booking screens read it: one that has not started has no end distance yet. */
    private String bookable(Map<String, String> l, String me) {
        String f = fileXml(l, me, false);
        return time(l.get("starttime")) > System.currentTimeMillis() ? f.replaceFirst("<distanceendttime>[^<]*</distanceendttime>", "") : f;
    }

    /** A file's distances to start and end in milliseconds, as ActReserAdapter and ActLiveTeacherDetails read them. */
    private static String inMillis(String file) {
        Matcher m = Pattern.compile("(<distance(?:start|endt)time>)(\\d+)").matcher(file);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(b, m.group(1) + Long.parseLong(m.group(2)) * 1000);
        }
        return m.appendTail(b).toString();
    }

    /** A length of the data (seconds) in minutes, as the app shows lengths ("45分钟"). */
    private static String minutes(String seconds) {
        return String.valueOf(Math.round(num(seconds) / 60));
    }

    private static String links(Map<String, String> l) {
        if (l == null) {
            return "";
        }
        return "<links><link>" + el("vodid", l.get("filmid")) + el("servertype", "1") + el("filmname", l.get("name")) + el("filmid", l.get("filmid"))
                + el("format", l.get("format")) + el("type", l.get("format")) + el("cdnurl", l.get("cdnurl")) + el("p2pvodtype", "0") + "</link></links>";
    }

    // ---- rules ----

    private Map<String, String> course(String columnid) {
        return Store.find(store.courses, "columnid", columnid);
    }

    /** The lesson of a course that has not ended yet, else its last one. */
    private Map<String, String> next(Map<String, String> c) {
        List<Map<String, String>> ls = Store.all(store.lessons, "columnid", c.get("columnid"));
        for (Map<String, String> l : ls) {
            if (time(l.get("starttime")) + 1000L * (long) num(l.get("totaltime")) > System.currentTimeMillis()) {
                return l;
            }
        }
        return ls.isEmpty() ? null : ls.get(ls.size() - 1);
    }

    private boolean owns(String me, String columnid, String docid) {
        for (Map<String, String> p : Store.all(store.purchases, "username", me)) {
            if (p.get("columnid").equals(columnid) && (p.get("docid").isEmpty() || docid.isEmpty() || p.get("docid").equals(docid))) {
                return true;
            }
        }
        return false;
    }

    /** 0 free, 1 bought by this user, 2 to be bought (trial only). */
    private String state(Map<String, String> l, String me) {
        return num(l.get("price")) == 0 ? "0" : owns(me, l.get("columnid"), l.get("docid")) ? "1" : "2";
    }

    private boolean follows(String me, Map<String, String> t) {
        if (t == null) {
            return false;
        }
        for (Map<String, String> f : Store.all(store.favorites, "username", me)) {
            // The teacher page follows with type 0 and the course page with type 1: both name the teacher.
            if (t.get("name").equals(f.get("teachername")) && lessonOf(f.get("id")) == null || "1".equals(f.get("type")) && t.get("id").equals(f.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private String favorite(String me, String id) {
        for (Map<String, String> f : Store.all(store.favorites, "username", me)) {
            if (!"1".equals(f.get("type")) && id.equals(f.get("id"))) {
                return "1";
            }
        }
        return "0";
    }

    /** A follow names its teacher (type 1, or type 0 from the teacher page with the teacher's id); anything else is a course favourite by id. */
    private boolean matchesFavorite(Map<String, String> f, StandInServer.Req r) {
        if ("1".equals(r.p("type")) || !r.p("teachername").isEmpty() && lessonOf(r.p("programSeriesId")) == null) {
            return r.p("teachername").equals(f.get("teachername")) && lessonOf(f.get("id")) == null;
        }
        return !"1".equals(f.get("type")) && r.p("programSeriesId").equals(f.get("id"));
    }

    /** The lesson a favourite id names: its docid, or "columnid_docid" as the old player keys it. */
    private Map<String, String> lessonOf(String id) {
        return id == null ? null : Store.find(store.lessons, "docid", id.substring(id.indexOf('_') + 1));
    }

    private boolean isFavorite(String me, StandInServer.Req r) {
        for (Map<String, String> f : Store.all(store.favorites, "username", me)) {
            if (matchesFavorite(f, r) || r.p("type").isEmpty() && r.p("teachername").isEmpty() && r.p("programSeriesId").equals(f.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> scored(String me, StandInServer.Req r) {
        for (Map<String, String> s : Store.all(store.scores, "username", me)) {
            if (s.get("docid").equals(r.p("docid")) && s.get("type").equals(r.p("type"))) {
                return s;
            }
        }
        return null;
    }

    private int fansOf(String me) {
        Map<String, String> t = store.teacher(store.user(me).get("truename"));
        return t == null ? 0 : fans(t).length;
    }

    private int lessonsOf(Map<String, String> t) {
        int n = 0;
        for (Map<String, String> c : Store.all(store.courses, "teacherid", t.get("id"))) {
            n += Store.all(store.lessons, "columnid", c.get("columnid")).size();
        }
        return n;
    }

    private static String[] fans(Map<String, String> t) {
        return t == null || t.get("fans").isEmpty() ? new String[0] : t.get("fans").split(",");
    }

    private static String discount(Map<String, String> c) {
        double p = num(c.get("price"));
        return p == 0 ? "10" : String.format("%.1f", 10 * num(c.get("discountprice")) / p);
    }

    private static boolean remove(List<Map<String, String>> t, String k1, String v1, String k2, String v2) {
        for (Map<String, String> r : t) {
            if (v1.equals(r.get(k1)) && v2.equals(r.get(k2))) {
                return t.remove(r);
            }
        }
        return false;
    }

    /** Same grade, or one side names a whole stage (高中, 初中, 小学) that holds the other. */
    static boolean gradeOk(String want, String have) {
        want = primary(want);
        have = primary(have);
        if (want == null || want.isEmpty() || want.equals(have)) {
            return true;
        }
        String s = stage(want);
        return stage(have).equals(s) && (want.equals(s) || have.equals(s));
    }

    /** The app names a primary grade 一年级…六年级, the data 小学一年级…小学六年级. */
    static String primary(String g) {
        return g != null && g.matches("[一二三四五六]年级") ? "小学" + g : g;
    }

    static String stage(String g) {
        return g.startsWith("高") ? "高中" : g.startsWith("初") ? "初中" : g.startsWith("小") ? "小学" : g;
    }

    static boolean subjectOk(String want, String have) {
        return want.isEmpty() || "全部".equals(want) || want.equals(have);
    }

    private static boolean hit(String q, String... texts) {
        for (String t : texts) {
            if (!q.isEmpty() && t != null && t.toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    // ---- small helpers ----

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** A child element, written empty when the value is unset. */
    static String full(String name, String v) {
        return "<" + name + ">" + esc(v) + "</" + name + ">";
    }

    /** A child element, left out when the value is empty. */
    static String el(String name, String v) {
        return v == null || v.isEmpty() ? "" : "<" + name + ">" + esc(v) + "</" + name + ">";
    }

    static String at(String name, String v) {
        return v == null ? "" : " " + name + "=\"" + esc(v) + "\"";
    }

    static String result(String v) {
        return "<root><result>" + v + "</result></root>";
    }

    static String fav(String v) {
        return "<root success=\"1\"><result>" + v + "</result></root>";
    }

    /** A JSON object of string values. */
    static String jo(String... kv) {
        return "{" + jp(kv) + "}";
    }

    static String jp(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append(i > 0 ? "," : "").append(q(kv[i])).append(":").append(q(kv[i + 1]));
        }
        return b.toString();
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }

    /** The flat members of a JSON object as strings (the statistics posts are flat). */
    static Map<String, String> json(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher x = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(body);
        while (x.find()) {
            m.put(x.group(1), x.group(3) != null ? x.group(3).replace("\\\"", "\"").replace("\\/", "/") : x.group(2));
        }
        return m;
    }

    /** An attribute of the first tag in xml that has it (unescaped), or null. */
    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? unesc(m.group(1)) : null;
    }

    static String text(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? unesc(m.group(1)) : null;
    }

    static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Reverses the app's keyed encoding of the phone for /sms: hex of the UTF-8 bytes XORed with the repeated key. */
    static String unxor(String hex, String key) {
        try {
            byte[] k = key.getBytes("UTF-8"), out = new byte[hex.length() / 2];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ k[i % k.length]);
            }
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
