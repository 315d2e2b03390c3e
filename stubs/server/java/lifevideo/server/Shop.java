// Stand-in for the app's backend: the goods shop (products, specs, stock), orders with their states and payments, and delivery addresses.
package lifevideo.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lifevideo.server.Accounts.User;

import static lifevideo.server.BackendServer.*;

final class Shop {
    static final class Order {
        String id, sysid, userid, comment = "", courierid = "", couriername = "";
        int kind, paystatus, price, points, balance, gateway;
        long created = now(), deadline = now() + 900, paytime, sendtime, completedtime, canceltime;
        boolean hidden, heldPay;
        JsonObject address;
        final List<JsonObject> goods = new ArrayList<>(), awards = new ArrayList<>();
        final List<String> welfare = new ArrayList<>();
    }

    static final Map<String, JsonObject> PRODUCTS = new LinkedHashMap<>();
    static final Map<String, Integer> STOCK = new HashMap<>();
    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> ADDRESSES = new HashMap<>();

    static void reset() {
        PRODUCTS.clear();
        STOCK.clear();
        ORDERS.clear();
        ADDRESSES.clear();
        for (JsonObject p : list(seed.getAsJsonArray("products"))) {
            PRODUCTS.put(str(p, "pid"), p);
            STOCK.put(str(p, "pid"), num(p, "stock"));
        }
    }

    static double ratio() { return seed.get("ratio").getAsDouble(); }

    static boolean purchased(User u, String pid) {
        if (u != null) for (Order o : ORDERS.values()) if (o.userid.equals(u.id) && o.paystatus != 4 && o.paystatus != 5 && o.welfare.contains(pid)) return true;
        return false;
    }

    /** The welfare price opens once the user has watched the product's video to its end. */
    static boolean watched(User u, String videoid) {
        if (u != null) for (Videos.Play p : Videos.PLAYS.values()) if (p.owner.equals(u.id) && p.videoid.equals(videoid) && p.served > 0) return true;
        return false;
    }

    static JsonObject productJson(String pid, User u) {
        JsonObject p = PRODUCTS.get(pid);
        if (p == null) fail("商品不存在");
        JsonObject o = copy(p);
        o.remove("stock");
        o.remove("tagid");
        o.remove("onshelf");
        if (num(p, "reduceflag") == 1 && !watched(u, str(p, "videoid"))) o.addProperty("reduceflag", 0);
        o.addProperty("purchasedflag", purchased(u, pid) ? 1 : 0);
        o.addProperty("onlycount", STOCK.get(pid));
        if (o.has("videoid")) o.addProperty("videotitle", str(Videos.VIDEOS.get(str(o, "videoid")), "videotitle"));
        return o;
    }

