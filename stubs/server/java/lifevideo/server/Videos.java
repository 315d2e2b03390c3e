// Stand-in for the app's backend: videos, plays, the quiz, prizes, favourites, history, ratings and activities.
package lifevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lifevideo.server.Accounts.User;

import static lifevideo.server.BackendServer.*;

final class Videos {
    static final int PLAYING = 0, ANSWERING = 1, PASSED = 2, CONTINUE = 3, AWARD = 4, DONE = 5, FAILED = 6, ABANDONED = 7, NORMAL = 8;
    static final String[] PRIVATE = {"questions", "continue", "awards", "rule", "pid", "maxwrong", "maxtries", "label"};

    static final class Play {
        String id, videoid, actionid, owner;
        int status, qi, wrong, pending;
        long created = now(), served, deadline;
        boolean hidden;
    }

    static final Map<String, JsonObject> VIDEOS = new LinkedHashMap<>(), ACTIONS = new LinkedHashMap<>(), STOCK_AWARDS = new HashMap<>();
    static final Map<String, Integer> STOCK = new HashMap<>();
    static final Map<String, Play> PLAYS = new LinkedHashMap<>();
    static final Map<String, Map<String, String>> COLLECTS = new HashMap<>();
    static final Map<String, Map<String, JsonObject>> COMMENTS = new HashMap<>();
    static final Map<String, String> PROFILE = new HashMap<>();
    static final Map<String, List<JsonObject>> PRIZES = new HashMap<>();
    static final Map<String, Map<String, Integer>> INTEGRAL = new HashMap<>();
    static final Map<String, List<JsonObject>> INTEGRAL_LOG = new HashMap<>();
    static final Map<String, List<JsonObject>> WINS = new HashMap<>();

    static void reset() {
        for (Map<?, ?> m : List.of(VIDEOS, ACTIONS, STOCK_AWARDS, STOCK, PLAYS, COLLECTS, COMMENTS, PROFILE, PRIZES, INTEGRAL, INTEGRAL_LOG, WINS)) m.clear();
        for (JsonObject v : list(seed.getAsJsonArray("videos"))) {
            VIDEOS.put(str(v, "videoid"), v);
            for (JsonObject a : list(v.getAsJsonArray("awards"))) { STOCK.put(str(a, "awardid"), num(a, "count")); STOCK_AWARDS.put(str(a, "awardid"), a); }
        }
        for (JsonObject a : list(seed.getAsJsonArray("actions"))) {
            a = copy(a);
            a.addProperty("starttime", now() + num(a, "startdays") * 86400L);
            a.addProperty("endtime", now() + num(a, "enddays") * 86400L);
            ACTIONS.put(str(a, "actionid"), a);
        }
    }

    static JsonObject video(String id) {
        JsonObject v = VIDEOS.get(id);
        if (v == null) fail("视频不存在");
        return v;
    }

    /** The public VideoItem of a video: no answers, no pool. */
    static JsonObject item(JsonObject v) {
        JsonObject o = copy(v);
        for (String k : PRIVATE) o.remove(k);
        o.addProperty("flag", poolLeft(v) ? 0 : 1);
        return o;
    }

