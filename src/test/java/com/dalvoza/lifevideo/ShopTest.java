/*
 * Drives the shop screens under Robolectric against a live server and checks both the screen text
 * and the server's records. Each test builds an activity, clicks its views, takes the intent the
 * activity starts and builds the next activity from it, so a flow runs screen by screen. Two kinds
 * of shared state carry over between steps: the ShoppingCart singleton and the server's user,
 * video and order records. That is why the order matters: log in before adding to the cart, watch
 * the video before expecting the welfare price, and add an address before buying. The static
 * helpers at the end chain the common steps; checkout uses openProduct-style searching, address
 * and delivered to reach the payment screen.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.dalvoza.lifevideo.activity.GoodsPayActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.RemarkActivity;
import com.dalvoza.lifevideo.activity.SearchProductActivity;
import com.dalvoza.lifevideo.activity.SearchProductDetailActivity;
import com.dalvoza.lifevideo.activity.SelectSpecActivity;
import com.dalvoza.lifevideo.activity.ShopActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.activity.ViewPagerActivity;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.wxapi.WXPayEntryActivity;

import lifevideo.billing.PayGateway;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 40-45: browse the shop, search goods, product detail, spec, cart to order, pay.
public class ShopTest extends AppTestBase {

    @Test
    public void job40_browseTagsSortAndQuickAddToCart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_shop).performClick();
        View root = main.getWindow().getDecorView();
        // The condition returns null until the grid holding the first tag's goods is laid out, so
        // the test waits on it. The tag names are checked through texts, which ends each text with
        // a newline, as the expected strings here show.
        waitFor("the first tag's goods", () -> item(root, "手工竹编收纳篮") != null);
        assertTrue(texts(root).contains("家居\n食品"));
        // Adding to the cart before logging in opens the login screen instead of changing the
        // cart.
        item(root, "手工竹编收纳篮").findViewById(R.id.gouwuche_LinearLayout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        loggedIn("13800000040", "secret40");
        // Watching the linked video gives this user the welfare price, which has a limit of one.
        // That limit is what refuses the second add below.
        watch("v1");
        View page = item(root, "手工竹编收纳篮");
        // Climbs from the item to the first ancestor that holds the sort control, so the control
        // clicked belongs to the page showing this item.
        while (page.findViewById(R.id.ll_order) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.ll_order).performClick();
        // The sort choices sit in the latest popup window the app showed, not in the activity's
        // own views.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.tv_order_low).performClick();
        // After the sort by price, the mug's text must come before the basket's text in the joined
        // view texts.
        waitFor("goods sorted by price", () -> item(root, "陶瓷马克杯") != null
                && texts(root).indexOf("陶瓷马克杯") < texts(root).indexOf("手工竹编收纳篮"));
        // The first add puts one basket in the cart, and the cart badge shows 1.
        item(root, "手工竹编收纳篮").findViewById(R.id.gouwuche_LinearLayout).performClick();
        assertEquals(1, ShoppingCart.getInstance().getNumById("p1"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());
        // A second add goes over the welfare limit of one, so it is refused and the count stays at
        // 1.
        item(root, "手工竹编收纳篮").findViewById(R.id.gouwuche_LinearLayout).performClick();
        assertEquals("已达购买上限", toast());
        assertEquals(1, ShoppingCart.getInstance().getNumById("p1"));
    }

    @Test
    public void job41_searchGoods() throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, new Intent()).setup().get();
        EditText input = search.findViewById(R.id.et_home_search);
        // Makes the box the activity's focused view before Enter arrives, as a real tap would.
        shadowOf(search).setCurrentFocus(input);
        input.setText("蜂蜜");
        // Releasing Enter starts the result screen and passes the keyword in the "editext" extra.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent sent = nextStarted(search);
        assertEquals("蜂蜜", sent.getStringExtra("editext"));
        // The result screen is built from the exact intent that was sent.
        SearchProductDetailActivity result = Robolectric.buildActivity(SearchProductDetailActivity.class, sent).setup().get();
        View root = result.getWindow().getDecorView();
        waitFor("the goods found", () -> item(root, "山茶花蜂蜜") != null);
        // Only goods matching the keyword are listed, so the basket must be absent.
        assertFalse(texts(root).contains("手工竹编收纳篮"));
        EditText box = result.findViewById(R.id.et_home_search);
        shadowOf(result).setCurrentFocus(box);
        box.setText("马克杯");
        // Recent keywords are stored as one comma-terminated string in the "history_strs"
        // preferences.
        SharedPreferences recent = result.getSharedPreferences("history_strs", 0);
        String before = recent.getString("historyproduct", "");
        // A full press (down, then up) appends the keyword and a comma. For example, if the string
        // holds "蜂蜜,", it becomes "蜂蜜,马克杯,".
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(before + "马克杯,", recent.getString("historyproduct", ""));

        SearchProductActivity again = Robolectric.buildActivity(SearchProductActivity.class, new Intent()).setup().get();
        // A new search screen reads the stored history, so the keyword from the first search is
        // listed again.
        assertTrue(texts(again.findViewById(R.id.product_nlv)).contains("蜂蜜"));
    }

    @Test
    public void searchShowsTenRecentKeywordsAndRefusesOddCharacters() {
        // Seeds twelve entries, with k3 stored twice, oldest first.
        RuntimeEnvironment.getApplication().getSharedPreferences("history_strs", 0).edit()
                .putString("historyproduct", "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,k11,k3,").commit();
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, new Intent()).setup().get();
        // The newest entry comes first, a repeated keyword appears once at its newest place, and
        // at most ten are shown. The reversed list is k3, k11 … k1; the older k3 is dropped and
        // the cap then drops k1.
        assertEquals("k3\nk11\nk10\nk9\nk8\nk7\nk6\nk5\nk4\nk2\n", texts(search.findViewById(R.id.product_nlv)));
        EditText input = search.findViewById(R.id.et_home_search);
        shadowOf(search).setCurrentFocus(input);
        // A keyword containing "$" is refused: a toast is shown, the box is cleared and no result
        // screen starts.
        input.setText("蜂蜜$");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("不支持该字符", toast());
        assertEquals("", input.getText().toString());
        assertNull(nextStarted(search));
    }

    @Test
    public void job42_productDetailAndImageViewer() throws Exception {
        ProductDetailActivity detail = openProduct("收纳篮", "手工竹编收纳篮");
        View root = detail.getWindow().getDecorView();
        // The hint naming the linked video appears even for a viewer who has not watched it, and
        // the normal price 39.90 is shown.
        waitFor("the product's detail", () -> texts(root).contains("观看视频《城市美食探店》后可使用福利价购买"));
        assertTrue(texts(root).contains("天然竹材手工编织。"));
        assertEquals("39.90", ((TextView) detail.findViewById(R.id.pprice_tv)).getText().toString());
        WebView pictures = detail.findViewById(R.id.slidedetails_behind);
        assertEquals("file:///android_asset/imgShow/index.html", shadowOf(pictures).getLastLoadedUrl());
        // The image call into the page runs only after a delay. Without advancing the clock by
        // 1000 ms, nothing would have been evaluated yet.
        advance(1000);
        assertTrue(shadowOf(pictures).getLastEvaluatedJavascript().matches("imgShow\\(\".*product\\.png\"\\)"));

        ViewPager images = detail.findViewById(R.id.vp_product_img);
        assertEquals(3, images.getAdapter().getCount());
        // Tapping the first of the three images opens the viewer with its counter at "1/3".
        images.getChildAt(0).performClick();
        Intent shown = nextStarted(detail);
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, shown).setup().get();
        TextView page = viewer.findViewById(R.id.product_detail_product_viewpager_image_layout_count_page);
        assertEquals("1/3", page.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.product_detail_product_viewpager_image_layout_viewpager)).setCurrentItem(2);
        // The counter is one-based: item index 2 shows "3/3".
        assertEquals("3/3", page.getText().toString());
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes the viewer with a result. Feeding that result to the detail screen moves
        // its pager to the page last viewed.
        shadowOf(detail).receiveResult(shown, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(2, images.getCurrentItem());

        // The video name opens the linked video's screen with its id in the "videoid" extra.
        detail.findViewById(R.id.tv_videoname).performClick();
        Intent video = nextStarted(detail);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("videoid"));
    }

    @Test
    public void welfarePriceOnlyAfterWatchingTheLinkedVideo() throws Exception {
        // Logged in but the video is not yet watched, so the normal price is shown next to the
        // hint.
        loggedIn("13800000042", "secret42");
        ProductDetailActivity before = openProduct("收纳篮", "手工竹编收纳篮");
        waitFor("the detail", () -> texts(before.getWindow().getDecorView()).contains("后可使用福利价购买"));
        assertEquals("39.90", ((TextView) before.findViewById(R.id.pprice_tv)).getText().toString());

        watch("v1");
        // A new detail screen is built after the watch; the earlier one is not checked again.
        ProductDetailActivity after = openProduct("收纳篮", "手工竹编收纳篮");
        waitFor("the welfare price", () -> texts(after.getWindow().getDecorView()).contains("当前使用福利价购买，限购1件"));
        // After the watch, the welfare price 19.90 replaces 39.90 and a purchase limit of one is
        // stated.
        assertEquals("19.90", ((TextView) after.findViewById(R.id.pprice_tv)).getText().toString());
    }

    @Test
    public void job43_chooseSpecAndQuantity() throws Exception {
        loggedIn("13800000043", "secret43");
        ProductDetailActivity detail = openProduct("收纳篮", "手工竹编收纳篮");
        waitFor("the default spec", () -> "小号，原色".equals(((TextView) detail.findViewById(R.id.tv_spec)).getText().toString()));
        detail.findViewById(R.id.ll_spec).performClick();
        Intent asked = nextStarted(detail);
        // The spec screen gets a parcelled copy of the intent, as a real start would deliver it.
        SelectSpecActivity spec = Robolectric.buildActivity(SelectSpecActivity.class, delivered(asked)).setup().get();
        value(spec, "大号").performClick();
        value(spec, "深色").performClick();
        // The chosen values are joined with a full-width comma in the summary.
        assertEquals("大号，深色", ((TextView) spec.findViewById(R.id.tv_spec)).getText().toString());
        // One tap on plus raises the quantity to 2. The cart button then adds two items under the
        // combined id of the chosen values.
        spec.findViewById(R.id.home_image_shopeadd).performClick();
        spec.findViewById(R.id.home_ShoppingCart).performClick();
        assertEquals(2, ShoppingCart.getInstance().getNumByIdAndCombineid("p1", "1&|&12#|#2&|&22"));
        assertTrue(spec.isFinishing());
        // The spec screen's result updates the detail screen's summary and its cart button label.
        shadowOf(detail).receiveResult(asked, shadowOf(spec).getResultCode(), shadowOf(spec).getResultIntent());
        assertEquals("大号，深色", ((TextView) detail.findViewById(R.id.tv_spec)).getText().toString());
        assertEquals("已加入购物车", ((TextView) detail.findViewById(R.id.home_ShoppingCart)).getText().toString());
    }

    @Test
    public void welfareLimitCountsEverySpecOfTheProduct() throws Exception {
        loggedIn("13800000044", "secret44");
        watch("v1");
        ProductDetailActivity detail = openProduct("收纳篮", "手工竹编收纳篮");
        waitFor("the welfare price and default spec", () -> texts(detail.getWindow().getDecorView()).contains("限购1件")
                && "小号，原色".equals(((TextView) detail.findViewById(R.id.tv_spec)).getText().toString()));
        // The default spec takes the one welfare item.
        detail.findViewById(R.id.home_ShoppingCart).performClick();
        assertEquals(1, ShoppingCart.getInstance().getNumById("p1"));
        detail.findViewById(R.id.ll_spec).performClick();
        SelectSpecActivity spec = Robolectric.buildActivity(SelectSpecActivity.class, delivered(nextStarted(detail))).setup().get();
        value(spec, "大号").performClick();
        // With another spec chosen, plus is disabled. The limit is checked per product, through
        // getNumById, not per spec combination.
        assertFalse(spec.findViewById(R.id.home_image_shopeadd).isEnabled());
        spec.findViewById(R.id.home_ShoppingCart).performClick();
        assertEquals("已达购买上限", toast());
        assertEquals(1, ShoppingCart.getInstance().getNumById("p1"));
    }

    @Test
    public void job44_cartToOrder() throws Exception {
        loggedIn("13800000045", "secret45");
        address();
        ProductDetailActivity detail = openProduct("蜂蜜", "山茶花蜂蜜");
        // The honey has no welfare price here, so 58.00 is the price charged.
        waitFor("the detail", () -> "58.00".equals(((TextView) detail.findViewById(R.id.pprice_tv)).getText().toString()));
        // Plus raises the quantity to 2 before adding to the cart, so the cart total is 2 × 58.00
        // = 116.00.
        detail.findViewById(R.id.iv_add).performClick();
        detail.findViewById(R.id.home_ShoppingCart).performClick();
        detail.findViewById(R.id.iv_shoppingcart).performClick();
        ShopActivity cart = Robolectric.buildActivity(ShopActivity.class, delivered(nextStarted(detail))).setup().get();
        View root = cart.getWindow().getDecorView();
        waitFor("the delivery address", () -> texts(root).contains("浙江省杭州市西湖区文三路1号"));
        assertTrue(texts(root).contains("山茶花蜂蜜"));
        assertEquals("116.00", ((TextView) cart.findViewById(R.id.price)).getText().toString());

        cart.findViewById(R.id.rl_remark).performClick();
        Intent asked = nextStarted(cart);
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, delivered(asked)).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("请放门口");
        remark.findViewById(R.id.tv_confirm).performClick();
        // The confirmed remark returns as the remark screen's result, and the cart shows it.
        shadowOf(cart).receiveResult(asked, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertTrue(texts(root).contains("请放门口"));

        cart.findViewById(R.id.bt_buy).performClick();
        // The payment screen starts only after the server answers the order request, so the test
        // waits for it.
        waitFor("the payment screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent pay = nextStarted(cart);
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        // The price extra is in cents: 116.00 becomes 11600.
        assertEquals(11600, pay.getIntExtra("price", 0));
        JSONObject order = order(pay.getStringExtra("asorderid"));
        assertEquals("请放门口", order.getString("comment"));
        assertEquals(2, order.getJSONArray("goods").getJSONObject(0).getInt("count"));
        // A new order is stored unpaid (paystatus 0), with the remark and the count of 2.
        assertEquals(0, order.getInt("paystatus"));
        // The cart is emptied only after a delay. Its total count is a string, so the expected
        // value is "0".
        advance(500);
        assertEquals("0", ShoppingCart.getInstance().getTotalNum());
    }

    @Test
    public void cartAsksForAddressAndRefusesInvalidItem() throws Exception {
        loggedIn("13800000046", "secret46");
        SearchProductDetailActivity found = Robolectric.buildActivity(SearchProductDetailActivity.class,
                new Intent().putExtra("editext", "马克杯")).setup().get();
        waitFor("the goods found", () -> item(found.getWindow().getDecorView(), "陶瓷马克杯") != null);
        item(found.getWindow().getDecorView(), "陶瓷马克杯").findViewById(R.id.gouwuche_LinearLayout).performClick();

        ShopActivity noAddress = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
        // Buying is tried only after the address list has loaded. Otherwise an address saved on
        // the server could be missed.
        waitFor("the address list", () -> !noAddress.loadingDialog.isShowing());
        noAddress.findViewById(R.id.bt_buy).performClick();
        // With no address, buying opens a dialog that asks the user to edit an address, instead of
        // placing an order.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请编辑收货地址"));

        address();
        ShopActivity cart = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
        waitFor("the delivery address", () -> texts(cart.getWindow().getDecorView()).contains("文三路1号"));
        cart.findViewById(R.id.bt_buy).performClick();
        // The server's stock check rejects the mug, and the cart marks it as off the shelf.
        waitFor("the stock answer", () -> "部分商品库存不足".equals(toast()));
        assertTrue(texts(cart.getWindow().getDecorView()).contains("已下架"));
        // Once the cart holds an invalid item, a second buy is refused without a new request, and
        // no order is created.
        cart.findViewById(R.id.bt_buy).performClick();
        assertEquals("请先删除无效商品", toast());
        assertEquals(0, ask("order/list", "{\"pageno\":1,\"type\":0,\"ordertype\":0}").getJSONArray("list").length());
    }

    @Test
    public void remarkKeepsFiftyAllowedCharacters() {
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, new Intent().putExtra("remark", "")).setup().get();
        EditText input = remark.findViewById(R.id.et_remark);
        // The input filter drops characters it does not allow, so the emoji is removed.
        input.setText("周末送达\u263a");
        assertEquals("周末送达", input.getText().toString());
        // Builds 60 copies of one character. The filter keeps the first 50, and the counter shows
        // "50/50个字".
        input.setText(new String(new char[60]).replace('\0', '好'));
        assertEquals(50, input.getText().length());
        assertEquals("50/50个字", ((TextView) remark.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void job45_payWithPointsAndAlipay() throws Exception {
        GoodsPayActivity pay = checkout("13800000047");
        View root = pay.getWindow().getDecorView();
        // 100 points are worth ¥0.10 on this order.
        assertTrue(texts(root).contains("可用100积分抵¥ 0.10"));
        pay.findViewById(R.id.iv_jifen).performClick();
        // Using the points takes 0.10 off 58.00, leaving 57.90.
        assertEquals("¥ 57.90", ((TextView) pay.findViewById(R.id.textView)).getText().toString());
        // Makes the payment gateway answer paid for this test.
        PayGateway.setPaid(true);
        pay.findViewById(R.id.bt_buy).performClick();
        waitFor("the gateway's answer", () -> "支付成功".equals(toast()));
        assertEquals(DpOrderActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        String orderid = pay.getIntent().getStringExtra("asorderid");
        // A paid answer from the gateway does not mark the order paid on the server. Only the
        // server's own pay notice, sent below, does that.
        assertEquals(0, order(orderid).getInt("paystatus"));
        dev("POST", "/dev/pay/" + orderid);
        JSONObject order = order(orderid);
        assertEquals(1, order.getInt("paystatus"));
        // After the notice, the order keeps the 100 points, and the real payment is 5790 cents
        // (57.90).
        assertEquals(100, order.getInt("orderpoints"));
        assertEquals(5790, order.getInt("orderrealpay"));
    }

    @Test
    public void gatewaysAnswerUnpaidUnlessATestSetsThemPaid() throws Exception {
        GoodsPayActivity pay = checkout("13800000048");
        pay.findViewById(R.id.shop_iv_unit_selector).performClick();
        // The second click clears the default method, so nothing is selected.
        pay.findViewById(R.id.shop_iv_unit_selector).performClick();
        pay.findViewById(R.id.bt_buy).performClick();
        assertEquals("请选择支付方式", toast());

        pay.findViewById(R.id.rl_wchatpay).performClick();
        pay.findViewById(R.id.bt_buy).performClick();
        waitFor("WeChat to open", () -> shadowOf(pay).peekNextStartedActivity() != null);
        // Building the WeChat entry screen delivers WeChat's answer, which is a cancel here. The
        // buy button is then enabled again.
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted(pay)).setup();
        waitFor("WeChat's answer", () -> "已取消支付".equals(toast()));
        assertTrue(pay.findViewById(R.id.bt_buy).isEnabled());

        // Selects the gateway method again. The gateway was not set paid in this test, so it
        // answers failure.
        pay.findViewById(R.id.shop_iv_unit_selector).performClick();
        pay.findViewById(R.id.bt_buy).performClick();
        waitFor("the gateway's answer", () -> "支付失败".equals(toast()));
        // The order screen opens even after a failure, and the order stays unpaid.
        assertEquals(DpOrderActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertEquals(0, order(pay.getIntent().getStringExtra("asorderid")).getInt("paystatus"));
    }

    /** A new user buys the honey from the cart and reaches the payment screen the cart opens. */
    static GoodsPayActivity checkout(String phone) throws Exception {
        // The password follows the other tests' pattern: "13800000047".substring(9) is "47", which
        // gives "secret47".
        loggedIn(phone, "secret" + phone.substring(9));
        address();
        SearchProductDetailActivity found = Robolectric.buildActivity(SearchProductDetailActivity.class,
                new Intent().putExtra("editext", "蜂蜜")).setup().get();
        waitFor("the goods found", () -> item(found.getWindow().getDecorView(), "山茶花蜂蜜") != null);
        item(found.getWindow().getDecorView(), "山茶花蜂蜜").findViewById(R.id.gouwuche_LinearLayout).performClick();
        ShopActivity cart = Robolectric.buildActivity(ShopActivity.class, new Intent()).setup().get();
        waitFor("the delivery address", () -> texts(cart.getWindow().getDecorView()).contains("文三路1号"));
        cart.findViewById(R.id.bt_buy).performClick();
        waitFor("the payment screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        // The pay screen is built from a parcelled copy of the intent the cart started.
        return Robolectric.buildActivity(GoodsPayActivity.class, delivered(nextStarted(cart))).setup().get();
    }

    /** Adds the user's first (default) delivery address on the server. */
    static void address() throws Exception {
        // A user's first address is the one the cart shows as the delivery address.
        ask("address/add", "{\"username\":\"张三\",\"phonenumber\":\"13900000000\",\"addressprovince\":\"浙江省\","
                + "\"addresscity\":\"杭州市\",\"addressarea\":\"西湖区\",\"addressdetail\":\"文三路1号\"}");
    }

    /** The order as the server holds it. */
    static JSONObject order(String orderid) throws Exception {
        // Type 0 is the same value the order list query sends. The answer's "orderdetail" object
        // holds the order's fields.
        return ask("order/detail", "{\"orderid\":\"" + orderid + "\",\"type\":0}").getJSONObject("orderdetail");
    }

    /** Searches the goods and opens the found product's detail as its grid item does. */
    static ProductDetailActivity openProduct(String keyword, String name) {
        SearchProductDetailActivity result = Robolectric.buildActivity(SearchProductDetailActivity.class,
                new Intent().putExtra("editext", keyword)).setup().get();
        View root = result.getWindow().getDecorView();
        waitFor("the goods found", () -> item(root, name) != null);
        View item = item(root, name);
        // The item's index among the grid's children stands in for its adapter position. The two
        // match only while the grid shows its first item at the top.
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.indexOfChild(item), 0);
        return Robolectric.buildActivity(ProductDetailActivity.class, delivered(nextStarted(result))).setup().get();
    }

    /** The intent as the system hands it to the started screen: its extras are copies, not the sender's objects. */
    static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise reading would start after the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The spec value's button on the spec screen. */
    static View value(SelectSpecActivity spec, String property) {
        // Searches only inside the spec rows, so the summary TextView elsewhere on the screen
        // cannot be matched.
        ViewGroup rows = spec.findViewById(R.id.rv_spec);
        return find(rows, property);
    }

    /**
     * Depth-first search that returns the first TextView, button included, whose whole text equals
     * the given text, or null if there is none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid item showing the product's name, if a grid shows it. */
    static View item(View v, String name) {
        // Checks a grid's direct child views only, matching when the name is contained in a
        // child's texts. Other view groups are searched only while visible, so hidden pages are
        // skipped; a grid is checked whether it is visible or not.
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (texts(g.getChildAt(i)).contains(name)) {
                    return g.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays the video to its end on the server as the logged-in user. */
    static void watch(String videoid) throws Exception {
        // Completing a play needs the play id returned by the start call, so the two calls run in
        // this order.
        String playid = ask("video/play/start", "{\"videoid\":\"" + videoid + "\"}").getString("playid");
        ask("video/play/complete", "{\"videoid\":\"" + videoid + "\",\"playid\":\"" + playid + "\"}");
    }
}
