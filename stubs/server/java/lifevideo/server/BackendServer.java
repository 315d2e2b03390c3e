// Stand-in for the app's backend: a small HTTP server (com.sun.net.httpserver) with its state in memory, seeded from server/seed.json.
package lifevideo.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final int PAGE = 10;
    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, Boolean> LOGIN = new HashMap<>();
    static JsonObject seed;
    static long clockShift;
    private static HttpServer http;

    interface Route { JsonObject run(Req r) throws Exception; }

    /** A rejected request: succ "1" when the code is "0", else a business code under succ "0". */
    static final class Fail extends RuntimeException {
        final String code;
        final JsonObject extra;
        Fail(String code, String msg, JsonObject extra) { super(msg); this.code = code; this.extra = extra; }
    }

    static final class Unauthorized extends RuntimeException { }

    static final class Req {
        final JsonObject b;
        final Accounts.User u;
        final String guest, token;
        String msg = "操作成功";
        Req(JsonObject b, Accounts.User u, String guest, String token) { this.b = b; this.u = u; this.guest = guest; this.token = token; }
        String s(String k) { return str(b, k); }
        int i(String k) { return num(b, k); }
        boolean has(String k) { return !s(k).isEmpty(); }
        Accounts.User user() { if (u == null) throw new Unauthorized(); return u; }
        String owner() { return u != null ? u.id : guest; }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8960);
        System.out.println("backend stand-in on http://127.0.0.1:" + http.getAddress().getPort() + "/api/");
    }

    public static synchronized void start(int port) throws IOException {
        if (http != null) return;
        if (ROUTES.isEmpty()) { Accounts.routes(); Videos.routes(); Shop.routes(); }
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", BackendServer::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static synchronized void reset() throws IOException {
        try (InputStream in = resource("seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        clockShift = 0;
        Accounts.reset();
        Videos.reset();
        Shop.reset();
    }

    static InputStream resource(String name) {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("server/" + name);
        return in != null ? in : BackendServer.class.getClassLoader().getResourceAsStream(name);
    }

    static void on(String path, boolean login, Route r) {
        ROUTES.put("/api/" + path, r);
        LOGIN.put("/api/" + path, login);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            byte[] avatar = path.startsWith("/static/avatar/") ? Accounts.AVATARS.get(path.substring(15).replace(".png", "")) : null;
            if (avatar != null) { send(ex, 200, "image/png", avatar); return; }
            JsonObject action = path.startsWith("/page/rules/") ? Videos.ACTIONS.get(path.substring(12)) : null;
            if (action != null) {
                send(ex, 200, mime(".html"), ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>活动规则</title></head>\n<body><h3>"
                        + str(action, "title") + "</h3><p>" + str(action, "rules") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/static/") && !path.contains("..")) {
                try (InputStream in = resource(path.substring(1))) {
                    if (in == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, mime(path), in.readAllBytes());
                }
                return;
            }
            JsonElement out;
            synchronized (BackendServer.class) {
                if (path.equals("/sns/oauth2/access_token")) {
                    // Any non-empty code is accepted here, and the secret and grant_type
                    // parameters are never read. The openid comes only from a hash of the appid,
                    // so every login through one appid gets the same openid. The WeChat endpoint
                    // instead checks the code against the app's secret, gives each user their own
                    // openid, and also returns refresh_token and scope, which this stub leaves
                    // out.
                    if (q.getOrDefault("code", "").isEmpty()) out = obj("errcode", 40029, "errmsg", "invalid code");
                    else {
                        String openid = "wx_" + Accounts.sha256(q.getOrDefault("appid", "")).substring(0, 16);
                        out = obj("access_token", "at_" + openid, "openid", openid, "expires_in", 7200);
                    }
                } else if (path.equals("/sns/userinfo")) {
                    String openid = q.getOrDefault("openid", "");
                    // Any access_token equal to "at_" plus the openid passes here, and the
                    // nickname is built from the openid's last four characters. WeChat's userinfo
                    // instead checks a token it issued and returns the user's real profile,
                    // including fields such as sex and city that this stub never sends.
                    if (openid.isEmpty() || !("at_" + openid).equals(q.get("access_token"))) out = obj("errcode", 40001, "errmsg", "invalid credential");
                    else out = obj("openid", openid, "unionid", "un_" + openid, "nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)),
                            "headimgurl", "/static/img/avatar.png");
                } else if (path.startsWith("/dev/")) {
                    out = dev(path, q);
                } else {
                    out = api(ex, path);
                }
            }
            if (out == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            int status = out.isJsonObject() && out.getAsJsonObject().has("_status") ? out.getAsJsonObject().remove("_status").getAsInt() : 200;
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(urls(out, base)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonElement api(HttpExchange ex, String path) throws Exception {
        Route route = ROUTES.get(path);
        if (route == null) return null;
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return obj("_status", 400, "succ", "1", "msg", "请求格式错误", "result", obj("code", "0"));
        }
        String token = ex.getRequestHeaders().getFirst("X-Token"), guest = ex.getRequestHeaders().getFirst("X-Temp-User-Id");
        Accounts.User u = Accounts.byToken(token);
        Req r = new Req(body, u, guest == null || guest.isEmpty() ? "guest_" + ex.getRequestHeaders().getFirst("X-Device-Id") : guest, token);
        try {
            if (LOGIN.get(path) && u == null) throw new Unauthorized();
            JsonObject res = route.run(r);
            if (!res.has("code")) res.addProperty("code", "1");
            return obj("succ", "0", "msg", r.msg, "result", res);
        } catch (Fail f) {
            JsonObject res = f.extra != null ? f.extra : new JsonObject();
            res.addProperty("code", f.code);
            return obj("succ", f.code.equals("0") ? "1" : "0", "msg", f.getMessage(), "result", res);
        } catch (Unauthorized e) {
            return obj("_status", 401, "succ", "1", "msg", "登录已失效，请重新登录", "result", obj("code", "401"));
        } catch (RuntimeException e) {
            return obj("_status", 400, "succ", "1", "msg", "请求参数错误", "result", obj("code", "0"));
        }
    }

    private static JsonElement dev(String path, Map<String, String> q) throws IOException {
        if (path.equals("/dev/lastcode")) {
            String code = Accounts.LAST_CODE.get(q.getOrDefault("target", ""));
            return code == null ? obj("_status", 404, "code", "") : obj("target", q.get("target"), "code", code);
        }
        if (path.equals("/dev/reset")) { reset(); return obj("ok", true); }
        if (path.equals("/dev/clock")) { clockShift += Long.parseLong(q.getOrDefault("add", "0")); return obj("now", now()); }
        if (path.startsWith("/dev/pay/")) return Shop.gatewayPaid(path.substring(9));
        if (path.startsWith("/dev/ship/")) return Shop.ship(path.substring(10));
        return null;
    }

    // ---- helpers ----

    static long now() { return System.currentTimeMillis() / 1000 + clockShift; }

    static String display(long secs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000)); }

    static String newId(String prefix) { return prefix + Long.toString(Math.abs(RANDOM.nextLong()), 36); }

    static JsonObject fail(String msg) { throw new Fail("0", msg, null); }

    static JsonObject fail(String code, String msg, JsonObject extra) { throw new Fail(code, msg, extra); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(json(x)); return a; }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Whether an entry is shown where the request says it is: entries without "cities" everywhere, the rest in the cities or provinces they name. */
    static boolean shownIn(JsonObject o, Req r) {
        if (!o.has("cities")) return true;
        String city = r.s("cityname").replaceAll("市$", ""), province = r.s("provincename").replaceAll("省$", "");
        for (JsonElement c : o.getAsJsonArray("cities")) {
            String place = c.getAsString().replaceAll("[市省]$", "");
            if (place.equals(city) || place.equals(province)) return true;
        }
        return false;
    }

    static int num(JsonObject o, String k) {
        String s = str(o, k);
        try { return s.isEmpty() ? 0 : (int) Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject copy(JsonObject o) { return o.deepCopy(); }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static <T> List<T> page(List<T> all, int pageno) {
        int from = Math.max(0, (Math.max(pageno, 1) - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** Points every "/static/..." string back at this server. */
    private static JsonElement urls(JsonElement e, String base) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(urls(en.getValue(), base));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, urls(a.get(i), base)); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) return new JsonPrimitive(base + e.getAsString());
        return e;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String mime(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
