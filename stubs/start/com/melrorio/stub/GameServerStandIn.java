/*
 * Stand-in for the social SDK's game server (not rebuilt; a plain replacement so the SDK runs).
 * An HTTP server on 127.0.0.1 that the JVM uses as its http proxy (http.proxyHost/http.proxyPort),
 * so every request the SDK sends to COMMON_URL + service reaches it unchanged. It decodes the body
 * (form field sid: hex of DES text, the client's protocol encoding) and answers each service in the
 * shape the SDK parses: a JSON array of {"name","value"}, hret "0" for success. Answers come from
 * what it was sent (accounts, passwords, nicknames, rank records, key values, read mails, chat) and
 * from game-server-data.json beside this file (mails, notices, games, share, switches, codes, pushes).
 */
package com.melrorio.stub;

import com.melrorio.sdk.LogUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class GameServerStandIn {
    public static final String DATA_FILE = "stubs/start/com/melrorio/stub/game-server-data.json";

    /** One player account. */
    static class Account {
        int uid;
        String username = "", password = "", nickname = "", sex = "", bindMail = "", head = "";
        int integral;
        final Set<String> readMails = new HashSet<String>();
        final Set<String> usedCodes = new HashSet<String>();
    }

    /** One uploaded score. */
    static class Record {
        int uid;
        String rankDefinedName, day;
        long score;
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<Integer, Account> byUid = new HashMap<Integer, Account>();
    private final Map<String, Account> byPassport = new HashMap<String, Account>();
    private final Map<String, Account> byUsername = new HashMap<String, Account>();
    private final List<Record> records = new ArrayList<Record>();
    private final Map<String, Long> keyValues = new LinkedHashMap<String, Long>();
    private final List<String> chat = new ArrayList<String>();
    /** The push server chat lines are sent through, when set. */
    public PushServerStandIn push;
    /** Every request received, in order: {"service": name, ...the decoded body's fields}. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    private int nextUid = 10001;

    private GameServerStandIn(HttpServer server) throws Exception {
        this.server = server;
        this.data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static GameServerStandIn start(int port) throws Exception {
        return new GameServerStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Makes this JVM send its plain-http requests through this server. */
    public GameServerStandIn proxyThisJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Waits up to timeoutMs for the n-th (1-based) request to a service; null if it never came. */
    public JSONObject awaitRequest(String service, int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            int seen = 0;
            synchronized (received) {
                for (JSONObject r : received) {
                    if (r.optString("service").equals(service) && ++seen == n) {
                        return r;
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public int count(String service) {
        int n = 0;
        synchronized (received) {
            for (JSONObject r : received) {
                if (r.optString("service").equals(service)) {
                    n++;
                }
            }
        }
        return n;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readAll(ex.getRequestBody());
        JSONArray reply;
        int status = 200;
        try {
            if (!path.startsWith("/asns/spi/")) {
                status = 404;
                reply = new JSONArray();
            } else {
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.startsWith("multipart/")) {
                    form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                reply = answer(service, form);
            }
        } catch (Exception e) {
            reply = reply("1", "bad request: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized JSONArray answer(String service, Map<String, String> form) throws Exception {
        JSONObject req;
        String sid = form.get("sid");
        if (service.equals("userUploadHeadService")) {
            req = new JSONObject();
            for (String pair : decrypt(sid).split("&")) {
                String[] kv = pair.split("=", 2);
                req.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        } else {
            req = new JSONObject(decrypt(sid));
        }
        req.put("service", service);
        received.add(req);
        Account me = byUid.get(req.optInt("uid", -1));
        String passport = req.optString("passport");
        switch (service) {
            case "loginService":
                return login(req, passport);
            case "userRegisterService":
                return register(req, passport);
            case "userSetPropService":
                if (me == null) return reply("1", "用户不存在");
                if (!req.optString("nickname").isEmpty()) me.nickname = req.optString("nickname");
                if (!req.optString("sex").isEmpty()) me.sex = req.optString("sex");
                if (!req.optString("bindMail").isEmpty()) me.bindMail = req.optString("bindMail");
                return reply("0", "设置成功");
            case "userUpdatePasswordService": {
                Account a = byUsername.get(req.optString("username"));
                if (a == null || !a.password.equals(req.optString("password"))) return reply("1", "原密码错误");
                a.password = req.optString("password_new");
                return reply("0", "密码修改成功");
            }
            case "userMailListService":
                return mailList(me);
            case "userMailObjectService":
                return readMail(me, req.optString("mailId"));
            case "userMailFeedBackService":
                if (req.optString("content").trim().isEmpty()) return reply("1", "内容不能为空");
                return reply("0", "发送成功");
            case "systemNoticeService":
                return with(reply("0", ""), "list", data.getJSONArray("pushes").toString());
            case "systemActivityService":
                return with(reply("0", ""), "list", data.getJSONArray("notices").toString());
            case "systemRecommendService":
                return with(reply("0", ""), "msg", data.getJSONArray("recommend").toString());
            case "SystemShareService": {
                JSONObject s = data.getJSONObject("share");
                JSONArray r = reply("0", "");
                for (String k : new String[] {"url", "picture", "title", "content"}) with(r, k, s.getString(k));
                return r;
            }
            case "switchService": {
                JSONObject s = data.getJSONObject("switch");
                return with(with(reply("0", ""), "value", s.getString("value")), "sdk", s.getString("sdk"));
            }
            case "systemTimeService":
                return with(reply("0", ""), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(Calendar.getInstance().getTime()));
            case "rankCollectRecordService": {
                if (me == null) return reply("1", "用户不存在");
                Record rec = new Record();
                rec.uid = me.uid;
                rec.rankDefinedName = req.optString("rankDefinedName");
                rec.score = Long.parseLong(req.optString("score"));
                rec.day = day(0);
                records.add(rec);
                return reply("0", "上传成功");
            }
            case "rankService":
            case "rankWithOutPersonService":
                return rank(service, req, me);
            case "definedKeyService":
                if (me == null) return reply("1", "用户不存在");
                keyValues.put(me.uid + "/" + req.optString("key"), Long.parseLong(req.optString("value")));
                return with(with(reply("0", ""), "key", req.optString("key")), "value", req.optString("value"));
            case "chargeService":
            case "consumeService":
                return me == null ? reply("1", "用户不存在") : reply("0", "");
            case "systemCDKEYService": {
                if (me == null) return reply("1", "用户不存在");
                String code = req.optString("code").trim();
                JSONObject codes = data.getJSONObject("redeemCodes");
                if (!codes.has(code)) return reply("1", "兑换码无效");
                if (!me.usedCodes.add(code)) return reply("1", "兑换码已使用");
                return with(reply("0", "兑换成功"), "ok", codes.getString(code));
            }
            case "chatService": {
                if (me == null) return reply("1", "用户不存在");
                // A chat line names its sender in <purple> (the SDK colours it) and goes to the push clients.
                String line = "<purple>" + (me.nickname.isEmpty() ? "" + me.uid : me.nickname) + "</purple>:" + req.optString("message");
                chat.add(new JSONObject().put("msg", line).toString());
                if (push != null) push.send(req.optString("game"), "chat", line, 0);
                return reply("0", "");
            }
            case "userUploadHeadService":
                if (me == null) return reply("1", "用户不存在");
                me.head = "http://cdn.vendor.example/head/" + me.uid + ".jpg";
                return with(reply("0", ""), "ok", me.head);
            default:
                return reply("1", "unknown service " + service);
        }
    }

    private JSONArray login(JSONObject req, String passport) throws Exception {
        String username = req.optString("username");
        Account a;
        if (username.isEmpty()) {
            a = byPassport.get(passport);
            if (a == null) {
                a = newAccount();
                byPassport.put(passport, a);
            }
        } else {
            a = byUsername.get(username);
            if (a == null) return reply("1", "用户不存在");
            if (!a.password.equals(req.optString("password"))) return reply("1", "密码错误");
            byPassport.put(passport, a);
        }
        JSONArray r = account(reply("0", "登录成功"), a, passport);
        JSONObject s = data.getJSONObject("switch");
        with(with(r, "client_switch", s.getString("value")), "sdk_switch", s.getString("sdk"));
        with(r, "chat", new JSONArray(chat).toString());
        return r;
    }

    private JSONArray register(JSONObject req, String passport) throws Exception {
        String username = req.optString("username");
        if (username.isEmpty() || req.optString("password").isEmpty()) return reply("1", "用户名或密码为空");
        if (byUsername.containsKey(username)) return reply("1", "该邮箱已被注册");
        Account a = newAccount();
        a.username = username;
        a.password = req.optString("password");
        byUsername.put(username, a);
        byPassport.put(passport, a);
        return account(reply("0", "注册成功"), a, passport);
    }

    private Account newAccount() {
        Account a = new Account();
        a.uid = nextUid++;
        byUid.put(a.uid, a);
        return a;
    }

    private JSONArray account(JSONArray r, Account a, String passport) throws Exception {
        with(r, "loginAction", false);
        with(r, "uid", String.valueOf(a.uid));
        with(r, "nickname", a.nickname);
        with(r, "head", a.head);
        with(r, "passport", passport);
        with(r, "username", a.username);
        with(r, "nickNameAction", a.nickname.isEmpty());
        with(r, "sex", a.sex);
        with(r, "bindMail", a.bindMail);
        with(r, "lock", "0");
        with(r, "integral", a.integral);
        return r;
    }

    private JSONArray mailList(Account me) throws Exception {
        if (me == null) return reply("1", "用户不存在");
        JSONArray list = new JSONArray();
        JSONArray mails = data.getJSONArray("mails");
        for (int i = 0; i < mails.length(); i++) {
            JSONObject m = mails.getJSONObject(i);
            if (me.readMails.contains(m.getString("id"))) continue;
            list.put(new JSONObject().put("id", m.getString("id")).put("time", day(m.getInt("daysAgo")) + "120000")
                    .put("title", m.getString("title")).put("type", "mail").put("active", m.getString("active")));
        }
        return with(reply("0", ""), "list", list.toString());
    }

    private JSONArray readMail(Account me, String mailId) throws Exception {
        if (me == null) return reply("1", "用户不存在");
        JSONArray mails = data.getJSONArray("mails");
        for (int i = 0; i < mails.length(); i++) {
            JSONObject m = mails.getJSONObject(i);
            if (!m.getString("id").equals(mailId)) continue;
            boolean first = me.readMails.add(mailId);
            if (first) me.integral += m.optInt("integral");
            JSONArray r = with(with(reply("0", ""), "title", m.getString("title")), "content", m.getString("content"));
            for (int g = 1; g <= 8; g++) with(r, "gold" + g, first ? m.optLong("gold" + g) : 0);
            return with(with(r, "item", first ? m.optString("item") : ""), "integral", me.integral);
        }
        return reply("1", "邮件不存在");
    }

    /** Rank lists: "person" ranks players, rankWithOutPersonService ranks each rankDefinedName. */
    private JSONArray rank(String service, JSONObject req, Account me) throws Exception {
        if (req.optString("titleInfo").equals("true")) {
            return with(reply("0", ""), "list", data.getJSONArray("rankTitles").toString());
        }
        String day = day(req.optString("upper").equals("true") ? 1 : 0);
        boolean sum = req.optString("method").equals("sum") || service.equals("rankWithOutPersonService");
        String defined = req.optString("rankDefinedName");
        boolean byName = service.equals("rankWithOutPersonService");
        Map<String, Long> scores = new LinkedHashMap<String, Long>();
        for (Record rec : records) {
            if (!rec.day.equals(day)) continue;
            if (!byName && !defined.isEmpty() && !defined.equals("person") && !defined.equals(rec.rankDefinedName)) continue;
            String key = byName ? rec.rankDefinedName : String.valueOf(rec.uid);
            Long old = scores.get(key);
            scores.put(key, old == null ? rec.score : sum ? old + rec.score : Math.max(old, rec.score));
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<Map.Entry<String, Long>>(scores.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        JSONArray list = new JSONArray();
        int myRank = 0;
        for (int i = 0; i < sorted.size(); i++) {
            String key = sorted.get(i).getKey();
            JSONObject item = new JSONObject().put("score", String.valueOf(sorted.get(i).getValue()));
            if (byName) {
                item.put("nickname", key).put("uid", "").put("head", "");
            } else {
                Account a = byUid.get(Integer.valueOf(key));
                boolean mine = me != null && a.uid == me.uid;
                if (mine) myRank = i + 1;
                item.put("nickname", mine ? "<red>" + a.nickname + "</red>" : a.nickname).put("uid", key).put("head", a.head);
            }
            list.put(item);
        }
        JSONArray r = reply("0", "");
        if (req.optString("lastInfo").equals("true")) {
            Calendar midnight = Calendar.getInstance();
            midnight.add(Calendar.DAY_OF_YEAR, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            long seconds = (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            with(r, "timeToStart", String.valueOf(seconds));
            with(r, "rankDefinedName", defined);
            return with(r, "range", String.valueOf(myRank));
        }
        with(r, "timeMsg", day.equals(day(0)) ? "今日排行" : "昨日排行");
        with(r, "rankScores", myRank == 0 ? "您暂未上榜" : "您当前排名第" + myRank + "名");
        return with(r, "list", list.toString());
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    private static JSONArray reply(String hret, String detail) {
        return with(with(new JSONArray(), "hret", hret), "detail", detail);
    }

    private static JSONArray with(JSONArray reply, String name, Object value) {
        try {
            reply.put(new JSONObject().put("name", name).put("value", value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** Undoes LogUtils.getEncryptedDESData: hex text of DES/ECB/PKCS5 with the client's key. */
    static String decrypt(String hex) throws Exception {
        byte[] enc = new byte[hex.length() / 2];
        for (int i = 0; i < enc.length; i++) {
            enc[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(LogUtils.DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(enc), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** Runs the stand-in alone: java ... com.melrorio.stub.GameServerStandIn [port]. */
    public static void main(String[] args) throws Exception {
        GameServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("game server stand-in on 127.0.0.1:" + s.getPort()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort() + ")");
    }
}