    static List<JsonObject> items(List<JsonObject> vs) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : vs) l.add(item(v));
        return l;
    }

    static boolean poolLeft(JsonObject v) {
        for (JsonObject a : list(v.getAsJsonArray("awards"))) if (STOCK.get(str(a, "awardid")) > 0) return true;
        return !v.has("awards") || v.getAsJsonArray("awards").size() == 0;
    }

    /** One prize of each kind (1 cash, 2 points, any other type goods): the first of its kind still in stock. */
    static List<JsonObject> pool(JsonObject v, Play p) {
        List<JsonObject> l = new ArrayList<>();
        Set<Integer> kinds = new HashSet<>();
        for (JsonObject a : list(v.getAsJsonArray("awards"))) {
            int left = STOCK.get(str(a, "awardid"));
            if (left <= 0 || !kinds.add(num(a, "type") == 1 || num(a, "type") == 2 ? num(a, "type") : 0)) continue;
            JsonObject g = copy(a);
            g.remove("url");
            g.addProperty("count", left);
            g.addProperty("playid", p.id);
            l.add(g);
        }
        return l;
    }

    static List<JsonObject> questions(JsonObject v, String key, String owner) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : list(v.getAsJsonArray(key))) {
            JsonObject o = copy(q);
            o.remove("correct");
            String mine = PROFILE.get(owner + "|" + str(q, "qid"));
            for (JsonObject a : list(o.getAsJsonArray("aws"))) {
                a.addProperty("qid", str(q, "qid"));
                a.addProperty("flag", str(a, "answerid").equals(mine) ? 1 : 0);
            }
            l.add(o);
        }
        return l;
    }

    static String videoOf(Req r) {
        String id = r.s("videoid");
        video(id);
        return id;
    }

    static Play play(Req r) {
        Play p = PLAYS.get(r.s("playid"));
        if (p == null || !p.owner.equals(r.owner())) fail("播放记录不存在");
        return p;
    }

    static String actionOf(JsonObject v, Play p) {
        String a = p != null && p.actionid != null ? p.actionid : str(v, "actionid");
        JsonObject act = ACTIONS.get(a);
        return act != null && act.get("starttime").getAsLong() <= now() && now() <= act.get("endtime").getAsLong() ? a : null;
    }

    static void mergeGuest(String guest, User u) {
        for (Play p : PLAYS.values()) if (p.owner.equals(guest)) {
            p.owner = u.id;
            credit(u, p, p.pending);
            p.pending = 0;
        }
        for (String k : new ArrayList<>(PROFILE.keySet())) if (k.startsWith(guest + "|")) PROFILE.put(u.id + k.substring(guest.length()), PROFILE.remove(k));
    }

    static void credit(User u, Play p, int score) {
        if (score <= 0) return;
        JsonObject v = VIDEOS.get(p.videoid);
        Accounts.points(u, score, "答题奖励", str(v, "videotitle"), null);
        String a = actionOf(v, p);
        if (a == null) return;
        INTEGRAL.computeIfAbsent(a, k -> new HashMap<>()).merge(u.id, score, Integer::sum);
        INTEGRAL_LOG.computeIfAbsent(a + "|" + u.id, k -> new ArrayList<>())
                .add(0, obj("videotitle", str(v, "videotitle"), "type", 1, "integral", score, "date", display(now())));
    }

    static JsonObject urls(JsonObject v, JsonObject res) {
        for (String k : new String[]{"videohigher", "videonormal", "videolower"}) res.addProperty(k, str(v, k));
        return res;
    }

    static JsonObject start(Req r, String actionid) {
        JsonObject v = video(videoOf(r));
        if (actionid != null && r.u == null) fail("105", "参与活动需要先登录", null);
        Play old = PLAYS.get(r.s("playid"));
        if (old == null && actionid != null) old = open(r.owner(), str(v, "videoid"));
        if (old != null && !old.hidden && old.owner.equals(r.owner()) && old.videoid.equals(str(v, "videoid"))) {
            if (old.status == PLAYING) return urls(v, obj("code", "101", "playid", old.id, "videoid", old.videoid, "status", 0));
            if (old.status == ANSWERING)
                return urls(v, obj("code", "102", "playid", old.id, "videoid", old.videoid, "status", 1,
                        "qts", List.of(questions(v, "questions", old.owner).get(old.qi))));
            if (old.status == PASSED || old.status == CONTINUE)
                return urls(v, obj("code", "103", "playid", old.id, "videoid", old.videoid, "status", 2, "qts", questions(v, "continue", old.owner)));
            if (old.status == AWARD && now() <= old.deadline)
                return urls(v, obj("code", "104", "playid", old.id, "videoid", old.videoid, "status", 4, "avlist", pool(v, old)));
        }
        Play p = new Play();
        p.id = newId("p");
        p.videoid = str(v, "videoid");
        p.owner = r.owner();
        p.actionid = actionid;
        p.status = PLAYING;
        PLAYS.put(p.id, p);
        return urls(v, obj("playid", p.id, "videoid", p.videoid, "status", 0));
    }

    /** The last play of this video still under way (the one a campaign video's detail hands out). */
    static Play open(String owner, String videoid) {
        Play last = null;
        for (Play p : PLAYS.values()) if (p.owner.equals(owner) && p.videoid.equals(videoid) && p.status <= AWARD) last = p;
        return last;
    }

    static JsonObject passed(JsonObject v, Play p) {
        if (p.status == ANSWERING && v.has("continue") && v.getAsJsonArray("continue").size() > 0) {
            p.status = PASSED;
            return obj("playid", p.id, "videoid", p.videoid, "status", 2, "avlist", pool(v, p), "qts", questions(v, "continue", p.owner));
        }
        p.status = AWARD;
        p.deadline = now() + 1800;
        return obj("playid", p.id, "videoid", p.videoid, "status", 4, "avlist", pool(v, p));
    }

    static boolean right(JsonObject q, String answer, String owner) {
        if (answer == null || answer.isEmpty() || answer.equals("-1")) return false;
        if (num(q, "type") == 1) { PROFILE.put(owner + "|" + str(q, "qid"), answer); return true; }
        List<String> want = new ArrayList<>(List.of(str(q, "correct").split("\\|"))), got = new ArrayList<>(List.of(answer.split("\\|")));
        want.sort(null);
        got.sort(null);
        return want.equals(got);
    }

    static void score(Req r, Play p, int s) {
        if (r.u != null) credit(r.u, p, s); else p.pending += s;
    }

    static JsonObject answer(Req r) {
        Play p = play(r);
        JsonObject v = VIDEOS.get(p.videoid);
        JsonArray qids = r.b.getAsJsonArray("qids"), answers = r.b.getAsJsonArray("answerids");
        if (qids == null || answers == null || qids.size() != answers.size() || qids.size() == 0) fail("答案不完整");
        int maxwrong = num(v, "maxwrong");
        if (r.i("status") == 3) {
            if (p.status != PASSED && p.status != CONTINUE) fail("本轮答题已结束");
            if (r.u == null) fail("请先登录后继续答题");
            List<JsonObject> qs = list(v.getAsJsonArray("continue"));
            int limit = 10;
            for (JsonObject q : qs) limit += num(q, "time");
            if (p.status == CONTINUE && now() - p.served > limit) { p.status = FAILED; fail("109", "本次答题超时", null); }
            int wrong = 0, s = 0;
            for (JsonObject q : qs) {
                int i = -1;
                for (int k = 0; k < qids.size(); k++) if (qids.get(k).getAsString().equals(str(q, "qid"))) i = k;
                if (i >= 0 && right(q, answers.get(i).getAsString(), p.owner)) s += num(q, "score"); else wrong++;
            }
            if (wrong > maxwrong) { p.status = FAILED; fail("104", "很遗憾您未获得奖励", obj("playid", p.id, "videoid", p.videoid, "status", 3)); }
            score(r, p, s);
            p.status = CONTINUE;
            return passed(v, p);
        }
        if (p.status != ANSWERING) fail("本轮答题已结束");
        JsonObject q = list(v.getAsJsonArray("questions")).get(p.qi);
        if (!str(q, "qid").equals(qids.get(0).getAsString())) fail("题目不匹配");
        if (now() - p.served > num(q, "time") + 10) { p.status = FAILED; fail("109", "本次答题超时", null); }
        boolean ok = right(q, answers.get(0).getAsString(), p.owner);
        if (ok) score(r, p, num(q, "score")); else p.wrong++;
        if (p.wrong > maxwrong) { p.status = FAILED; fail("103", "答错题目过多，请重新观看视频", obj("playid", p.id, "videoid", p.videoid, "status", 1)); }
        p.qi++;
        if (p.qi >= v.getAsJsonArray("questions").size()) return passed(v, p);
        p.served = now();
        r.msg = ok ? "回答正确" : "回答错误";
        return obj("code", ok ? "1" : "106", "playid", p.id, "videoid", p.videoid, "status", 1,
                "qts", List.of(questions(v, "questions", p.owner).get(p.qi)));
    }

    static JsonObject prize(User u, JsonObject goods, String playid, String videoid, String videotitle) {
        int type = num(goods, "type");
        JsonObject g = copy(goods);
        g.remove("url");
        g.remove("rank");
        g.addProperty("playid", playid);
        JsonObject a = obj("playid", playid, "playId", playid, "videoid", videoid, "videotitle", videotitle, "awardid", str(goods, "awardid"),
                "name", str(goods, "name"), "award", g, "type", type, "taketype", type == 1 || type == 2 ? 4 : type == 3 || type == 5 ? type : 0,
                "flag", type == 1 || type == 2 ? 1 : 0, "time", now());
        PRIZES.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, a);
        if (type == 1) Accounts.account(u, num(goods, "price"), 1, "获得现金奖励", videotitle, null);
        if (type == 2) Accounts.points(u, num(goods, "price"), "获得积分奖励", videotitle, null);
        if (type == 3) a.addProperty("orderid", Shop.awardOrder(u, a));
        return a;
    }

    static JsonObject prizeOf(User u, String playid) {
        for (JsonObject a : PRIZES.getOrDefault(u.id, List.of())) if (str(a, "playid").equals(playid)) return a;
        return fail("没有该奖励");
    }

    /** NotifyAward: a cash price in yuan, points as a count. */
    static JsonObject notify(JsonObject goods) {
        int type = num(goods, "type"), price = num(goods, "price");
        return obj("type", type, "price", type == 1 ? String.format("%d.%02d", price / 100, price % 100) : String.valueOf(price),
                "name", str(goods, "name"), "img", str(goods, "img"), "awardid", str(goods, "awardid"));
    }

    // ---- activities ----

    static JsonObject action(String id) {
        JsonObject a = ACTIONS.get(id);
        if (a == null) fail("活动不存在");
        settle(a);
        return a;
    }

    static int sort(JsonObject a) {
        return now() < a.get("starttime").getAsLong() ? 2 : now() <= a.get("endtime").getAsLong() ? 1 : 3;
    }

    static List<Map.Entry<String, Integer>> ranking(String actionid) {
        List<Map.Entry<String, Integer>> l = new ArrayList<>(INTEGRAL.getOrDefault(actionid, Map.of()).entrySet());
        l.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()));
        return l;
    }

    static void settle(JsonObject a) {
        String id = str(a, "actionid");
        if (sort(a) != 3 || WINS.containsKey(id)) return;
        List<JsonObject> wins = new ArrayList<>();
        List<Map.Entry<String, Integer>> rank = ranking(id);
        for (JsonObject g : list(a.getAsJsonArray("awards"))) {
            int n = num(g, "rank");
            if (n < 1 || n > rank.size()) continue;
            wins.add(obj("userid", rank.get(n - 1).getKey(), "rank", n, "award", copy(g), "orderid", newId("A"), "claimed", false, "seen", false));
        }
        WINS.put(id, wins);
    }

    static JsonObject charts(Req r, String actionid, boolean friendsOnly) {
        List<JsonObject> all = new ArrayList<>(), friends = new ArrayList<>();
        int myRank = 0, n = 0;
        for (Map.Entry<String, Integer> e : ranking(actionid)) {
            User u = Accounts.USERS.get(e.getKey());
            JsonObject c = obj("userid", u.id, "user", u.name, "img", u.headimg, "rank", ++n, "integral", e.getValue());
            if (r.u == u) myRank = n;
            all.add(c);
            if (r.u != null && (r.u == u || r.u.friends.contains(u.id))) friends.add(c);
        }
        int mine = r.u == null ? 0 : INTEGRAL.getOrDefault(actionid, Map.of()).getOrDefault(r.u.id, 0);
        return obj("charts", friendsOnly ? friends : all, "friendcharts", friends, "rank", myRank, "total", mine, "pagesize", all.size());
    }

    static JsonObject ratings(JsonObject v, Req r) {
        String id = str(v, "videoid");
        Map<String, JsonObject> cs = COMMENTS.getOrDefault(id, Map.of());
        double star = 0;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : cs.values()) {
            star += num(c, "star");
            for (JsonElement l : c.getAsJsonArray("lableids")) counts.merge(l.getAsString(), 1, Integer::sum);
        }
        List<JsonObject> total = new ArrayList<>();
        for (JsonObject l : list(seed.getAsJsonArray("labels")))
            if (counts.containsKey(str(l, "lableid"))) total.add(obj("lableid", l.get("lableid"), "lablename", str(l, "lablename"), "type", l.get("type"), "count", counts.get(str(l, "lableid"))));
        boolean mine = r.u != null && cs.containsKey(r.u.id);
        boolean collected = r.u != null && COLLECTS.getOrDefault(r.u.id, Map.of()).containsKey(id);
        return obj("star", cs.isEmpty() ? 0 : Math.round(star / cs.size() * 10) / 10.0, "labletotal", total, "commentedflag", mine ? 1 : 0,
                "commentflag", r.u == null ? 1 : 0, "collectflag", collected ? "1" : "0", "label", v.has("label") ? v.get("label") : new JsonArray(),
                "rule", v.get("rule"));
    }

    static JsonObject collect(Req r, boolean on) {
        String id = videoOf(r);
        Map<String, String> m = COLLECTS.computeIfAbsent(r.user().id, k -> new LinkedHashMap<>());
        if (on) { m.remove(id); m.put(id, r.s("actionid")); } else m.remove(id);
        r.msg = on ? "收藏成功" : "已取消收藏";
        return obj("collectflag", on ? "1" : "0");
    }

    static List<JsonObject> videosOf(String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : VIDEOS.values()) if (str(v, field).equals(value)) l.add(v);
        return l;
    }

    static List<JsonObject> videosOf(String field, String value, Req r) {
        List<JsonObject> l = videosOf(field, value);
        l.removeIf(v -> !shownIn(v, r));
        return l;
    }

    static List<JsonObject> banners(int channelid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : list(seed.getAsJsonArray("banners"))) if (num(b, "channelid") == channelid) { b = copy(b); b.remove("awardurl"); l.add(b); }
        return l;
    }

    static void routes() {
        on("video/home", false, r -> {
            List<JsonObject> home = new ArrayList<>();
            for (JsonObject v : page(videosOf("actionid", "", r), r.i("pageno"))) {
                JsonObject h = item(v);
                h.addProperty("id", str(v, "videoid"));
                h.add("photo", json(List.of(str(v, "videopic"))));
                home.add(h);
            }
            return obj("code", 1, "home", home);
        });

        on("video/channels", false, r -> {
            JsonArray ch = seed.getAsJsonArray("channels");
            int first = num(ch.get(0).getAsJsonObject(), "channelid");
            return obj("channel", ch.deepCopy(), "banner", banners(first), "video", items(page(videosOf("channelid", String.valueOf(first), r), 1)));
        });

        on("video/list", false, r -> obj("code", 1, "banner", r.i("pageno") <= 1 ? banners(r.i("channelid")) : List.of(),
                "video", items(page(videosOf("channelid", r.s("channelid"), r), r.i("pageno")))));

        on("video/search", false, r -> {
            String k = r.s("keyword").trim();
            if (k.isEmpty()) fail("请输入搜索内容");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : VIDEOS.values()) if (str(v, "videotitle").contains(k)) l.add(v);
            return obj("code", 1, "banner", List.of(), "video", items(page(l, r.i("pageno"))));
        });

        on("video/detail", false, r -> {
            JsonObject v = video(videoOf(r)), res = ratings(v, r);
            res.add("video", item(v));
            List<JsonObject> more = videosOf("channelid", str(v, "channelid"));
            more.remove(v);
            res.add("videos", json(items(more)));
            if (v.has("pid")) res.add("product", Shop.productJson(str(v, "pid"), r.u));
            return res;
        });

        on("video/play/start", false, r -> start(r, null));
        on("action/video/play", false, r -> {
            JsonObject a = action(r.s("actionid"));
            if (sort(a) == 2) fail("666", "活动未开始", null);
            if (sort(a) == 3) return urls(video(videoOf(r)), obj("code", "888"));
            return start(r, r.s("actionid"));
        });

        on("video/play/normal", false, r -> {
            JsonObject v = video(videoOf(r));
            Play p = new Play();
            p.id = newId("p");
            p.videoid = str(v, "videoid");
            p.owner = r.owner();
                p.status = NORMAL;
            PLAYS.put(p.id, p);
            return urls(v, obj("playid", p.id));
        });

        on("video/play/complete", false, r -> {
            Play p = play(r);
            JsonObject v = VIDEOS.get(p.videoid);
            if (p.status != PLAYING && p.status != ANSWERING) fail("本次播放已结束");
            if (v.getAsJsonArray("questions") == null || v.getAsJsonArray("questions").size() == 0) fail("本视频没有答题");
            int tries = 0;
            for (Play x : PLAYS.values()) {
                if (x.owner.equals(p.owner) && x.videoid.equals(p.videoid) && x.status == DONE) fail("101", "本视频已经获取奖励", null);
                if (x.owner.equals(p.owner) && x.videoid.equals(p.videoid) && x.status == FAILED) tries++;
            }
            if (tries >= Math.max(1, num(v, "maxtries"))) fail("102", "答题次数达上限", null);
            if (p.status == PLAYING) { p.status = ANSWERING; p.served = now(); }
            return obj("playid", p.id, "videoid", p.videoid, "status", 1, "qts", List.of(questions(v, "questions", p.owner).get(p.qi)));
        });

        on("video/answer", false, Videos::answer);

        on("video/answer/continue", true, r -> {
            Play p = play(r);
            if (p.status != PASSED && p.status != CONTINUE) fail("当前不能继续答题");
            p.status = CONTINUE;
            p.served = now();
            return obj("playid", p.id, "videoid", p.videoid, "status", 3, "qts", questions(VIDEOS.get(p.videoid), "continue", p.owner));
        });

        on("video/play/abandon", false, r -> {
            Play p = play(r);
            if (p.status <= CONTINUE) p.status = ABANDONED;
            return new JsonObject();
        });

        on("video/award/claim", true, r -> {
            User u = r.user();
            Play p = play(r);
            JsonObject v = VIDEOS.get(p.videoid);
            if (u.phone.isEmpty()) fail("111", "领奖前请先绑定手机号", null);
            if (p.status == DONE) fail("101", "本视频已经获取奖励", null);
            if (p.status != AWARD) fail("当前不能领奖");
            if (now() > p.deadline) { p.status = FAILED; fail("109", "领奖超时", null); }
            JsonObject goods = STOCK_AWARDS.get(r.s("awardid"));
            if (goods == null || !v.getAsJsonArray("awards").contains(goods)) fail("奖品不存在");
            if (STOCK.get(str(goods, "awardid")) <= 0) {
                if (pool(v, p).isEmpty()) { p.status = FAILED; fail("108", "奖品已被领取完毕", null); }
                fail("888", "该奖品已被领完，请选择其他奖品", null);
            }
            STOCK.merge(str(goods, "awardid"), -1, Integer::sum);
            p.status = DONE;
            String a = actionOf(v, p);
            JsonObject prize = prize(u, goods, p.id, p.videoid, str(v, "videotitle"));
            Accounts.message(u, a != null ? 6 : 1, num(goods, "type") == 1 ? 2 : num(goods, "type") == 2 ? 4 : 3, "恭喜您在《" + str(v, "videotitle") + "》中获得" + str(goods, "name"));
            JsonObject res = obj("playid", p.id, "videoid", p.videoid, "orderid", prize.get("orderid"), "avaiaccount", u.balance, "sav", PRIZES.get(u.id).size() == 1 ? notify(goods) : null, "status", 5);
            if (a != null) {
                JsonObject c = charts(r, a, false);
                res.addProperty("rankmsg", "您当前在活动中排名第" + num(c, "rank") + "名");
            }
            r.msg = "领奖成功";
            return res;
        });

        on("award/url", false, r -> {
            if (r.i("type") == 2) {
                for (JsonObject b : list(seed.getAsJsonArray("banners")))
                    if (str(b, "bannerid").equals(r.s("id"))) {
                        if (num(b, "type") == 1) r.user();
                        return obj("url", str(b, "awardurl").isEmpty() ? str(b, "url") : str(b, "awardurl"));
                    }
                fail("活动不存在");
            }
            for (JsonObject a : PRIZES.getOrDefault(r.user().id, List.of()))
                if (str(a, "awardid").equals(r.s("id")) && num(a, "taketype") == 5) {
                    a.addProperty("flag", 1);
                    JsonObject g = STOCK_AWARDS.get(r.s("id"));
                    for (JsonObject act : ACTIONS.values()) for (JsonObject x : list(act.getAsJsonArray("awards"))) if (str(x, "awardid").equals(r.s("id"))) g = x;
                    return obj("url", str(g, "url"));
                }
            return fail("没有该奖励");
        });

        on("award/list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : PRIZES.getOrDefault(r.user().id, List.of())) if (r.i("type") != 2 || num(a, "flag") != 0) l.add(a);
            List<JsonObject> pg = page(l, r.i("pageno"));
            return obj("list", pg.isEmpty() && r.i("pageno") > 1 ? null : pg);
        });

        on("award/order", true, r -> Shop.saveAwardOrder(r, prizeOf(r.user(), r.s("playid"))));

        on("video/share", false, r -> {
            JsonObject v = video(videoOf(r));
            return obj("code", 1, "url", "/static/page/share.html?videoid=" + str(v, "videoid"), "icon", str(v, "videopic"));
        });

        on("action/share", false, r -> {
            JsonObject v = video(videoOf(r));
            action(r.s("actionid"));
            return obj("code", 1, "url", "/static/page/share.html?videoid=" + str(v, "videoid") + "&actionid=" + r.s("actionid"), "icon", str(v, "videopic"));
        });

        on("video/collect", true, r -> collect(r, true));
        on("video/uncollect", true, r -> collect(r, false));
        on("video/collect/cancel", true, r -> { collect(r, false); r.msg = "删除成功"; return new JsonObject(); });

        on("video/collect/list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : COLLECTS.getOrDefault(r.user().id, Map.of()).keySet()) l.add(0, item(VIDEOS.get(id)));
            return obj("video", page(l, r.i("pageno")));
        });

        on("video/history", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            List<Play> ps = new ArrayList<>(PLAYS.values());
            for (int i = ps.size() - 1; i >= 0; i--) {
                Play p = ps.get(i);
                if (!p.owner.equals(r.owner()) || p.hidden || seen.contains(p.videoid)) continue;
                seen.add(p.videoid);
                l.add(obj("playid", p.id, "playcreatetime", p.created, "status", p.status, "video", item(VIDEOS.get(p.videoid))));
            }
            List<JsonObject> pg = page(l, r.i("pageno"));
            if (pg.isEmpty()) fail("0", "没有更多播放记录", null);
            return obj("systemtime", now(), "play", pg);
        });

        on("video/history/delete", false, r -> {
            int n = 0;
            for (Play p : PLAYS.values()) if (p.owner.equals(r.owner()) && p.videoid.equals(r.s("videoid")) && !p.hidden) { p.hidden = true; n++; }
            if (n == 0) fail("没有该播放记录");
            r.msg = "删除成功";
            return new JsonObject();
        });

        on("video/comment/labels", false, r -> {
            Map<String, Integer> counts = new HashMap<>();
            for (Map<String, JsonObject> cs : COMMENTS.values()) for (JsonObject c : cs.values())
                for (JsonElement l : c.getAsJsonArray("lableids")) counts.merge(l.getAsString(), 1, Integer::sum);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : list(seed.getAsJsonArray("labels")))
                l.add(obj("lableid", str(x, "lableid"), "lablename", str(x, "lablename"), "count", counts.getOrDefault(str(x, "lableid"), 0)));
            return obj("code", 1, "lable", l);
        });

        on("video/comment", true, r -> {
            String id = videoOf(r);
            Map<String, JsonObject> cs = COMMENTS.computeIfAbsent(id, k -> new LinkedHashMap<>());
            if (cs.containsKey(r.user().id)) fail("您已评价过该视频");
            int star = r.i("star");
            JsonArray ls = r.b.has("lableids") ? r.b.getAsJsonArray("lableids") : new JsonArray();
            if (star < 1 || star > 5) fail("请选择评分");
            if (ls.size() > 5) fail("最多选择5个标签");
            for (JsonElement l : ls) {
                boolean known = false;
                for (JsonObject x : list(seed.getAsJsonArray("labels"))) known |= str(x, "lableid").equals(l.getAsString());
                if (!known) fail("标签不存在");
            }
            cs.put(r.u.id, obj("star", star, "lableids", ls));
            r.msg = "评价成功";
            return obj("code", 1);
        });

        // ---- activities ----

        on("action/list", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : ACTIONS.values()) {
                JsonObject v = VIDEOS.get(str(a, "videoid"));
                l.add(obj("actionid", str(a, "actionid"), "title", str(a, "title"), "coverpic", str(a, "coverpic"), "videocover", str(a, "videocover"),
                        "videopic", str(v, "videopic"), "videoid", str(a, "videoid"), "rule", str(a, "rules"), "actionsort", sort(a),
                        "starttime", a.get("starttime"), "endtime", a.get("endtime"), "systime", now()));
            }
            return obj("code", 1, "systime", now(), "action", page(l, r.i("pageno")));
        });

        on("action/detail", false, r -> {
            JsonObject a = action(r.s("actionid")), res = charts(r, str(a, "actionid"), false);
            List<JsonObject> winners = new ArrayList<>();
            for (JsonObject w : WINS.getOrDefault(str(a, "actionid"), List.of())) {
                User u = Accounts.USERS.get(str(w, "userid"));
                winners.add(obj("rank", w.get("rank"), "user", u.name, "userid", u.id, "award", w.get("award"),
                        "awardflag", w.get("claimed").getAsBoolean() ? 1 : 0, "flag", r.u == u ? 1 : 0));
            }
            JsonObject v = VIDEOS.get(str(a, "videoid"));
            JsonObject rt = ratings(v, r);
            List<JsonObject> vs = new ArrayList<>();
            for (JsonElement id : a.getAsJsonArray("videos")) vs.add(item(VIDEOS.get(id.getAsString())));
            res.add("awards", a.get("awards").deepCopy());
            res.add("winners", json(winners));
            res.add("videos", json(vs));
            for (String k : new String[]{"title", "rules", "toppic"}) res.addProperty(k, str(a, k));
            res.addProperty("actionsort", sort(a));
            res.add("labletotal", rt.get("labletotal"));
            res.add("star", rt.get("star"));
            res.addProperty("code", "1");
            return res;
        });

        on("action/charts", false, r -> charts(r, str(action(r.s("actionid")), "actionid"), false));
        on("action/rank", false, r -> charts(r, str(action(r.s("actionid")), "actionid"), r.i("type") == 1));

        on("action/integral", true, r -> {
            String a = str(action(r.s("actionid")), "actionid");
            return obj("code", "1", "detail", INTEGRAL_LOG.getOrDefault(a + "|" + r.user().id, List.of()),
                    "total", INTEGRAL.getOrDefault(a, Map.of()).getOrDefault(r.u.id, 0));
        });

        on("action/video/detail", false, r -> {
            JsonObject a = action(r.s("actionid")), v = video(videoOf(r)), res = ratings(v, r);
            JsonObject it = item(v);
            Play last = open(r.owner(), str(v, "videoid"));
            if (last == null) {
                last = new Play();
                last.id = newId("p");
                last.videoid = str(v, "videoid");
                last.owner = r.owner();
                last.actionid = str(a, "actionid");
                PLAYS.put(last.id, last);
            }
            it.addProperty("playid", last.id);
            it.addProperty("lastplaytime", 0);
            it.addProperty("actionid", str(a, "actionid"));
            List<JsonObject> vs = new ArrayList<>();
            for (JsonElement id : a.getAsJsonArray("videos")) vs.add(item(VIDEOS.get(id.getAsString())));
            res.add("video", it);
            res.add("videos", json(vs));
            res.addProperty("title", str(a, "title"));
            res.addProperty("actionsort", sort(a));
            res.addProperty("code", "1");
            return res;
        });

        on("action/award", true, r -> {
            JsonObject a = action(r.s("actionid"));
            User u = r.user();
            for (JsonObject w : WINS.getOrDefault(str(a, "actionid"), List.of())) {
                if (!str(w, "userid").equals(u.id)) continue;
                if (w.get("claimed").getAsBoolean()) fail("奖励已领取");
                w.addProperty("claimed", true);
                JsonObject goods = w.getAsJsonObject("award");
                prize(u, goods, str(w, "orderid"), str(a, "videoid"), str(a, "title"));
                Accounts.message(u, 6, 3, "恭喜您在活动「" + str(a, "title") + "」中获得第" + num(w, "rank") + "名，奖品：" + str(goods, "name"));
                r.msg = "领奖成功";
                return obj("code", "1", "award", str(goods, "name"));
            }
            return fail("您没有可领取的奖励");
        });

        on("action/wins", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : ACTIONS.values()) {
                settle(a);
                for (JsonObject w : WINS.getOrDefault(str(a, "actionid"), List.of()))
                    if (str(w, "userid").equals(r.user().id) && !w.get("seen").getAsBoolean())
                        l.add(obj("orderid", str(a, "actionid"), "rank", w.get("rank"), "title", str(a, "title"),
                                "content", "恭喜您在活动「" + str(a, "title") + "」中获得第" + num(w, "rank") + "名", "award", notify(w.getAsJsonObject("award"))));
            }
            return obj("code", 1, "pvlist", l);
        });

        on("action/wins/seen", true, r -> {
            for (JsonObject w : WINS.getOrDefault(r.s("orderid"), List.of()))
                if (str(w, "userid").equals(r.user().id)) { w.addProperty("seen", true); return new JsonObject(); }
            return fail("没有该获奖记录");
        });
    }
}
