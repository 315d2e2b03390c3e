/*
 * Robolectric tests of the prize, points and balance screens, run against a server reached through
 * ask. Each test logs in its own user, builds server state by direct calls (win for prizes,
 * OrdersTest.address for an address), and opens the screen the app would open. It then clicks and
 * types into that screen's views and checks both what the screen shows or starts next and what the
 * server reports afterwards through prize, order and me. Screen work finishes later, so every
 * click is followed by waitFor on a visible result before the next step. fromProfile and
 * withdrawDialog both use the shared main field: fromProfile builds it only when it is empty, and
 * withdrawDialog always rebuilds it.
 */
package com.dalvoza.lifevideo;

import static com.dalvoza.lifevideo.OrdersTest.address;
import static com.dalvoza.lifevideo.OrdersTest.order;
import static com.dalvoza.lifevideo.OrdersTest.rowOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.AddAddressActivityNew;
import com.dalvoza.lifevideo.activity.AwardPayActivity;
import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.BonusActivity;
import com.dalvoza.lifevideo.activity.BusinessActivity;
import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.dalvoza.lifevideo.activity.IntegralActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.PrizeActivity;
import com.dalvoza.lifevideo.activity.ScoreChangeActivity;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.wxapi.WXEntryActivity;
import com.dalvoza.lifevideo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 49-53: my prizes, claiming or paying for their delivery, points, withdrawal, balance and points history.
public class WalletTest extends AppTestBase {
    static final String PWD = "abc123";

    /** Watches the video, answers its quiz right and claims the award; returns the claim's result. */
    static JSONObject win(String video, String award) throws Exception {
        // ids is a JSON fragment without braces. Once the playid from the start call is appended,
        // it reads "videoid":"v1","playid":"…" with the real id, and each later request of this
        // play wraps it in braces and adds its own fields.
        String ids = "\"videoid\":\"" + video + "\",\"playid\":\"";
        String play = ask("video/play/start", "{\"videoid\":\"" + video + "\"}").getString("playid");
        ids += play + "\"";
        // The calls follow one play from start to complete to answers to claim, all under the same
        // playid.
        ask("video/play/complete", "{" + ids + "}");
        // Each row is question id, answer ids, type. The answer ids go into answerids as a single
        // string, so q12's two answers travel as "a121|a123". Any video other than v1 and v2 falls
        // to the single q41 row.
        String[][] answers = video.equals("v1") ? new String[][]{{"q11", "a112", "2"}, {"q12", "a121|a123", "3"}}
                : video.equals("v2") ? new String[][]{{"q21", "a211", "1"}, {"q22", "a221", "2"}} : new String[][]{{"q41", "a411", "2"}};
        for (String[] a : answers) {
            // Every first-round answer is sent with status 1 and one question per request.
            ask("video/answer", "{" + ids + ",\"status\":1,\"qids\":[\"" + a[0] + "\"],\"answerids\":[\"" + a[1] + "\"],\"types\":[" + a[2] + "]}");
        }
        // Only v1 has a third question, q13, which is sent only after video/answer/continue and
        // with status 3 instead of 1.
        if (video.equals("v1")) {
            ask("video/answer/continue", "{" + ids + "}");
            ask("video/answer", "{" + ids + ",\"status\":3,\"qids\":[\"q13\"],\"answerids\":[\"a131\"],\"types\":[2]}");
        }
        // The claim's answer is returned whole; for the cup prize w22 the tests read its orderid
        // from it.
        return ask("video/award/claim", "{" + ids + ",\"awardid\":\"" + award + "\"}");
    }

    /** The prize the server lists for the award. */
    static JSONObject prize(String award) throws Exception {
        // Only page 1 of the type 1 list is searched. An award not on it gives null, and callers
        // that chain getString, getInt or toString on the result then fail with a
        // NullPointerException.
        JSONArray l = ask("award/list", "{\"pageno\":1,\"type\":1}").getJSONArray("list");
        for (int i = 0; i < l.length(); i++) {
            if (l.getJSONObject(i).getString("awardid").equals(award)) {
                return l.getJSONObject(i);
            }
        }
        return null;
    }

