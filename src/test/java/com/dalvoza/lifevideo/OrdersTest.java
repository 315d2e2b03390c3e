/*
 * Drives the order and delivery-address screens against the test backend and checks both what each
 * screen shows and what the server holds afterwards. The static helpers build server state
 * directly through `ask` (addresses, unpaid goods orders, detail lookups) and move orders forward
 * through the `dev` endpoints. Each test then opens a screen, taps its views, accepts dialogs with
 * `confirm`, and waits on toasts or list changes. Every test logs in before creating any server
 * data, and the tests that keep an `ActivityController` use it to pause, resume or destroy the
 * screen later.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.AddAddressActivityNew;
import com.dalvoza.lifevideo.activity.AwardPayActivity;
import com.dalvoza.lifevideo.activity.ChoseAddressActivity;
import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.dalvoza.lifevideo.activity.GoodsPayActivity;
import com.dalvoza.lifevideo.activity.OrderDetailActivity;
import com.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Jobs 46-48: my orders, an order's detail and its actions, delivery addresses.
public class OrdersTest extends AppTestBase {
    /**
     * One password shared by every test account in this class.
     */
    static final String PWD = "abc123";

    /**
     * Creates an address for the given consignee with a fixed phone and location and returns the
     * server's `addressid`. The name is pasted into the JSON text unescaped, so it must not
     * contain quotes or backslashes.
     */
    static String address(String name) throws Exception {
        return ask("address/add", "{\"username\":\"" + name + "\",\"phonenumber\":\"13900000000\",\"addressprovince\":\"北京市\","
                + "\"addresscity\":\"北京市\",\"addressarea\":\"东城区\",\"addressdetail\":\"一号路1号\"}").getString("addressid");
    }

    /** A goods order of one basket (39.90), unpaid. */
    static String goodsOrder(String addressid) throws Exception {
        // Amounts are in hundredths, so 3990 is the 39.90 shown on screen. Origin and sale price
        // are equal, and the order carries an empty comment.
        return ask("order/create", "{\"addressid\":\"" + addressid + "\",\"comment\":\"\",\"productlist\":[{\"pid\":\"p1\",\"count\":1,"
                + "\"originprice\":3990,\"price\":3990}]}").getString("orderid");
    }

    /**
     * The second argument is the order type: the tests pass 0 for goods orders and 1 for award
     * orders.
     */
    static JSONObject order(String id, int type) throws Exception {
        return ask("order/detail", "{\"orderid\":\"" + id + "\",\"type\":" + type + "}").getJSONObject("orderdetail");
    }

    /**
     * Builds the detail screen's intent with the `orderid` and `type` extras, so a test can open
     * one order's detail without going through the list.
     */
    static Intent detail(String id, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderid", id).putExtra("type", type);
    }

    /** A goods order paid through the gateway and shipped. */
    static String shippedOrder() throws Exception {
        String id = goodsOrder(address("张三"));
        // Payment comes before shipping, which puts the order in the state whose list row shows
        // "已发货".
        dev("POST", "/dev/pay/" + id);
        dev("POST", "/dev/ship/" + id);
        return id;
    }

    /** The addresses the server holds, default first. */
    static String addresses() throws Exception {
        // Returns the raw JSON text so callers can test it with `contains` and `startsWith`. The
        // default-first check in job48 depends on the server's ordering of this list.
        return ask("address/list", "{}").getJSONArray("list").toString();
    }

    /** The list row showing the text, or null, once the list has laid out. */
    static View rowOrNull(ListView list, String text) {
        // Lets the list lay out first. Only the attached children are searched, so a row scrolled
        // out of view counts as absent.
        advance(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the list's row showing the text, as an item click of the list. */
    static void pick(ListView list, String text) {
        View r = row(list, text);
        // Child index plus first visible position gives the adapter position, e.g. first visible 0
        // and third child gives 2. This goes through the list's item-click listener, unlike
        // `performClick` on the row view itself.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(r);
        list.performItemClick(r, position, list.getItemIdAtPosition(position));
    }

    /** The list of a fragment's pull-to-refresh list view. */
    static ListView listOf(android.support.v4.app.Fragment f) {
        // The fragment's view must already be created, or `getView` returns null here.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.wei_list)).getRefreshableView();
    }

    @Test
    public void job46_myOrdersCancelAnUnpaidOrder() throws Exception {
        loggedIn("13800000046", PWD);
        // A shipped order is made first, so the list holds both a shipped row and the unpaid row
        // that is about to be cancelled.
        shippedOrder();
        String id = goodsOrder(address("张三"));
        DpOrderActivity orders = open(DpOrderActivity.class, fromMe(R.id.rl_user_dingdan));
        // A non-null adapter means the fragment's first page of orders has arrived.
        waitFor("the orders", () -> orders.deliveryFragment.adapter != null);
        ListView list = listOf(orders.deliveryFragment);
        // On an unpaid row the `tv_but` button cancels the order, and `confirm` accepts the dialog
        // that asks first.
        row(list, "待付款").findViewById(R.id.tv_but).performClick();
        confirm();
        waitFor("the cancel", () -> toast().contains("取消订单成功"));
        // The server reports `paystatus` 4 for the cancelled order.
        assertEquals(4, order(id, 0).getInt("paystatus"));
        // The unpaid row must be gone while the shipped row stays and keeps its receipt button.
        assertNull(rowOrNull(list, "待付款"));
        assertEquals("确认收货", ((TextView) row(list, "已发货").findViewById(R.id.tv_but)).getText().toString());
    }

    @Test
    public void job46_confirmReceiptThenDeleteTheFinishedOrder() throws Exception {
        loggedIn("13800000046", PWD);
        String id = shippedOrder();
        DpOrderActivity orders = open(DpOrderActivity.class, fromMe(R.id.rl_user_dingdan));
        waitFor("the shipped order", () -> orders.deliveryFragment.adapter != null);
        // The shipped order shows up in the same fragment list as unpaid orders.
        View shipped = row(listOf(orders.deliveryFragment), "已发货");
        assertEquals("确认收货", ((TextView) shipped.findViewById(R.id.tv_but)).getText().toString());
        shipped.findViewById(R.id.tv_but).performClick();
        confirm();
        waitFor("the confirmation", () -> toast().startsWith("确认成功"));
        // After the receipt is confirmed the server reports `paystatus` 3.
        assertEquals(3, order(id, 0).getInt("paystatus"));
        // The finished order is looked up in the finished fragment's list without reopening the
        // screen.
        ListView finished = listOf(orders.finishFragment);
        row(finished, "已完成").findViewById(R.id.iv_del).performClick();
        confirm();
        waitFor("the delete", () -> toast().contains("删除订单成功"));
        assertNull(rowOrNull(finished, "已完成"));
        // The server's `order/list` with type 2 must come back empty once the finished order is
        // deleted.
        assertEquals("[]", ask("order/list", "{\"pageno\":1,\"type\":2,\"ordertype\":0}").getJSONArray("list").toString());
    }

    @Test
    public void job47_orderDetailPayAgainOpensGoodsPay() throws Exception {
        loggedIn("13800000047", PWD);
        String id = goodsOrder(address("张三"));
        DpOrderActivity orders = open(DpOrderActivity.class, fromMe(R.id.rl_user_dingdan));
        waitFor("the unpaid order", () -> orders.deliveryFragment.adapter != null);
        // A plain click on the row view opens the detail screen, and `nextStarted` picks up the
        // intent it fired.
        row(listOf(orders.deliveryFragment), "待付款").performClick();
        // The detail screen is built from the captured intent with its controller kept, so the
        // test can destroy it at the end.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup();
        OrderDetailActivity detail = c.get();
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains("待付款"));
        String shown = texts(detail.getWindow().getDecorView());
        // `(?s)` lets `.*` span line breaks. Accepting 15 or 16 minutes leaves room for a minute
        // boundary passing between order creation and display.
        assertTrue(shown, shown.matches("(?s).*剩余付款时间 \n1[56]分钟.*") && shown.contains("张三") && shown.contains("手工竹编收纳篮"));
        detail.findViewById(R.id.tv_but).performClick();
        Intent pay = nextStarted(detail);
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        // The goods pay screen gets the order id under `asorderid` and the price in hundredths,
        // 3990 for the one basket.
        assertEquals(id, pay.getStringExtra("asorderid"));
        assertEquals(3990, pay.getIntExtra("price", 0));
        c.destroy();
    }

    @Test
    public void job47_awardOrderDetailPayAgainOpensAwardPay() throws Exception {
        loggedIn("13800000047", PWD);
        // An award order created through `WalletTest.win` gives the order id to compare against.
        String id = WalletTest.win("v2", "w22").getString("orderid");
        // Award orders are reached from the `rl_user_jingping` entry, not the goods-order entry.
        DpOrderActivity orders = open(DpOrderActivity.class, fromMe(R.id.rl_user_jingping));
        waitFor("the award order", () -> orders.deliveryFragment.adapter != null);
        row(listOf(orders.deliveryFragment), "手作陶杯").performClick();
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup();
        OrderDetailActivity detail = c.get();
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains("待付款"));
        detail.findViewById(R.id.tv_but).performClick();
        Intent pay = nextStarted(detail);
        assertEquals(AwardPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getStringExtra("orderid"));
        // Type 1 marks the award order for the award pay screen, matching the type passed to
        // `order` for award orders.
        assertEquals(1, pay.getIntExtra("type", 0));
        c.destroy();
        // Opening the award pay screen with the same intent shows the order's amount, "¥ 10.00".
        AwardPayActivity again = open(AwardPayActivity.class, pay);
        waitFor("the order's payment", () -> texts(again.getWindow().getDecorView()).contains("¥ 10.00"));
    }

    @Test
    public void job47_shippedOrderDetailConfirmsReceipt() throws Exception {
        loggedIn("13800000047", PWD);
        String id = shippedOrder();
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, detail(id, 0)).setup();
        OrderDetailActivity detail = c.get();
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains("已发货"));
        // The auto-confirm countdown reads 7 days or 6 days 23 hours, depending on whether a
        // boundary passed since shipping.
        assertTrue(texts(detail.getWindow().getDecorView()).matches("(?s).*还剩(6天23小时|7天)自动确认收货.*"));
        detail.findViewById(R.id.tv_but).performClick();
        confirm();
        waitFor("the finished order", () -> texts(detail.getWindow().getDecorView()).contains("已完成"));
        assertEquals(3, order(id, 0).getInt("paystatus"));
        // On a finished order `tv_pay` deletes it, and the screen finishes once the server agrees.
        detail.findViewById(R.id.tv_pay).performClick();
        confirm();
        waitFor("the delete", () -> detail.isFinishing());
        assertEquals("删除订单成功", toast());
        assertEquals("[]", ask("order/list", "{\"pageno\":1,\"type\":2,\"ordertype\":0}").getJSONArray("list").toString());
        c.destroy();
    }

    @Test
    public void job47_unpaidCountdownEndsInAClosedOrder() throws Exception {
        loggedIn("13800000047", PWD);
        String id = goodsOrder(address("张三"));
        // Moves the server clock forward so the unpaid countdown runs out while the detail is
        // shown. The server then reports `paystatus` 5 and the screen shows "交易关闭".
        dev("POST", "/dev/clock?add=898");
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, detail(id, 0)).setup();
        OrderDetailActivity detail = c.get();
        waitFor("the closed order", () -> texts(detail.getWindow().getDecorView()).contains("交易关闭"));
        assertEquals(5, order(id, 0).getInt("paystatus"));
        c.destroy();
    }

    @Test
    public void job48_addAnAddress() throws Exception {
        loggedIn("13800000048", PWD);
        // Built through a controller so that `pause().resume()` can later make the screen reload
        // its list.
        ActivityController<ChoseAddressActivity> c = Robolectric.buildActivity(ChoseAddressActivity.class, fromMe(R.id.rl_user_address)).setup();
        ChoseAddressActivity chose = c.get();
        // A fresh account has no addresses, so the empty-list view is what shows first.
        waitFor("the empty list", () -> chose.findViewById(R.id.ll_noaddress).getVisibility() == View.VISIBLE);
        chose.findViewById(R.id.tv_add_addr).performClick();
        AddAddressActivityNew add = open(AddAddressActivityNew.class, nextStarted(chose));
        ((EditText) add.findViewById(R.id.et_consignee)).setText("李四");
        ((EditText) add.findViewById(R.id.et_consignee_mobile)).setText("13911112222");
        add.findViewById(R.id.tv_address).performClick();
        // The region picker opens as a popup window, taken here as the application's latest one.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = (ListView) picker.findViewById(R.id.id_province);
        // Picks position 1 with a null view. The expected field text joins province, city and area
        // with no separator.
        provinces.performItemClick(null, 1, 1);
        picker.findViewById(R.id.dialog_ok).performClick();
        assertEquals("上海市上海市黄浦区", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) add.findViewById(R.id.tv_number)).setText("二号路2号");
        // `iv_header_more1` saves the form, and the screen finishes only after the save succeeds.
        add.findViewById(R.id.iv_header_more1).performClick();
        waitFor("the save", () -> add.isFinishing());
        String held = addresses();
        assertTrue(held, held.contains("\"addressprovince\":\"上海市\"") && held.contains("\"addressarea\":\"黄浦区\"") && held.contains("李四"));
        // Pausing and resuming the chooser makes it fetch the list again, so the new address
        // appears as a row.
        c.pause().resume();
        row((ListView) chose.findViewById(R.id.lv_address), "李四");
    }

    @Test
    public void job48_editSetDefaultAndDeleteAddresses() throws Exception {
        loggedIn("13800000048", PWD);
        String first = address("张三");
        String second = address("王五");
        ActivityController<ChoseAddressActivity> c = Robolectric.buildActivity(ChoseAddressActivity.class, fromMe(R.id.rl_user_address)).setup();
        ChoseAddressActivity chose = c.get();
        ListView list = (ListView) chose.findViewById(R.id.lv_address);
        // The `iv_me_xiugaiaddress` icon on a row opens that address in the editor.
        row(list, "王五").findViewById(R.id.iv_me_xiugaiaddress).performClick();
        AddAddressActivityNew edit = open(AddAddressActivityNew.class, nextStarted(chose));
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("王小五");
        edit.findViewById(R.id.iv_header_more1).performClick();
        waitFor("the update", () -> edit.isFinishing());
        // Each call to `addresses` is a separate server request. The province check shows the edit
        // kept the fields it did not touch.
        assertTrue(addresses(), addresses().contains("王小五") && addresses().contains("\"addressprovince\":\"北京市\""));
        c.pause().resume();
        row(list, "王小五").findViewById(R.id.iv_me_xiugaiaddress).performClick();
        AddAddressActivityNew again = open(AddAddressActivityNew.class, nextStarted(chose));
        again.findViewById(R.id.tv_set_default).performClick();
        waitFor("the default", () -> again.isFinishing());
        // After the default is set, the second address leads the server's list.
        assertTrue(addresses(), addresses().startsWith("[{\"addressid\":\"" + second));
        c.pause().resume();
        // An item click on the row also opens the editor, which is where the delete control is.
        pick(list, "张三");
        AddAddressActivityNew old = open(AddAddressActivityNew.class, nextStarted(chose));
        old.findViewById(R.id.ll_del_addr).performClick();
        confirm();
        waitFor("the delete", () -> old.isFinishing());
        assertFalse(addresses(), addresses().contains(first));
    }

    @Test
    public void job48_emptyConsigneeShowsItsMessage() throws Exception {
        loggedIn("13800000048", PWD);
        AddAddressActivityNew add = open(AddAddressActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), AddAddressActivityNew.class));
        ((EditText) add.findViewById(R.id.et_consignee_mobile)).setText("13911112222");
        add.findViewById(R.id.iv_header_more1).performClick();
        // The empty consignee check runs before any request: the toast shows at once, the screen
        // stays open and nothing is saved.
        assertEquals("请填写收货人", toast());
        assertFalse(add.isFinishing());
        assertEquals("[]", addresses());
    }

    @Test
    public void job48_selectAnAddressForAPrize() throws Exception {
        loggedIn("13800000048", PWD);
        address("张三");
        String second = address("王五");
        // Creates the prize whose pay screen is opened next. The pay screen at first shows the
        // first address created.
        WalletTest.win("v1", "w13");
        AwardPayActivity pay = open(AwardPayActivity.class, WalletTest.awardPay("w13"));
        waitFor("the first address", () -> texts(pay.getWindow().getDecorView()).contains("张三"));
        pay.findViewById(R.id.meLinearLayout).performClick();
        Intent select = nextStarted(pay);
        ChoseAddressActivity chose = open(ChoseAddressActivity.class, select);
        ListView list = (ListView) chose.findViewById(R.id.lv_address);
        pick(list, "王五");
        assertTrue(chose.isFinishing());
        // The result has to be handed back by hand: the chooser's result code and intent are
        // delivered to the pay screen as its activity result for `select`.
        shadowOf(pay).receiveResult(select, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("王五"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the claim", () -> pay.isFinishing());
        // The claimed award order (type 1) stores the address that was picked, not the first one.
        assertEquals("王五", order(WalletTest.prize("w13").getString("orderid"), 1).getJSONObject("address").getString("username"));
    }
}