    static JsonObject products(Req r, List<JsonObject> all, boolean tags) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : all) if (p.get("onshelf").getAsBoolean()) l.add(p);
        int sort = r.i("sort");
        if (sort == 1) l.sort(Comparator.comparingInt(p -> num(p, "price")));
        if (sort == 2) l.sort(Comparator.comparingInt(p -> -num(p, "price")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : page(l, r.i("pageno"))) {
            JsonObject o = productJson(str(p, "pid"), r.u);
            o.addProperty("pageno", Math.max(1, r.i("pageno")));
            out.add(o);
        }
        return tags ? obj("code", "1", "taglist", seed.get("tags").deepCopy(), "list", out) : obj("code", "1", "list", out);
    }

    static JsonObject address(User u, String id) {
        for (JsonObject a : ADDRESSES.getOrDefault(u.id, List.of())) if (str(a, "addressid").equals(id)) return a;
        return fail("收货地址不存在");
    }

    static void fillAddress(Req r, JsonObject a) {
        for (String k : new String[]{"username", "phonenumber", "addressprovince", "addresscity", "addressarea", "addressdetail"})
            if (!r.s(k).trim().isEmpty()) a.addProperty(k, r.s(k).trim());
        if (r.b.has("username") && str(a, "username").isEmpty()) fail("请输入收货人姓名");
        if (r.b.has("phonenumber") && !str(a, "phonenumber").matches("1\\d{10}")) fail("请输入正确的手机号");
        if (str(a, "addressprovince").isEmpty() || str(a, "addresscity").isEmpty()) fail("请选择所在地区");
        if (str(a, "addressdetail").isEmpty()) fail("请输入详细地址");
    }

    static JsonObject snapshot(JsonObject a) {
        return a == null ? null : obj("username", str(a, "username"), "phonenumber", str(a, "phonenumber"), "addressprovince", str(a, "addressprovince"),
                "addresscity", str(a, "addresscity"), "addressarea", str(a, "addressarea"), "addressdetail", str(a, "addressdetail"));
    }

    static Order order(Req r) {
        Order o = ORDERS.get(r.s("orderid"));
        if (o == null || !o.userid.equals(r.user().id)) fail("订单不存在");
        refresh(o);
        return o;
    }

    /** Applies the clock: an unpaid order past its window closes, a shipped one confirms itself after 7 days. */
    static void refresh(Order o) {
        if (o.paystatus == 0 && now() > o.deadline) { release(o); o.paystatus = 5; o.canceltime = o.deadline; }
        if (o.paystatus == 2 && now() > o.sendtime + 7 * 86400) { o.paystatus = 3; o.completedtime = o.sendtime + 7 * 86400; }
    }

    static void refundHeld(Order o) {
        if (!o.heldPay) return;
        User u = Accounts.USERS.get(o.userid);
        if (o.balance > 0) Accounts.account(u, o.balance, 3, "订单退款", null, o.id);
        if (o.points > 0) Accounts.points(u, o.points, "订单退还积分", null, o.id);
        o.balance = o.points = o.gateway = 0;
        o.heldPay = false;
    }

    static void release(Order o) {
        refundHeld(o);
        for (JsonObject g : o.goods) STOCK.merge(str(g, "pid"), num(g, "count"), Integer::sum);
        for (JsonObject a : o.awards) { a.addProperty("flag", 0); a.remove("orderid"); }
    }

    static void paid(Order o) {
        o.paystatus = 1;
        o.paytime = now();
        o.heldPay = false;
        for (JsonObject a : o.awards) a.addProperty("flag", 1);
    }

    static JsonObject payInfo(Order o, User u) {
        int usable = Math.min(u.points, (int) Math.floor(o.price / ratio()));
        return obj("orderid", o.id, "total", o.price, "avaiintegral", usable, "avaiaccount", u.balance, "money", (int) (usable * ratio()));
    }

    static JsonObject pay(Req r, Order o) {
        User u = r.user();
        if (o.paystatus != 0) fail(o.paystatus == 5 ? "订单已超时关闭" : "订单已支付或已取消");
        refundHeld(o);
        int balance = 0, points = 0, gateway = 0;
        for (JsonObject p : list(r.b.getAsJsonArray("paylist"))) {
            int by = num(p, "payby"), payed = num(p, "payed");
            if (payed < 0) fail("支付金额不正确");
            if (by == 0) balance += payed; else if (by == 4) points += payed; else gateway += payed;
        }
        int value = (int) (points * ratio());
        if (balance > u.balance) fail("余额不足");
        if (points > u.points) fail("积分不足");
        if (balance + value + gateway != o.price) fail("支付金额与订单金额不符");
        if (balance > 0) Accounts.account(u, -balance, 3, "订单支付", null, o.id);
        if (points > 0) Accounts.points(u, -points, "订单支付", null, o.id);
        o.balance = balance;
        o.points = points;
        o.gateway = gateway;
        o.heldPay = true;
        if (gateway == 0) { paid(o); r.msg = "支付成功"; } else r.msg = "请完成第三方支付";
        return obj("orderid", o.id, "paystatus", o.paystatus, "avaiaccount", u.balance, "avaiintegral", u.points);
    }

    static JsonObject gatewayPaid(String id) {
        Order o = ORDERS.get(id);
        if (o == null) return obj("_status", 404, "error", "no such order");
        refresh(o);
        if (o.paystatus != 0) return obj("_status", 409, "error", "order is not unpaid", "paystatus", o.paystatus);
        if (!o.heldPay) { o.gateway = o.price; o.heldPay = true; }
        paid(o);
        return obj("orderid", o.id, "paystatus", o.paystatus);
    }

    static JsonObject ship(String id) {
        Order o = ORDERS.get(id);
        if (o == null) return obj("_status", 404, "error", "no such order");
        refresh(o);
        if (o.paystatus != 1) return obj("_status", 409, "error", "order is not paid", "paystatus", o.paystatus);
        o.paystatus = 2;
        o.sendtime = now();
        o.courierid = String.valueOf(1000000000L + RANDOM.nextInt(900000000));
        o.couriername = "快递";
        return obj("orderid", o.id, "paystatus", o.paystatus);
    }

    static Order newOrder(User u, int kind) {
        Order o = new Order();
        o.id = newId("D");
        o.sysid = String.valueOf(System.currentTimeMillis()) + (100 + RANDOM.nextInt(900));
        o.userid = u.id;
        o.kind = kind;
        ORDERS.put(o.id, o);
        return o;
    }

    /** The order of a won goods prize that is paid for (goods type 3). */
    static String awardOrder(User u, JsonObject prize) {
        Order o = newOrder(u, 1);
        o.price = num(prize.getAsJsonObject("award"), "price");
        o.awards.add(prize);
        prize.addProperty("orderid", o.id);
        return o.id;
    }

    static JsonObject saveAwardOrder(Req r, JsonObject prize) {
        User u = r.user();
        int take = num(prize, "taketype");
        if (take != 0 && take != 3) fail("该奖励无需下单");
        if (num(prize, "flag") != 0) fail("该奖励已领取");
        Order o = ORDERS.get(str(prize, "orderid"));
        if (o != null) refresh(o);
        if (o == null || o.paystatus != 0) {
            o = newOrder(u, 1);
            o.price = take == 3 ? num(prize.getAsJsonObject("award"), "price") : 0;
            o.awards.add(prize);
            prize.addProperty("orderid", o.id);
        }
        if (r.has("addressid")) {
            o.address = snapshot(address(u, r.s("addressid")));
            o.comment = r.s("comment");
            if (take == 0) { paid(o); r.msg = "领取成功"; }
        }
        return payInfo(o, u);
    }

    static JsonObject orderListItem(Order o) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : o.goods) goods.add(obj("pid", str(g, "pid"), "pimg", str(g, "pimg"), "pname", str(g, "pname"), "price", str(g, "price")));
        return obj("orderid", o.id, "orderidsys", o.sysid, "courierid", o.courierid, "couriername", o.couriername, "orderprice", o.price,
                "orderpoints", o.points, "orderrealpay", o.balance + o.gateway, "paystatus", o.paystatus, "goods", goods, "award", o.awards);
    }

    static JsonObject detail(Order o) {
        JsonObject d = orderListItem(o);
        d.add("goods", json(o.goods));
        long left = o.paystatus == 0 ? o.deadline - now() : o.paystatus == 2 ? o.sendtime + 7 * 86400 - now() : 0;
        for (Object[] kv : new Object[][]{{"code", "1"}, {"creationdate", o.created}, {"lastdatedate", o.deadline}, {"comment", o.comment},
                {"canceltime", o.canceltime}, {"sendtime", o.sendtime}, {"completedtime", o.completedtime}, {"systime", now()},
                {"updatetime", Math.max(0, left)}, {"paytime", o.paytime}}) d.add((String) kv[0], json(kv[1]));
        d.add("address", o.address != null ? o.address : new JsonObject());
        return d;
    }

    static void routes() {
        on("shop/home", false, r -> products(r, new ArrayList<>(PRODUCTS.values()), true));

        on("shop/tag", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : PRODUCTS.values()) if (str(p, "tagid").equals(r.s("tagid"))) l.add(p);
            return products(r, l, true);
        });

        on("shop/search", false, r -> {
            String k = r.s("keyword").trim();
            if (k.isEmpty()) fail("请输入搜索内容");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : PRODUCTS.values()) if (str(p, "pname").contains(k)) l.add(p);
            return products(r, l, true);
        });

        on("shop/product", false, r -> {
            JsonObject p = PRODUCTS.get(r.s("pid"));
            if (p == null || !p.get("onshelf").getAsBoolean()) fail("商品已下架");
            return obj("product", productJson(r.s("pid"), r.u));
        });

        on("order/create", true, r -> {
            User u = r.user();
            JsonObject addr = address(u, r.s("addressid"));
            List<JsonObject> items = list(r.b.getAsJsonArray("productlist")), awards = list(r.b.getAsJsonArray("awardlist"));
            if (items.isEmpty() && awards.isEmpty()) fail("请选择商品");
            List<String> off = new ArrayList<>(), noReduce = new ArrayList<>();
            List<JsonObject> short_ = new ArrayList<>(), prices = new ArrayList<>(), reduces = new ArrayList<>(), limits = new ArrayList<>();
            Map<String, Integer> counts = new HashMap<>();
            for (JsonObject it : items) {
                if (num(it, "count") <= 0) fail("商品数量不正确");
                counts.merge(str(it, "pid"), num(it, "count"), Integer::sum);
            }
            for (JsonObject it : items) {
                String pid = str(it, "pid");
                JsonObject p = PRODUCTS.get(pid);
                if (p == null || !p.get("onshelf").getAsBoolean()) { if (!off.contains(pid)) off.add(pid); continue; }
                if (counts.get(pid) > STOCK.get(pid)) short_.add(obj("pid", pid, "count", STOCK.get(pid)));
                if (it.has("reduceprice")) {
                    if (num(p, "reduceflag") != 1 || !watched(u, str(p, "videoid")) || purchased(u, pid)) noReduce.add(pid);
                    else if (num(it, "reduceprice") != num(p, "reduceprice") || num(it, "price") != num(p, "price"))
                        reduces.add(obj("pid", pid, "price", p.get("price"), "reduceprice", p.get("reduceprice")));
                    else if (counts.get(pid) > num(p, "limitcount")) limits.add(obj("pid", pid, "limitcount", p.get("limitcount")));
                } else if (num(it, "originprice") != num(p, "price") || num(it, "price") != num(p, "price"))
                    prices.add(obj("pid", pid, "price", p.get("price")));
            }
            if (!off.isEmpty()) fail("102", "部分商品已下架", obj("shelvesgoods", off));
            if (!short_.isEmpty()) fail("103", "部分商品库存不足", obj("exportsalelist", short_));
            if (!prices.isEmpty()) fail("104", "部分商品价格已变动", obj("productlist", prices));
            if (!reduces.isEmpty()) fail("105", "部分商品福利价已变动", obj("productlist", reduces));
            if (!noReduce.isEmpty()) fail("106", "部分商品已不能使用福利价", obj("noreducelist", noReduce));
            if (!limits.isEmpty()) fail("107", "超出福利价限购数量", obj("productlist", limits));
            List<JsonObject> prizes = new ArrayList<>();
            for (JsonObject a : awards) {
                JsonObject prize = Videos.prizeOf(u, str(a, "playid"));
                if (num(prize, "taketype") != 0 || num(prize, "flag") != 0 || (prize.has("orderid") && ORDERS.containsKey(str(prize, "orderid"))
                        && ORDERS.get(str(prize, "orderid")).paystatus <= 2)) fail("奖品已领取或不能随商品配送");
                prizes.add(prize);
            }
            Order o = newOrder(u, 0);
            o.address = snapshot(addr);
            o.comment = r.s("comment");
            for (JsonObject it : items) {
                JsonObject p = PRODUCTS.get(str(it, "pid"));
                boolean reduce = it.has("reduceprice");
                int unit = num(p, reduce ? "reduceprice" : "price");
                o.price += unit * num(it, "count");
                if (reduce && !o.welfare.contains(str(p, "pid"))) o.welfare.add(str(p, "pid"));
                STOCK.merge(str(p, "pid"), -num(it, "count"), Integer::sum);
                o.goods.add(obj("pid", str(p, "pid"), "pimg", str(it, "pimg").isEmpty() ? str(p, "pimg") : str(it, "pimg"), "pname", str(p, "pname"),
                        "price", unit, "points", p.get("points"), "count", num(it, "count"),
                        "defaultcombineid", str(it, "defaultcombineid"), "defaultcombinename", str(it, "defaultcombinename")));
            }
            for (JsonObject prize : prizes) { o.awards.add(prize); prize.addProperty("orderid", o.id); }
            if (o.price == 0) paid(o);
            r.msg = "下单成功";
            return payInfo(o, u);
        });

        on("order/pay", true, r -> pay(r, order(r)));

        on("order/award/pay", true, r -> {
            Order o = order(r);
            if (o.kind != 1) fail("订单类型不正确");
            if (r.has("addressid")) o.address = snapshot(address(r.u, r.s("addressid")));
            if (o.address == null) fail("请选择收货地址");
            o.comment = r.s("comment");
            return pay(r, o);
        });

        on("order/payAgain", true, r -> {
            Order o = order(r);
            if (o.paystatus != 0) fail(o.paystatus == 5 ? "订单已超时关闭" : "订单已支付或已取消");
            refundHeld(o);
            return payInfo(o, r.u);
        });

        on("order/list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            List<Order> all = new ArrayList<>(ORDERS.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order o = all.get(i);
                refresh(o);
                if (!o.userid.equals(r.u.id) || o.hidden || o.kind != r.i("ordertype")) continue;
                if ((r.i("type") == 1) == (o.paystatus <= 2)) l.add(orderListItem(o));
            }
            return obj("list", page(l, r.i("pageno")), "pagesize", String.valueOf(PAGE));
        });

        on("order/detail", true, r -> obj("orderdetail", detail(order(r))));

        on("order/confirm", true, r -> {
            Order o = order(r);
            if (o.paystatus != 2) fail("订单当前不能确认收货");
            o.paystatus = 3;
            o.completedtime = now();
            r.msg = "确认收货成功";
            return new JsonObject();
        });

        on("order/cancel", true, r -> {
            Order o = order(r);
            if (o.paystatus != 0) fail("订单当前不能取消");
            release(o);
            o.paystatus = 4;
            o.canceltime = now();
            r.msg = "订单已取消";
            return obj("goodidlist", o.welfare);
        });

        on("order/delete", true, r -> {
            Order o = order(r);
            if (o.paystatus < 3) fail("订单当前不能删除");
            o.hidden = true;
            r.msg = "删除成功";
            return new JsonObject();
        });

        on("address/list", true, r -> {
            List<JsonObject> l = new ArrayList<>(ADDRESSES.getOrDefault(r.user().id, List.of()));
            l.sort(Comparator.comparingInt(a -> num(a, "isdefault")));
            return obj("code", "1", "list", l);
        });

        on("address/add", true, r -> {
            User u = r.user();
            if (r.has("addressid")) { fillAddress(r, address(u, r.s("addressid"))); r.msg = "修改成功"; return obj("addressid", r.s("addressid")); }
            List<JsonObject> l = ADDRESSES.computeIfAbsent(u.id, k -> new ArrayList<>());
            JsonObject a = obj("addressid", newId("a"), "userid", u.id, "addressstate", 0, "creationdate", now(), "isdefault", l.isEmpty() ? 0 : 1);
            fillAddress(r, a);
            l.add(a);
            r.msg = "添加成功";
            return obj("addressid", str(a, "addressid"));
        });

        on("address/update", true, r -> {
            fillAddress(r, address(r.user(), r.s("addressid")));
            r.msg = "修改成功";
            return obj("addressid", r.s("addressid"));
        });

        on("address/delete", true, r -> {
            List<JsonObject> l = ADDRESSES.getOrDefault(r.user().id, new ArrayList<>());
            JsonObject a = address(r.u, r.s("addressid"));
            l.remove(a);
            if (num(a, "isdefault") == 0 && !l.isEmpty()) l.get(0).addProperty("isdefault", 0);
            r.msg = "删除成功";
            return new JsonObject();
        });

        on("address/setDefault", true, r -> {
            JsonObject a = address(r.user(), r.s("addressid"));
            for (JsonObject x : ADDRESSES.get(r.u.id)) x.addProperty("isdefault", x == a ? 0 : 1);
            r.msg = "设置成功";
            return new JsonObject();
        });
    }
}