    /** The intent the prize list sends for a prize that is claimed with an address. */
    static Intent awardPay(String award) throws Exception {
        // Gson copies the listed prize's JSON fields onto Award, so the extra holds what the
        // server lists, including its playid.
        Award a = new Gson().fromJson(prize(award).toString(), Award.class);
        return new Intent(RuntimeEnvironment.getApplication(), AwardPayActivity.class).putExtra("award", a);
    }

    static JSONObject me() throws Exception {
        // The tests read the balance in cents from avaiaccount and the points from avaiintegral of
        // this answer.
        return ask("user/info", "{\"date\":0,\"time\":0}");
    }

    /** As fromMe, once the Me tab shows the user's profile. */
    Intent fromProfile(int id) {
        // main is kept for the test, so a second call reuses the same MainActivity instead of
        // building another.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(R.id.rb_me).performClick();
        // tv_score becoming visible is the sign that the profile answer has been shown; fromMe
        // runs only after that.
        waitFor("the profile", () -> main.findViewById(R.id.tv_score).getVisibility() == View.VISIBLE);
        return fromMe(id);
    }

    /** Waits until the screen starts an activity of the class, passing over anything else it started. */
    static Intent awaitStarted(Activity from, Class<?> type) {
        // A one-element array lets the lambda store the intent, since it may only capture
        // effectively final locals. The condition assigns and tests in one step, so the intent
        // that ended the wait is the one returned.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> (found[0] = started(from, type)) != null);
        return found[0];
    }

