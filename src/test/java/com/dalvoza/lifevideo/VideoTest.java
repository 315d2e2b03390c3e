/*
 * Drives the video detail screen under Robolectric through watching, answering, claiming prizes,
 * rating, favouriting, sharing and product browsing, then checks both the screen and the server's
 * state. The static helpers build on each other in a fixed order: open waits until the detail has
 * loaded, press and play get past the mobile-data prompt, ended fakes the end of playback, and
 * quiz and next build each QuestionActivity from the intent the previous screen started. Dialogs
 * are found as the latest shown one whose texts contain a message, read through each custom
 * dialog's own root field. Server state is read with ask, or written with call for a given token,
 * and some tests seed plays this way before driving the screen.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.dalvoza.lifevideo.activity.AwardPayActivity;
import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.BoundPhoneActivity;
import com.dalvoza.lifevideo.activity.DialogActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.QuestionActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CommentInputDialog;
import com.dalvoza.lifevideo.view.CommonDialog;
import com.dalvoza.lifevideo.view.ProductDialog;
import com.dalvoza.lifevideo.view.ReviewDialog;
import com.dalvoza.lifevideo.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class VideoTest extends AppTestBase {

    /** The detail screen as a Home row opens it, once the server's detail has filled it. */
    static ActivityController<VideoDetailActivity> open(String videoId) {
        // The video id extra is the screen's only input here; setup runs the create, start and
        // resume steps, so the detail request has already been made when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoid", videoId);
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        View play = c.get().findViewById(R.id.play_btn);
        // The play button gets its click listener only once the detail response has filled the
        // screen, so the test uses that as the load signal; clicking earlier would do nothing.
        waitFor("video detail", () -> shadowOf(play).getOnClickListener() != null);
        return c;
    }

    /** Presses play and agrees to play on mobile data. */
    static void press(VideoDetailActivity detail) {
        detail.findViewById(R.id.play_btn).performClick();
        // This assumes the device is off wifi, as job26's low stream also shows, so the
        // mobile-data confirmation appears and its OK button is what starts playback.
        click(dialog("当前未连接wifi，是否使用流量播放视频？"), R.id.btn_dialog_ok);
    }

    /** Presses play and waits for the player to run. */
    static VideoView play(VideoDetailActivity detail) {
        press(detail);
        VideoView video = detail.findViewById(R.id.videoview);
        // Playback begins after the confirmation is accepted, not within the click, so the test
        // polls the player instead of asserting at once.
        waitFor("playing", video::isPlaying);
        return video;
    }

    /** The player reaches the end of the video. */
    static void ended(VideoView video) {
        video.stopPlayback();
        // Robolectric never reaches the end of a stream by itself, so the player is stopped and
        // the screen's own completion listener is called by hand with a null MediaPlayer, which
        // works only while that listener ignores its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    /** Lets the video end, agrees to answer and opens the quiz the detail screen starts. */
    static QuestionActivity quiz(VideoDetailActivity detail) {
        ended(detail.findViewById(R.id.videoview));
        click(dialog("视频播放完成，即将进入答题环节"), R.id.btn_dialog_ok);
        // The quiz is built from the intent the detail screen started, so its extras, such as
        // playid, carry over exactly as the app set them.
        return Robolectric.buildActivity(QuestionActivity.class, nextStarted(detail)).setup().get();
    }

    /** Picks the answer at the given row and submits it. */
    static void answer(QuestionActivity q, int row) {
        ((ListView) q.findViewById(R.id.lv_answer)).performItemClick(null, row, row);
        // The row is chosen through the list's item-click path first; tv_ok then submits that
        // choice, and submitting with nothing chosen only shows a toast, as job27 checks.
        q.findViewById(R.id.tv_ok).performClick();
    }

    /** The next quiz screen that an answered one opens. */
    static QuestionActivity next(QuestionActivity q) {
        // The answered screen opens the next one only after its server call returns, hence the
        // wait before building it.
        waitFor("next question", () -> shadowOf(q).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(QuestionActivity.class, nextStarted(q)).setup().get();
    }

    static Dialog latest() {
        // The most recently created dialog, which may already be dismissed; callers that need a
        // live one check isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    static View root(Dialog d) {
        // CommonDialog and AwardDialog keep their content in root and ReviewDialog in rootView;
        // any other dialog falls back to its window's decor view.
        return d instanceof CommonDialog ? ((CommonDialog) d).root : d instanceof AwardDialog ? ((AwardDialog) d).root
                : d instanceof ReviewDialog ? ((ReviewDialog) d).rootView : d.getWindow().getDecorView();
    }

    /** Waits for a shown dialog whose texts hold the given text. */
    static Dialog dialog(String text) {
        // The latest dialog is read again on every poll, so a dialog shown after this call starts
        // still matches; the text check is containment, so a message that includes the given text
        // also counts.
        waitFor("dialog " + text, () -> latest() != null && latest().isShowing() && texts(root(latest())).contains(text));
        return latest();
    }

    static void click(Dialog d, int id) {
        // The id is looked up inside the given dialog's root, so a shared id such as btn_dialog_ok
        // resolves to the button of the dialog passed in.
        root(d).findViewById(id).performClick();
    }

    /** Answers both questions of v2 rightly on the server, so that the play waits for its prize. */
    static void answeredV2(String token, String playId) throws Exception {
        // Sent with the given token rather than the app's stored one, so this can finish plays for
        // other users too, as the loop in resumedPlay_awardClaimCodes does.
        call(token, "video/play/complete", "{\"videoid\":\"v2\",\"playid\":\"" + playId + "\"}");
        call(token, "video/answer", "{\"playid\":\"" + playId + "\",\"status\":1,\"qids\":[\"q21\"],\"answerids\":[\"a211\"],\"types\":[1]}");
        call(token, "video/answer", "{\"playid\":\"" + playId + "\",\"status\":1,\"qids\":[\"q22\"],\"answerids\":[\"a221\"],\"types\":[2]}");
    }

    /** The status the server holds for the app's latest play, or -1 while it can't be read. */
    static int lastPlayStatus() {
        try {
            // The first row of page 1 is taken as the latest play; an empty history or a failed
            // request also ends in -1, so polling callers keep waiting.
            return ask("video/history", "{\"pageno\":1}").getJSONArray("play").getJSONObject(0).getInt("status");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void job26_watchVideo() throws Exception {
        VideoDetailActivity detail = open("v1").get();
        String screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("城市美食探店") && screen.contains("走进老街的三家小吃店。") && screen.contains("春日摄影挑战"));

        VideoView video = play(detail);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/static/video/clip.mp4?q=low")); // off wifi the automatic clarity takes the low stream
        // Playing switches to landscape; the first back press only returns to portrait, and the
        // second asks whether to stop playing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        assertEquals("v1", ask("video/history", "{\"pageno\":1}").getJSONArray("play").getJSONObject(0).getJSONObject("video").getString("videoid"));

        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        detail.onBackPressed();
        // Cancelling the exit prompt keeps the screen open and playback continues.
        click(dialog("当前视频正在播放，确认退出播放？"), R.id.btn_dialog_cancel);
        waitFor("playing again", video::isPlaying);

        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's network state changes silently, so the connectivity broadcast is sent by
        // hand for the screen to react and show its bad-network dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        detail.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        dialog("当前网络状况不佳，请检查网络后重试？");
        // The network dialog comes with playback stopped.
        assertFalse(video.isPlaying());
    }

    @Test
    public void job27_answerQuiz() throws Exception {
        VideoDetailActivity detail = open("v1").get();
        play(detail);
        QuestionActivity q = quiz(detail);
        assertTrue(texts(q.getWindow().getDecorView()).contains("视频里一共去了几家店？"));

        // Submitting with no row picked stays on the same question and shows a toast.
        q.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择答案", toast());

        answer(q, 0);
        // Row 0 is wrong on this question; the wrong-answer dialog must be closed before the next
        // question opens.
        click(dialog("太可惜了，答错了"), R.id.btn_dialog_ok);
        QuestionActivity q2 = next(q);
        assertTrue(texts(q2.getWindow().getDecorView()).contains("视频里出现了哪些小吃？"));
        String playId = q2.getIntent().getStringExtra("playid");
        // Starting v1 again with the same playid answers code 102 and lists q12 first, so a play
        // left after one answer resumes at the second question.
        JSONObject resumed = ask("video/play/start", "{\"videoid\":\"v1\",\"playid\":\"" + playId + "\"}");
        assertEquals("102", resumed.getString("code"));
        assertEquals("q12", resumed.getJSONArray("qts").getJSONObject(0).getString("qid"));

        ListView picks = q2.findViewById(R.id.lv_answer);
        // The second question takes more than one pick: rows 0 and 2 together lead to the success
        // dialog.
        picks.performItemClick(null, 0, 0);
        picks.performItemClick(null, 2, 2);
        q2.findViewById(R.id.tv_ok).performClick();
        dialog("恭喜您挑战成功");
    }

    @Test
    public void job28_claimAward() throws Exception {
        // The award path runs as a signed-in user with a location set before the detail opens.
        loggedIn("13800000028", "abc12345");
        located();
        ActivityController<VideoDetailActivity> c = open("v2");
        play(c.get());
        QuestionActivity q = quiz(c.get());
        // Row 0 on both v2 questions leads to the award dialog.
        answer(q, 0);
        QuestionActivity last = next(q);
        answer(last, 0);
        AwardDialog award = (AwardDialog) dialog("恭喜您获得奖励，请点击领取");
        // Pressing OK before a prize is chosen only shows a toast; tapping ll_goods chooses it.
        click(award, R.id.btn_dialog_ok);
        assertEquals("请选择奖品", toast());

        click(award, R.id.ll_goods);
        click(award, R.id.btn_dialog_ok);
        // A successful claim opens BannerActivity on the award page and finishes the last quiz
        // screen.
        waitFor("award page", () -> shadowOf(last).peekNextStartedActivity() != null);
        Intent page = nextStarted(last);
        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/static/page/award.html"));
        assertTrue(last.isFinishing());
        assertEquals("陶艺体验券", ask("award/list", "{\"pageno\":1,\"type\":0}").getJSONArray("list").getJSONObject(0).getString("name"));

        // Pausing and resuming the detail screen brings up the review dialog; closing it leads to
        // a DialogActivity announcing the first award by name.
        c.pause().resume();
        click(dialog("提交评价"), R.id.iv_close);
        waitFor("first award notice", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent notice = nextStarted(c.get());
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("第一次领奖成功，恭喜您获得陶艺体验券", notice.getStringExtra("content"));
    }

    @Test
    public void job29_rateVideo() throws Exception {
        loggedIn("13800000029", "abc12345");
        VideoDetailActivity detail = open("v1").get();
        detail.findViewById(R.id.iv_dianping).performClick();
        ReviewDialog review = (ReviewDialog) dialog("提交评价");
        click(review, R.id.tv_ok);
        assertEquals("请选择星评", toast());

        ((ViewGroup) review.rootView.findViewById(R.id.rb_star)).getChildAt(3).performClick();
        // Choosing the fourth star (index 3) loads the labels asynchronously; waiting for exactly
        // four children makes sure the list is filled before the first label is tapped.
        waitFor("labels", () -> ((ViewGroup) review.rootView.findViewById(R.id.ll_lable)).getChildCount() == 4);
        ((ViewGroup) review.rootView.findViewById(R.id.ll_lable)).getChildAt(0).performClick();
        click(review, R.id.tv_ok);
        waitFor("rated", () -> !review.isShowing());
        assertEquals("评价成功", toast());
        // After a rating the rate button is hidden, and the server's detail shows 4 stars with the
        // chosen label first.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_dianping).getVisibility());
        JSONObject rated = ask("video/detail", "{\"videoid\":\"v1\"}");
        assertEquals(4.0, rated.getDouble("star"), 0);
        assertEquals("画面精美", rated.getJSONArray("labletotal").getJSONObject(0).getString("lablename"));
    }

    @Test
    public void job30_favouriteVideo() throws Exception {
        VideoDetailActivity guest = open("v1").get();
        guest.findViewById(R.id.iv_shouchang).performClick();
        // As a guest, the favourite button opens LoginActivity instead of collecting.
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        loggedIn("13800000030", "abc12345");
        VideoDetailActivity detail = open("v1").get();
        detail.findViewById(R.id.iv_shouchang).performClick();
        waitFor("collected", () -> "收藏成功".equals(toast()));
        assertEquals("v1", ask("video/collect/list", "{\"pageno\":1}").getJSONArray("video").getJSONObject(0).getString("videoid"));
        // A second tap toggles the favourite off, which the empty server list confirms.
        detail.findViewById(R.id.iv_shouchang).performClick();
        waitFor("uncollected", () -> "已取消收藏".equals(toast()));
        assertEquals(0, ask("video/collect/list", "{\"pageno\":1}").getJSONArray("video").length());
    }

    @Test
    public void job31_shareToWeChat() throws Exception {
        VideoDetailActivity detail = open("v1").get();
        detail.findViewById(R.id.iv_share).performClick();
        // The popup is reached through the application shadow, since it belongs to no dialog.
        waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_share_weixin).performClick();
        Intent answer = nextStarted(detail);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity from the intent the share started is what ends the flow with
        // the success toast.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("分享成功", toast());
    }

    @Test
    public void job32_shareToCircle() throws Exception {
        loggedIn("13800000032", "abc12345");
        VideoDetailActivity detail = open("v1").get();
        detail.findViewById(R.id.iv_share).performClick();
        waitFor("share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_share_hfpyq).performClick();
        // Sharing to the circle opens a CommentInputDialog; the typed text becomes the post's
        // title and the post keeps videoid v1.
        CommentInputDialog input = (CommentInputDialog) latest();
        ((EditText) input.rootView.findViewById(R.id.et_say)).setText("值得一看");
        input.rootView.findViewById(R.id.tv_send).performClick();
        waitFor("shared", () -> !input.isShowing());
        assertEquals("分享成功", toast());
        JSONObject post = ask("circle/list", "{\"type\":1,\"pageno\":1}").getJSONArray("list").getJSONObject(0);
        assertEquals("值得一看", post.getString("title"));
        assertEquals("v1", post.getString("videoid"));
    }

    @Test
    public void job33_goodsInVideo() throws Exception {
        VideoDetailActivity detail = open("v1").get();
        // ll_img is visible for v1, which has goods; tapping buy opens ProductDetailActivity and
        // closes the product dialog.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_img).getVisibility());
        detail.findViewById(R.id.iv_goods).performClick();
        ProductDialog product = (ProductDialog) latest();
        assertTrue(texts(product.rootView).contains("手工竹编收纳篮"));
        product.rootView.findViewById(R.id.tv_buy).performClick();
        Intent intent = nextStarted(detail);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(product.isShowing());
    }

    @Test
    public void resumedPlay_awardClaimCodes() throws Exception {
        // The account is registered by mail, so it has no phone yet; putting its token and userid
        // into prefs signs the app in as this user.
        String token = registered("u28@mail.example", "abc12345").getString("token");
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "token", token);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "userid", ask("user/info", "{}").getString("userid"));
        located();
        play(open("v2").get());
        // The first play creates the playid that answeredV2 then completes on the server, so the
        // next press on v2 goes straight to the award dialog without watching again.
        answeredV2(token, ask("video/history", "{\"pageno\":1}").getJSONArray("play").getJSONObject(0).getString("playid"));

        VideoDetailActivity detail = open("v2").get();
        press(detail);
        AwardDialog award = (AwardDialog) dialog("恭喜您获得奖励，请点击领取");
        click(award, R.id.ll_goods);
        click(award, R.id.btn_dialog_ok);
        // Claiming without a bound phone shows the binding prompt, whose OK opens
        // BoundPhoneActivity.
        click(dialog("绑定手机号之后才能领奖"), R.id.btn_dialog_ok);
        assertEquals(BoundPhoneActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        ask("user/authcode", "{\"phonenumber\":\"13800000128\",\"type\":3}");
        ask("user/phone/bind", "{\"phonenumber\":\"13800000128\",\"authcode\":\"" + code("13800000128") + "\",\"ischange\":false}");
        // Three other users (13900000120 to 13900000122) each play v2 and claim w21, so the retry
        // on the same award dialog gets the sold-out toast and tv_goods_shao shows.
        for (int i = 0; i < 3; i++) {
            String other = registered("1390000012" + i, "abc12345").getString("token");
            String playId = call(other, "video/play/start", "{\"videoid\":\"v2\"}").getJSONObject("result").getString("playid");
            answeredV2(other, playId);
            call(other, "video/award/claim", "{\"playid\":\"" + playId + "\",\"awardid\":\"w21\"}");
        }
        click(award, R.id.btn_dialog_ok);
        waitFor("disabled", () -> "该奖品已被领完，请选择其他奖品".equals(toast()));
        assertEquals(View.VISIBLE, award.root.findViewById(R.id.tv_goods_shao).getVisibility());

        // A fresh award dialog now leads to AwardPayActivity with a non-empty order id, and the
        // review dialog is left as the latest dialog.
        VideoDetailActivity again = open("v2").get();
        press(again);
        AwardDialog left = (AwardDialog) dialog("恭喜您获得奖励，请点击领取");
        click(left, R.id.ll_goods);
        click(left, R.id.btn_dialog_ok);
        waitFor("pay page", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent pay = nextStarted(again);
        assertEquals(AwardPayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.getStringExtra("orderid").isEmpty());
        assertTrue(latest() instanceof ReviewDialog);
    }

    @Test
    public void quiz_givingUpAndTooManyWrong() throws Exception {
        ActivityController<VideoDetailActivity> c = open("v2");
        ended(play(c.get()));
        // Cancelling the quiz prompt gives up the play, which the server records as status 7; it
        // is polled because that request is asynchronous.
        click(dialog("视频播放完成，即将进入答题环节"), R.id.btn_dialog_cancel);
        waitFor("given up", () -> lastPlayStatus() == 7);

        play(c.get());
        QuestionActivity q = quiz(c.get());
        answer(q, 0);
        QuestionActivity last = next(q);
        // Row 1 is wrong on the last v2 question; that ends the play with status 6 and finishes
        // the quiz screen.
        answer(last, 1);
        click(dialog("答错题目过多，请重新观看视频"), R.id.btn_dialog_ok);
        assertTrue(last.isFinishing());
        assertEquals(6, lastPlayStatus());
        c.pause().resume();
        // After the screen resumes the play button is visible again, so the video can be watched
        // anew.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.play_btn).getVisibility());
    }
}
