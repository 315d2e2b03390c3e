// Stand-in for the app's backend: users, sign-in, auth codes, profile, messages, points, withdrawals, friends and the circle.
package lifevideo.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static lifevideo.server.BackendServer.*;

/**
 * Keeps all users, tokens, codes, requests, posts and feedback in static in-memory collections
 * that reset() empties, so nothing outlives the process, unlike a backend that stores its data.
 */
final class Accounts {
    static final class User {
        String id, phone = "", email = "", name, headimg = "/static/img/avatar.png", salt, hash, openid = "", unionid = "", pushid = "";
        int points, balance, ispasswd, logintype;
        long created = now(), oldPhoneOk;
        final Set<String> friends = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>(), pointsLog = new ArrayList<>(), accountLog = new ArrayList<>();
        /** Profile fields set by adid 3 to 6: age, status (work), marriage, family. */
        final JsonObject profile = new JsonObject();
    }

    static final class Code { String code; long created; }

    static final class Request { String from, to; int type; long time; }

    static final Map<String, User> USERS = new LinkedHashMap<>();
    static final Map<String, String> TOKENS = new HashMap<>();
    static final Map<String, Code> CODES = new HashMap<>();
    static final Map<String, String> LAST_CODE = new HashMap<>();
    static final Map<String, String[]> RESET_KEYS = new HashMap<>();
    static final Map<String, byte[]> AVATARS = new HashMap<>();
    static final List<Request> REQUESTS = new ArrayList<>();
    static final List<JsonObject> CIRCLE = new ArrayList<>();
    static final List<String> FEEDBACK = new ArrayList<>();

    static void reset() {
        for (Map<?, ?> m : List.of(USERS, TOKENS, CODES, LAST_CODE, RESET_KEYS, AVATARS)) m.clear();
        REQUESTS.clear();
        CIRCLE.clear();
        FEEDBACK.clear();
    }

    static User byToken(String token) {
        String id = token == null ? null : TOKENS.get(token);
        return id == null ? null : USERS.get(id);
    }