    /** The prize list of the page at the index. */
    static ListView prizes(PrizeActivity a, int page) {
        // The pager's children are read by index: page 0 is the full prize list and page 1 the
        // claimed one, as the job tests use them.
        android.view.ViewGroup pager = (android.view.ViewGroup) a.findViewById(R.id.viewpager);
        // PullToRefreshListView wraps the list; getRefreshableView gives the inner ListView whose
        // rows row and rowOrNull search.
        return ((PullToRefreshListView) pager.getChildAt(page).findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    static String shown(Activity a) {
        // All text under the activity's decor view is joined, so text set anywhere in its layout
        // counts, but not that of dialogs, which have their own windows.
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void job49_myPrizesTakeAPrizeThatIsPaidFor() throws Exception {
        loggedIn("13800000049", PWD);
        // Three prizes are won: 帆布袋 from w13, the 20积分 points prize from w41, and 手作陶杯 from w22,
        // whose claim already holds an order.
        win("v1", "w13");
        win("v4", "w41");
        String order = win("v2", "w22").getString("orderid");
        PrizeActivity prizes = open(PrizeActivity.class, fromProfile(R.id.rl_user_balance));
        ListView all = prizes(prizes, 0);
        row(all, "帆布袋");
        assertTrue(texts(row(all, "手作陶杯")).contains("原价59.00元，现价10.00元"));
        // The points prize has no button to take it.
        assertEquals(View.GONE, row(all, "20积分").findViewById(R.id.tv_button).getVisibility());
        row(all, "手作陶杯").findViewById(R.id.tv_button).performClick();
        // The cup's row leaving the full list marks that the click was handled; only then is the
        // started intent read.
        waitFor("the order", () -> rowOrNull(all, "手作陶杯") == null);
        Intent pay = nextStarted(prizes);
        assertEquals(AwardPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is given the same order the claim made in win, plus the prize itself with
        // its playid.
        assertEquals(order, pay.getStringExtra("orderid"));
        assertEquals(prize("w22").getString("playid"), ((Award) pay.getSerializableExtra("award")).getPlayid());
        // Taking the cup leaves 帆布袋 as it was, still with its button.
        assertEquals(View.VISIBLE, row(all, "帆布袋").findViewById(R.id.tv_button).getVisibility());
        // The claimed page lists the points prize but not the still unclaimed 帆布袋.
        assertTrue(texts(prizes(prizes, 1)).contains("20积分"));
        assertNull(rowOrNull(prizes(prizes, 1), "帆布袋"));
    }

    @Test
    public void job49_aPrizeTakenOnlineOpensItsPage() throws Exception {
        loggedIn("13800000049", PWD);
        win("v2", "w21");
        PrizeActivity prizes = open(PrizeActivity.class, fromProfile(R.id.rl_user_balance));
        ListView all = prizes(prizes, 0);
        // This prize is taken online: its shopping_url link is clicked, not tv_button.
        row(all, "陶艺体验券").findViewById(R.id.shopping_url).performClick();
        Intent page = awaitStarted(prizes, BannerActivity.class);
        // The url is also the assertion message, so a failure shows what was opened.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/static/page/award.html"));
        // Opening the page alone is enough for the server to list the prize with flag 1.
        assertEquals(1, prize("w21").getInt("flag"));
    }

    @Test
    public void job50_claimAPrizeToAnAddress() throws Exception {
        loggedIn("13800000050", PWD);
        // The address is saved before the pay screen opens, so the screen finds it and the claim
        // can go through.
        address("张三");
        win("v1", "w13");
        PrizeActivity prizes = open(PrizeActivity.class, fromProfile(R.id.rl_user_balance));
        ListView all = prizes(prizes, 0);
        row(all, "帆布袋").findViewById(R.id.tv_button).performClick();
        AwardPayActivity pay = open(AwardPayActivity.class, nextStarted(prizes));
        waitFor("the address", () -> shown(pay).contains("张三"));
        // For this prize the pay button reads 确认领取 rather than a payment label, and tapping it
        // claims the prize straight away.
        assertEquals("确认领取", ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString());
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the claim", () -> pay.isFinishing());
        assertEquals("领取成功", toast());
        Intent orders = nextStarted(pay);
        // After the claim the screen finishes and opens the order list on type 1.
        assertEquals(DpOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("type", 0));
        JSONObject prize = prize("w13");
        assertEquals(1, prize.getInt("flag"));
        // The claim alone marks the order paid: paystatus is 1 with no gateway involved.
        assertEquals(1, order(prize.getString("orderid"), 1).getInt("paystatus"));
        // PrizeActivity is still alive, and its claimed page picks up 帆布袋 only when it reloads, so
        // this waits instead of asserting at once.
        waitFor("the claimed tab", () -> rowOrNull(prizes(prizes, 1), "帆布袋") != null);
    }

    @Test
    public void job50_payForDeliveryWithBalanceAndAnUnpaidGateway() throws Exception {
        loggedIn("13800000050", PWD);
        address("张三");
        // w11 adds 1.00 of balance to this user, as job 53 shows, so there is balance to spend on
        // the cup.
        win("v1", "w11");
        String id = win("v2", "w22").getString("orderid");
        AwardPayActivity pay = payForTheCup();
        pay.findViewById(R.id.iv_balance).performClick();
        // Worked number: the cup costs 10.00 and the balance holds 1.00 from w11, so with the
        // balance applied ¥ 9.00 is left to pay.
        assertEquals("¥ 9.00", ((TextView) pay.findViewById(R.id.textView)).getText().toString());
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the gateway's answer", () -> pay.isFinishing());
        // No setPaid(true) precedes this payment, and the screen finishes with 支付失败.
        assertEquals("支付失败", toast());
        assertEquals(0, order(id, 1).getInt("paystatus"));
        // The order stays unpaid, yet avaiaccount is 0: the 1.00 applied to the order is no longer
        // available.
        assertEquals(0, me().getInt("avaiaccount"));
    }

    @Test
    public void job50_payForDeliveryByWeChat() throws Exception {
        loggedIn("13800000050", PWD);
        address("张三");
        String id = win("v2", "w22").getString("orderid");
        WXAPIFactory.setPaid(true);
        AwardPayActivity pay = payForTheCup();
        pay.findViewById(R.id.shop_iv_wchat_selector).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // Robolectric records started activities without running them, so the test builds
        // WXPayEntryActivity from the started intent itself; only then does the pay result reach
        // the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, awaitStarted(pay, WXPayEntryActivity.class)).setup();
        waitFor("the pay result", () -> pay.isFinishing());
        assertEquals("支付成功", toast());
        // paystatus is read only after this dev request for the order; the client's own 支付成功 toast
        // is checked apart from it.
        dev("POST", "/dev/pay/" + id);
        assertEquals(1, order(id, 1).getInt("paystatus"));
    }

    /** Takes the cup from the prize list and waits for its pay screen with the saved address. */
    private AwardPayActivity payForTheCup() {
        // Needs 张三 saved and w22 won beforehand; without the address the wait for it below never
        // succeeds.
        PrizeActivity prizes = open(PrizeActivity.class, fromProfile(R.id.rl_user_balance));
        ListView all = prizes(prizes, 0);
        row(all, "手作陶杯").findViewById(R.id.tv_button).performClick();
        waitFor("the order", () -> rowOrNull(all, "手作陶杯") == null);
        AwardPayActivity pay = open(AwardPayActivity.class, nextStarted(prizes));
        waitFor("the address", () -> shown(pay).contains("张三"));
        return pay;
    }

    @Test
    public void job50_noAddressAsksToAddOne() throws Exception {
        loggedIn("13800000050", PWD);
        win("v1", "w13");
        AwardPayActivity pay = open(AwardPayActivity.class, awardPay("w13"));
        // The pay click is tried only after RelativeLayout111 shows, so the screen has already
        // handled the address answer that holds no address.
        waitFor("the address list", () -> pay.findViewById(R.id.RelativeLayout111).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With no address the click asks for one in a dialog instead of claiming.
        assertEquals("请编辑收货地址", ((TextView) d.findViewById(R.id.body_tv)).getText().toString());
        confirm();
        // Nothing is claimed yet: the prize still has flag 0.
        assertEquals(0, prize("w13").getInt("flag"));
        Intent select = nextStarted(pay);
        AddAddressActivityNew add = open(AddAddressActivityNew.class, select);
        ((EditText) add.findViewById(R.id.et_consignee)).setText("李四");
        ((EditText) add.findViewById(R.id.et_consignee_mobile)).setText("13911112222");
        add.findViewById(R.id.tv_address).performClick();
        // The region picker opens as a popup window; pressing dialog_ok takes its preset choice,
        // which the later check shows as 北京市北京市东城区.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_ok).performClick();
        ((EditText) add.findViewById(R.id.tv_number)).setText("二号路2号");
        // iv_header_more1 saves the address, after which the add screen finishes with a result.
        add.findViewById(R.id.iv_header_more1).performClick();
        waitFor("the new address", () -> add.isFinishing());
        // Robolectric does not pass results between activities, so the add screen's result code
        // and intent are handed to the pay screen by hand, under the intent that opened it.
        shadowOf(pay).receiveResult(select, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The shown address is the region followed by the street typed into tv_number.
        assertTrue(shown(pay).contains("北京市北京市东城区二号路2号"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the claim", () -> pay.isFinishing());
        // The order holds the new consignee 李四, so the claim used the address just added.
        assertEquals("李四", order(prize("w13").getString("orderid"), 1).getJSONObject("address").getString("username"));
    }

    @Test
    public void job51_convertPointsToBalance() throws Exception {
        loggedIn("13800000051", PWD);
        ScoreChangeActivity change = open(ScoreChangeActivity.class, fromProfile(R.id.tv_score));
        TextView money = (TextView) change.findViewById(R.id.tv_money);
        // The points are typed only once the money field shows ¥ 0.10, the sign that the screen's
        // data has loaded.
        waitFor("the ratio", () -> money.getText().toString().equals("¥ 0.10"));
        ((EditText) change.findViewById(R.id.et_score)).setText("100");
        change.findViewById(R.id.tv_ok).performClick();
        waitFor("the conversion", () -> change.isFinishing());
        assertEquals("兑换成功", toast());
        assertEquals(0, me().getInt("avaiintegral"));
        // Worked number: this new user's 100 points become 10 in avaiaccount, which is in cents,
        // so ¥ 0.10, and no points are left.
        assertEquals(10, me().getInt("avaiaccount"));
    }

    @Test
    public void job51_inputMistakesShowTheirMessages() throws Exception {
        loggedIn("13800000051", PWD);
        ScoreChangeActivity change = open(ScoreChangeActivity.class, fromProfile(R.id.tv_score));
        waitFor("the ratio", () -> ((TextView) change.findViewById(R.id.tv_money)).getText().toString().equals("¥ 0.10"));
        EditText score = (EditText) change.findViewById(R.id.et_score);
        // Each wrong input is refused with its own toast: nothing, then 5, then 15, which is not a
        // multiple of 10.
        change.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入积分", toast());
        score.setText("5");
        change.findViewById(R.id.tv_ok).performClick();
        assertEquals("不可兑换", toast());
        score.setText("15");
        change.findViewById(R.id.tv_ok).performClick();
        assertEquals("输入的积分应为10的倍数", toast());
        // None of the refused inputs touched the points.
        assertEquals(100, me().getInt("avaiintegral"));
    }

    /** The withdrawal dialog of the Me tab, with 1.10 of balance. */
    Dialog withdrawDialog() throws Exception {
        // The balance is built to 110 cents: w11 gives 100, and converting 100 points gives 10.
        win("v1", "w11");
        ask("points/convert", "{\"score\":\"100\",\"money\":\"10\"}");
        // MainActivity is always built afresh here, so the Me tab loads the balance after the
        // server changes above.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        waitFor("the money link", () -> main.findViewById(R.id.tv_money).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_money).performClick();
        // Tapping tv_money opens the withdrawal dialog, taken as the latest dialog Robolectric
        // saw.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void job52_withdrawTheBalanceToWeChat() throws Exception {
        loggedIn("13800000052", PWD);
        Dialog d = withdrawDialog();
        // 110 cents show as ￥1.10.
        assertTrue(texts(d.getWindow().getDecorView()).contains("可提现金额：￥1.10"));
        ((EditText) d.findViewById(R.id.edit_hobby)).setText("1.01");
        // Typing 1.01 shows a fee of 0.01 before anything is sent.
        assertEquals("手续费：￥0.01", ((TextView) d.findViewById(R.id.tv_fee)).getText().toString());
        d.findViewById(R.id.btn_hobby_ok).performClick();
        // Withdrawing first starts WXEntryActivity, which the test builds itself because
        // Robolectric only records the intent.
        Intent wechat = nextStarted(main);
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        waitFor("the withdrawal", () -> "提现成功".equals(toast()));
        // Worked number: 110 − 101 = 9 cents left, shown as 0.09 once the Me tab refreshes.
        assertEquals(9, me().getInt("avaiaccount"));
        waitFor("the new balance", () -> ((TextView) main.findViewById(R.id.moneycount_number)).getText().toString().equals("0.09"));
        JSONObject entry = ask("account/history", "{\"pageno\":1}").getJSONArray("list").getJSONObject(0);
        // The newest history entry is the withdrawal of 101 cents, with paytype 4.
        assertEquals(4, entry.getInt("paytype"));
        assertEquals(101, entry.getInt("money"));
    }

    @Test
    public void job52_inputMistakesShowTheirMessages() throws Exception {
        loggedIn("13800000052", PWD);
        Dialog d = withdrawDialog();
        d.findViewById(R.id.btn_hobby_ok).performClick();
        assertEquals("请输入提现金额", toast());
        ((EditText) d.findViewById(R.id.edit_hobby)).setText(".");
        d.findViewById(R.id.btn_hobby_ok).performClick();
        assertEquals("请输入提现金额", toast());
        ((EditText) d.findViewById(R.id.edit_hobby)).setText("0.5");
        d.findViewById(R.id.btn_hobby_ok).performClick();
        // 0.5 is below the minimum and is refused.
        assertEquals("不能低于提现最低金额", toast());
        // Every intent the refused tries started is drained, and none may name a component, so no
        // activity such as WXEntryActivity was started.
        for (Intent i; (i = nextStarted(main)) != null; ) {
            assertNull(i.getComponent());
        }
        // The balance is untouched at 110 cents.
        assertEquals(110, me().getInt("avaiaccount"));
    }

    @Test
    public void job53_balanceAndPointsHistory() throws Exception {
        loggedIn("13800000053", PWD);
        win("v1", "w11");
        BusinessActivity business = open(BusinessActivity.class, fromProfile(R.id.rl_user_jiaoyi));
        business.findViewById(R.id.rl_business_jiangjin).performClick();
        BonusActivity bonus = open(BonusActivity.class, nextStarted(business));
        waitFor("the balance history", () -> shown(bonus).contains("获得现金奖励"));
        // The screen's text is the assertion message, so a failure shows what was listed; v1's
        // award shows as +¥ 1.00 with the video title in brackets.
        assertTrue(shown(bonus), shown(bonus).contains("+¥ 1.00") && shown(bonus).contains("[城市美食探店]"));
        // The business screen is still usable after the first history opened, so the points
        // history is opened from it too.
        business.findViewById(R.id.rl_business_jifen).performClick();
        IntegralActivity points = open(IntegralActivity.class, nextStarted(business));
        waitFor("the points history", () -> shown(points).contains("答题奖励"));
        // Answering v1's quiz is listed as a 30-point 答题奖励.
        assertTrue(shown(points), shown(points).contains("+30"));
    }
}