    static User byPhone(String phone) {
        for (User u : USERS.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    static User byEmail(String email) {
        for (User u : USERS.values()) if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 2000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static void setPassword(User u, String password) {
        if (password.length() < 6 || password.length() > 16) fail("密码长度为6-16位");
        u.salt = newId("");
        u.hash = hash(password, u.salt);
        u.ispasswd = 1;
    }

    static boolean checkPassword(User u, String password) { return u.hash != null && u.hash.equals(hash(password, u.salt)); }

    static String token(User u) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        TOKENS.put(t, u.id);
        return t;
    }

    static User create() {
        User u = new User();
        do u.id = String.valueOf(100000 + RANDOM.nextInt(900000)); while (USERS.containsKey(u.id));
        USERS.put(u.id, u);
        return u;
    }

    static void message(User u, int type, int redirect, String content) {
        u.messages.add(0, obj("time", display(now()), "content", content, "redirect", redirect, "messagetype", type, "at", now()));
    }

    static void points(User u, int delta, String des, String videotitle, String orderid) {
        u.points += delta;
        u.pointsLog.add(0, obj("creationdate", now(), "des", des, "money", Math.abs(delta), "expend", Math.abs(delta),
                "incometype", delta < 0 ? "0" : "1", "videotitle", videotitle, "orderid", orderid));
    }

    static JsonObject account(User u, int delta, int paytype, String des, String videotitle, String orderid) {
        u.balance += delta;
        JsonObject e = obj("creationdate", now(), "paymentDes", des, "des", des, "money", Math.abs(delta), "incometype", delta < 0 ? "0" : "1",
                "paytype", paytype, "videotitle", videotitle, "orderid", orderid, "withdrawalvo", obj("flag", 0));
        u.accountLog.add(0, e);
        return e;
    }

    // ---- auth codes ----

    static String target(Req r, boolean mail) {
        String t = r.s(mail ? "email" : "phonenumber").trim();
        if (mail ? !t.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !t.matches("1\\d{10}")) fail(mail ? "邮箱格式不正确" : "手机号格式不正确");
        return t;
    }

    static JsonObject sendCode(Req r, boolean mail) {
        String t = target(r, mail);
        int type = r.i("type");
        User owner = mail ? byEmail(t) : byPhone(t);
        if (type == 1 && owner != null) fail("100", "该账号已注册，请直接登录", null);
        if ((type == 2 || type == 5) && owner == null) fail("该账号未注册");
        if ((type == 3 || type == 4) && owner != null && owner != r.u) fail("该手机号已被其他账号绑定");
        if (type < 1 || type > 5) fail("验证码类型错误");
        Code old = CODES.get(t + "|" + type);
        if (old != null && now() - old.created < 60) fail("验证码已发送，请60秒后再试");
        // The new code is only stored in CODES and LAST_CODE and is never sent by SMS or mail,
        // though the reply still says it was sent.
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.created = now();
        CODES.put(t + "|" + type, c);
        LAST_CODE.put(t, c.code);
        r.msg = "验证码已发送";
        return new JsonObject();
    }

    static void useCode(String target, String code, int... types) {
        for (int type : types) {
            Code c = CODES.get(target + "|" + type);
            if (c != null && c.code.equals(code) && now() - c.created <= 600) { CODES.remove(target + "|" + type); return; }
        }
        fail("验证码错误或已过期");
    }

    static JsonObject resetKey(Req r, boolean mail) {
        String t = target(r, mail);
        useCode(t, r.s("authcode"), 2);
        String key = newId("k");
        RESET_KEYS.put(key, new String[]{t, String.valueOf(now())});
        return obj("key", key);
    }

    static JsonObject resetPassword(Req r, boolean mail) {
        String t = r.s(mail ? "email" : "phonenumber").trim();
        String[] k = RESET_KEYS.get(r.s("key"));
        if (k == null || !k[0].equalsIgnoreCase(t) || now() - Long.parseLong(k[1]) > 1800) fail("验证已失效，请重新获取验证码");
        User u = mail ? byEmail(t) : byPhone(t);
        if (u == null) fail("该账号未注册");
        setPassword(u, r.s("password"));
        RESET_KEYS.remove(r.s("key"));
        r.msg = "密码重置成功";
        return new JsonObject();
    }

    static JsonObject signedIn(Req r, User u, String temp) {
        Videos.mergeGuest(temp.isEmpty() ? r.guest : temp, u);
        return obj("userid", u.id, "token", token(u), "logintype", u.logintype);
    }

    static JsonObject friend(User v, int flag) {
        return obj("userid", v.id, "user", v.name, "name", v.name, "uimg", v.headimg, "phone", v.phone, "flag", flag);
    }

    static Request request(String from, String to) {
        for (Request q : REQUESTS) if (q.from.equals(from) && q.to.equals(to) && q.type == 0) return q;
        return null;
    }

    static User other(Req r) {
        User v = USERS.get(r.s("userid"));
        if (v == null || v == r.u) fail("用户不存在");
        return v;
    }

    static void routes() {
        on("user/authcode", false, r -> sendCode(r, false));
        on("user/mailcode", false, r -> sendCode(r, true));
        on("user/authcode/check", false, r -> resetKey(r, false));
        on("user/mailcode/check", false, r -> resetKey(r, true));
        on("user/password/reset", false, r -> resetPassword(r, false));
        on("user/password/resetByMail", false, r -> resetPassword(r, true));

        on("user/register", false, r -> {
            boolean mail = r.i("registertype") == 2;
            String t = r.s("register").trim();
            if (mail ? !t.contains("@") : !t.matches("1\\d{10}")) fail(mail ? "邮箱格式不正确" : "手机号格式不正确");
            if ((mail ? byEmail(t) : byPhone(t)) != null) fail("100", "该账号已注册，请直接登录", null);
            String password = r.s("password");
            if (password.length() < 6 || password.length() > 16) fail("密码长度为6-16位");
            useCode(t, r.s("authcode"), 1);
            User u = create();
            if (mail) u.email = t; else u.phone = t;
            u.name = "用户" + u.id;
            u.logintype = mail ? 3 : 1;
            setPassword(u, password);
            JsonObject award = seed.getAsJsonObject("newuseraward");
            if (award.get("type").getAsInt() == 2) points(u, award.get("price").getAsInt(), "新用户注册奖励", null, null);
            if (award.get("type").getAsInt() == 1) account(u, award.get("price").getAsInt(), 1, "新用户注册奖励", null, null);
            message(u, 5, 4, "欢迎加入，新用户奖励已发放：" + str(award, "name"));
            JsonObject res = signedIn(r, u, r.s("temporaryid"));
            res.add("award", Videos.notify(award));
            r.msg = "注册成功";
            return res;
        });

        on("user/login", false, r -> {
            String account = r.s("register").trim();
            User u = account.contains("@") ? byEmail(account) : byPhone(account);
            if (u != null && r.has("authcode")) useCode(account, r.s("authcode"), 5);
            else if (u == null || !checkPassword(u, r.s("password"))) fail("账号或密码错误");
            u.logintype = account.contains("@") ? 3 : 1;
            r.msg = "登录成功";
            return signedIn(r, u, r.s("temporaryid"));
        });

        on("user/logout", false, r -> {
            if (r.token != null) TOKENS.remove(r.token);
            return new JsonObject();
        });

        on("user/wechat", false, r -> {
            String openid = r.s("openid"), unionid = r.s("unionid");
            if (openid.isEmpty()) fail("微信授权失败");
            User u = null;
            for (User x : USERS.values()) if ((!unionid.isEmpty() && unionid.equals(x.unionid)) || openid.equals(x.openid)) u = x;
            if (u == null) {
                u = create();
                u.name = r.has("nickname") ? r.s("nickname") : "微信用户";
                u.openid = openid;
                u.unionid = unionid;
            }
            u.logintype = 2;
            if (r.has("headimgdata")) {
                try {
                    AVATARS.put(u.id, Base64.getMimeDecoder().decode(r.s("headimgdata")));
                } catch (IllegalArgumentException e) {
                    fail("头像数据不正确");
                }
                u.headimg = "/static/avatar/" + u.id + ".png";
            }
            r.msg = "登录成功";
            return signedIn(r, u, r.s("temporaryid"));
        });

        on("user/password", true, r -> {
            User u = r.user();
            if (r.i("type") == 1 && !checkPassword(u, r.s("password"))) fail("原密码错误");
            if (r.i("type") != 1 && u.ispasswd == 1) fail("已设置过密码");
            setPassword(u, r.s("newpassword"));
            r.msg = r.i("type") == 1 ? "密码修改成功" : "密码设置成功";
            return new JsonObject();
        });

        on("user/phone/verifyOld", true, r -> {
            User u = r.user();
            String t = target(r, false);
            if (!t.equals(u.phone)) fail("与当前绑定的手机号不一致");
            useCode(t, r.s("authcode"), 4);
            u.oldPhoneOk = now();
            return new JsonObject();
        });

        on("user/phone/bind", true, r -> {
            User u = r.user();
            String t = target(r, false);
            boolean change = "true".equals(r.s("ischange"));
            if (change && now() - u.oldPhoneOk > 600) fail("请先验证原手机号");
            if (!change && !u.phone.isEmpty()) fail("已绑定手机号");
            User owner = byPhone(t);
            if (owner != null) fail(owner == u ? "与当前绑定的手机号相同" : "该手机号已被其他账号绑定");
            useCode(t, r.s("authcode"), change ? 4 : 3);
            u.phone = t;
            u.oldPhoneOk = 0;
            r.msg = change ? "更换手机号成功" : "绑定手机号成功";
            return new JsonObject();
        });

        on("user/profile", true, r -> {
            User u = r.user();
            String value = r.s("phone").trim();
            if (r.i("adid") == 1) {
                if (value.isEmpty() || value.length() > 20) fail("昵称长度为1-20个字");
                u.name = value;
            } else if (r.i("adid") == 2) {
                if (!value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) fail("邮箱格式不正确");
                User owner = byEmail(value);
                if (owner != null && owner != u) fail("该邮箱已被使用");
                u.email = value;
            } else if (r.i("adid") >= 3 && r.i("adid") <= 6) {
                if (value.isEmpty() || value.length() > 20) fail("内容长度为1-20个字");
                u.profile.addProperty(new String[]{"age", "status", "marriage", "family"}[r.i("adid") - 3], value);
            } else fail("不支持的修改项");
            r.msg = "修改成功";
            return obj("adid", r.i("adid"), "value", value);
        });

        on("user/info", true, r -> {
            User u = r.user();
            long date = r.i("date"), time = r.i("time");
            boolean news = u.messages.stream().anyMatch(m -> m.get("at").getAsLong() > date);
            boolean asks = REQUESTS.stream().anyMatch(q -> q.to.equals(u.id) && q.type == 0 && q.time > time);
            JsonObject w = seed.getAsJsonObject("withdraw");
            return obj("userid", u.id, "name", u.name, "headimg", u.headimg, "phone", u.phone.isEmpty() ? null : u.phone, "email", u.email.isEmpty() ? null : u.email,
                    "flag", news ? 1 : 0, "verifyflag", asks ? 1 : 0, "registrationidflag", u.pushid.isEmpty() ? 0 : 1,
                    "avaiintegral", u.points, "avaiaccount", u.balance, "rate", w.get("rate"), "ratetype", w.get("ratetype"),
                    "wechatmin", w.get("wechatmin"), "ispasswd", u.ispasswd, "age", u.profile.get("age"), "status", u.profile.get("status"),
                    "marriage", u.profile.get("marriage"), "family", u.profile.get("family"));
        });

        on("user/pushid", true, r -> {
            r.user().pushid = r.s("registrationid");
            return new JsonObject();
        });

        on("user/withdraw", true, r -> {
            User u = r.user();
            JsonObject w = seed.getAsJsonObject("withdraw");
            int amount = r.i("mode"), fee = r.i("money");
            double rate = w.get("rate").getAsDouble();
            int expected = w.get("ratetype").getAsInt() == 0 ? (int) rate : (int) Math.ceil(amount * rate);
            if (fee != expected) fail("101", "手续费比例已调整", obj("rate", rate, "ratetype", w.get("ratetype"), "wechatmin", w.get("wechatmin")));
            if (amount < w.get("wechatmin").getAsInt() || amount > u.balance || amount - fee < 100) fail("102", "提现最低金额不足或余额不足", null);
            u.openid = u.openid.isEmpty() ? r.s("openid") : u.openid;
            account(u, -amount, 4, "微信提现（手续费" + fee + "分）", null, newId("W"));
            r.msg = "提现申请已提交";
            return obj("avaiaccount", u.balance);
        });

        on("app/version", false, r -> copy(seed.getAsJsonObject("version")));

        on("app/feedback", false, r -> {
            String c = r.s("content").trim();
            if (c.isEmpty() || c.length() > 500) fail("反馈内容为1-500个字");
            FEEDBACK.add(r.owner() + ": " + c);
            r.msg = "反馈成功";
            return new JsonObject();
        });

        on("app/edm", false, r -> {
            List<JsonObject> edm = list(seed.getAsJsonArray("edm").deepCopy());
            edm.removeIf(e -> !shownIn(e, r));
            return obj("edm", edm);
        });
        on("app/hotcity", false, r -> obj("hotcity", seed.get("hotcity").deepCopy()));

        on("msg/list", true, r -> obj("list", page(r.user().messages, r.i("pageno"))));

        on("points/ratio", false, r -> obj("ratio", seed.get("ratio")));

        on("points/convert", true, r -> {
            User u = r.user();
            double ratio = seed.get("ratio").getAsDouble();
            int score = r.i("score"), money = r.i("money");
            JsonObject extra = obj("ratio", ratio);
            if (score <= 0 || score % 10 != 0) fail("0", "兑换积分须为10的整数倍", extra);
            if (score > u.points) fail("0", "可用积分不足", extra);
            if (money != (int) (score * ratio)) fail("0", "兑换比例已调整，请重新兑换", extra);
            points(u, -score, "积分兑换余额", null, null);
            account(u, money, 2, "积分兑换", null, null);
            r.msg = "兑换成功";
            return obj("ratio", ratio, "avaiintegral", u.points, "avaiaccount", u.balance);
        });

        on("points/history", true, r -> {
            List<JsonObject> l = page(r.user().pointsLog, r.i("pageno"));
            if (l.isEmpty()) fail("2", "没有更多记录", null);
            return obj("list", l);
        });

        on("account/history", true, r -> {
            List<JsonObject> l = page(r.user().accountLog, r.i("pageno"));
            if (l.isEmpty()) fail("2", "没有更多记录", null);
            return obj("list", l);
        });

        on("friend/search", true, r -> {
            User u = r.user(), v = byPhone(r.s("phonenumber").trim());
            if (v == null || v == u) fail("没有找到该用户");
            return obj("friendlist", List.of(friend(v, u.friends.contains(v.id) ? 1 : request(u.id, v.id) != null ? 2 : 0)));
        });

        on("friend/contacts", true, r -> {
            User u = r.user();
            List<JsonObject> add = new ArrayList<>(), invite = new ArrayList<>();
            for (JsonObject c : list(r.b.getAsJsonArray("contacts"))) {
                String phone = str(c, "phone").replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
                User v = byPhone(phone);
                if (v == u) continue;
                JsonObject f;
                if (v == null) f = obj("name", str(c, "name"), "phone", phone, "flag", 0);
                else { f = friend(v, u.friends.contains(v.id) ? 2 : request(u.id, v.id) != null ? 1 : 0); f.addProperty("name", str(c, "name")); }
                (v != null && !u.friends.contains(v.id) ? add : invite).add(f);
            }
            return obj("addlist", add, "invitelist", invite);
        });

        on("friend/add", true, r -> {
            User u = r.user(), v = other(r);
            if (u.friends.contains(v.id)) fail("101", "你们已经是好友了", null);
            Request back = request(v.id, u.id);
            if (back != null) {
                back.type = 1;
                u.friends.add(v.id);
                v.friends.add(u.id);
                r.msg = "已添加为好友";
                return new JsonObject();
            }
            Request q = request(u.id, v.id);
            if (q == null) { q = new Request(); q.from = u.id; q.to = v.id; REQUESTS.add(q); }
            q.time = now();
            message(v, 0, 1, u.name + "请求添加你为好友");
            r.msg = "发送成功";
            return new JsonObject();
        });

        on("friend/agree", true, r -> {
            User u = r.user(), v = other(r);
            if (u.friends.contains(v.id)) fail("101", "你们已经是好友了", null);
            Request q = request(v.id, u.id);
            if (q == null) fail("没有该好友请求");
            q.type = 1;
            u.friends.add(v.id);
            v.friends.add(u.id);
            message(v, 0, 0, u.name + "已同意你的好友请求");
            r.msg = "已同意";
            return new JsonObject();
        });

        on("friend/refuse", true, r -> {
            User u = r.user(), v = other(r);
            if (u.friends.contains(v.id)) fail("101", "你们已经是好友了", null);
            Request q = request(v.id, u.id);
            if (q == null) fail("没有该好友请求");
            q.type = 2;
            r.msg = "已拒绝";
            return new JsonObject();
        });

        on("friend/delete", true, r -> {
            User u = r.user(), v = other(r);
            if (!u.friends.remove(v.id)) fail("对方不是你的好友");
            v.friends.remove(u.id);
            r.msg = "删除成功";
            return new JsonObject();
        });

        on("friend/list", true, r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (String id : u.friends) l.add(friend(USERS.get(id), 2));
            boolean asks = REQUESTS.stream().anyMatch(q -> q.to.equals(u.id) && q.type == 0 && q.time > r.i("time"));
            return obj("verifylist", l, "flag", asks ? 1 : 0);
        });

        on("friend/requests", true, r -> {
            User u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (int i = REQUESTS.size() - 1; i >= 0; i--) {
                Request q = REQUESTS.get(i);
                if (!q.to.equals(u.id)) continue;
                User v = USERS.get(q.from);
                int type = q.type == 0 && now() - q.time > 7 * 86400 ? 3 : q.type == 0 && u.friends.contains(v.id) ? 4 : q.type;
                l.add(obj("userid", v.id, "user", v.name, "uimg", v.headimg, "time", display(q.time), "type", type));
            }
            return obj("list", l);
        });

        on("circle/post", true, r -> {
            User u = r.user();
            JsonObject v = Videos.video(r.s("videoid"));
            String comment = r.s("comment").trim();
            if (comment.length() > 140) fail("评论不能超过140个字");
            CIRCLE.add(0, obj("circleid", newId("c"), "userid", u.id, "username", u.name, "userimg", u.headimg, "videoid", str(v, "videoid"),
                    "videoimg", str(v, "videopic"), "videotitle", str(v, "videotitle"), "title", comment, "actionid", r.has("actionid") ? r.s("actionid") : null,
                    "time", now(), "systime", now()));
            r.msg = "分享成功";
            return new JsonObject();
        });

        on("circle/list", true, r -> {
            User u = r.user();
            int type = r.i("type");
            String who = r.has("userid") ? r.s("userid") : u.id;
            if (type == 2 && !who.equals(u.id) && !u.friends.contains(who)) fail("101", "你们还不是好友，不能查看TA的分享", null);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : CIRCLE) {
                String by = str(c, "userid");
                if (type == 0 ? by.equals(u.id) || u.friends.contains(by) : by.equals(type == 1 ? u.id : who)) {
                    JsonObject x = copy(c);
                    x.addProperty("systime", now());
                    l.add(x);
                }
            }
            return obj("list", page(l, r.i("pageno")));
        });
    }
}
