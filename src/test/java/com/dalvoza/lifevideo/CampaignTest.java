/*
 * Drives the campaign screens end to end under Robolectric: the campaign tab, the detail page with
 * its rules and ranking, claiming a rank prize, watching the campaign video and answering its
 * quiz. The helpers build on one another. campaign opens the detail for campaign act1 and video
 * v4, and campaignVideo taps its cover to open the video screen. play taps play and confirms the
 * mobile-data dialog, and watchToQuiz fires the player's prepared and completion callbacks and
 * then confirms the quiz dialog. Backend state is set up and checked with ask calls, and dev posts
 * to /dev/clock to move server time between steps.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvoza.lifevideo.activity.ActivityOrderActivity;
import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.ActivityQuestionActivity;
import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.VideoActionDetailActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.fragment.ActivityOrderItemFragment;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.activity.fragment.ActivityFragment;
import com.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CampaignTest extends AppTestBase {

    /** Logs a user in (saved as the app's login) who has watched the campaign video and answered right. */
    static String userWithPoints(String phone) throws Exception {
        // Logs in first, so the following ask calls act as this user. The playid returned with the
        // video detail ties the completion and the answer to one play. Answering q41 with a411 is
        // what later shows up as 20 points on the ranking.
        String userid = loggedIn(phone, "123456");
        String play = ask("action/video/detail", "{\"actionid\":\"act1\",\"videoid\":\"v4\"}")
                .getJSONObject("video").getString("playid");
        ask("video/play/complete", "{\"videoid\":\"v4\",\"playid\":\"" + play + "\"}");
        ask("video/answer", "{\"videoid\":\"v4\",\"playid\":\"" + play
                + "\",\"status\":1,\"qids\":[\"q41\"],\"answerids\":[\"a411\"],\"types\":[2]}");
        return userid;
    }

    static Intent campaignIntent() {
        // Builds the intent for the detail of campaign act1 with its video v4; the rule extra is
        // passed empty.
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivityDetailActivity.class)
                .putExtra("videoid", "v4").putExtra("actionid", "act1").putExtra("rule", "");
    }

    static VideoActivityDetailActivity campaign() {
        // setup takes the activity through create, start and resume. The title view is then polled
        // until the loaded detail has filled it, and 100 ms more of scheduler time lets work
        // posted after that run.
        VideoActivityDetailActivity a = Robolectric.buildActivity(VideoActivityDetailActivity.class, campaignIntent()).setup().get();
        waitFor("campaign detail", () -> ((TextView) a.findViewById(R.id.tv_title_action)).getText().length() > 0);
        advance(100);
        return a;
    }

    /** The campaign's video, opened from its cover on the campaign detail, its detail loaded. */
    static VideoActionDetailActivity campaignVideo() {
        VideoActivityDetailActivity a = campaign();
        // Tapping the cover image must start the video screen. Robolectric only records that
        // start, so the recorded intent is used to build a new activity.
        a.findViewById(R.id.img_top).performClick();
        Intent open = nextStarted(a);
        assertEquals(VideoActionDetailActivity.class.getName(), open.getComponent().getClassName());
        VideoActionDetailActivity v = Robolectric.buildActivity(VideoActionDetailActivity.class, open).setup().get();
        waitFor("video detail", () -> ((TextView) v.findViewById(R.id.tv_title)).getText().length() > 0);
        return v;
    }

    /** Taps play (confirming play on mobile data); returns the player. */
    static VideoView play(VideoActionDetailActivity v) {
        v.findViewById(R.id.play_btn).performClick();
        // The emulated network here is not wifi, so a confirmation dialog comes up before
        // playback; okDialog waits for it and presses OK.
        okDialog("当前未连接wifi");
        return v.findViewById(R.id.videoview);
    }

    /** Clicks OK on the showing dialog that says this. */
    static void okDialog(String says) {
        // Waits on the dialog's text rather than its type, so a different dialog being the latest
        // one makes the wait fail; only the latest dialog is clicked.
        waitFor(says, () -> dialogText().contains(says));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    /** Plays the campaign video to its end and confirms the quiz; returns the quiz screen's intent. */
    static Intent watchToQuiz(VideoActionDetailActivity v) {
        VideoView player = play(v);
        // Waits for the player to receive a path before faking the media callbacks. Calling
        // prepared and then completion mimics playing the video to its end without real media.
        waitFor("video address", () -> shadowOf(player).getVideoPath() != null);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        okDialog("视频播放完成，即将进入答题环节");
        return nextStarted(v);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is not showing, so
        // waits on dialog text keep polling instead of throwing.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The campaign tab of the main screen, its list loaded. */
    static ListView campaignList(MainActivity main) {
        main.findViewById(R.id.rb_activity).performClick();
        // The list sits inside a pull-to-refresh wrapper, so its inner ListView is taken to count
        // the rows.
        ListView list = ((PullToRefreshListView) fragment(main, ActivityFragment.class).getView()
                .findViewById(R.id.pifa_listview)).getRefreshableView();
        waitFor("campaign list", () -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void job34_browseCampaigns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = campaignList(main);
        // The seeded campaign's title and both status labels must appear in the rows. The first
        // row must then open the detail for act1.
        String shown = texts(list);
        assertTrue(shown, shown.contains("春日摄影挑战赛") && shown.contains("正在进行中") && shown.contains("活动进行中"));
        list.getChildAt(0).performClick();
        assertEquals("act1", started(main, VideoActivityDetailActivity.class).getStringExtra("actionid"));
    }

    @Test
    public void job35_campaignDetail() throws Exception {
        // The user has to earn points before the detail loads, so that the embedded ranking shows
        // them as the user label plus their id with 20 points.
        String me = userWithPoints("13800000035");
        VideoActivityDetailActivity a = campaign();
        String shown = texts(a.findViewById(R.id.sv_body));
        assertTrue(shown, shown.contains("春日摄影挑战") && shown.contains("摄影手册") && shown.contains("用户" + me) && shown.contains("20"));
        // The arrow opens the rules in BannerActivity. The test fetches that page's path from the
        // dev server and checks its text instead of rendering a WebView.
        a.findViewById(R.id.iv_arrow).performClick();
        Intent rules = nextStarted(a);
        assertEquals(BannerActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(dev("GET", Uri.parse(rules.getStringExtra("url")).getPath()).contains("活动期间答题累计积分"));
        // Tapping the points figure in the ranking fragment opens a dialog that breaks the points
        // down by campaign.
        fragment(a, ActivityOrderItemFragment.class).getView().findViewById(R.id.tv_integral).performClick();
        waitFor("points breakdown", () -> dialogText().contains("春日摄影挑战"));
        assertTrue(dialogText(), dialogText().contains("20"));
    }

    @Test
    public void job36_fullLeaderboard() throws Exception {
        String me = userWithPoints("13800000036");
        VideoActivityDetailActivity a = campaign();
        // The more link leads to the full leaderboard. There, a row's text puts the user label and
        // the points on separate lines, and the header shows this user's own total.
        fragment(a, ActivityOrderItemFragment.class).getView().findViewById(R.id.tv_more).performClick();
        Intent more = nextStarted(a);
        assertEquals(ActivityOrderActivity.class.getName(), more.getComponent().getClassName());
        ActivityOrderActivity board = Robolectric.buildActivity(ActivityOrderActivity.class, more).setup().get();
        ListView list = board.findViewById(R.id.lv_order);
        waitFor("leaderboard", () -> list.getChildCount() > 0);
        assertTrue(texts(list), texts(list).contains("用户" + me + "\n20"));
        assertEquals("20", ((TextView) board.findViewById(R.id.tv_myintegral)).getText().toString());
        board.findViewById(R.id.tv_integral).performClick();
        waitFor("points breakdown", () -> dialogText().contains("春日摄影挑战"));
    }

    @Test
    public void job37_claimRankPrize() throws Exception {
        userWithPoints("13800000037");
        // 8 * 86400 = 691200 seconds moves the server clock eight days ahead, so the campaign has
        // results and the winners grid fills.
        dev("POST", "/dev/clock?add=" + 8 * 86400);
        VideoActivityDetailActivity a = campaign();
        GridView winners = a.findViewById(R.id.ll_award_result);
        waitFor("winners", () -> winners.getChildCount() > 0);
        winners.getChildAt(0).findViewById(R.id.iv_award).performClick();
        // The claim is an API round trip, so the test waits for the result screen to be started
        // before it reads the extras.
        waitFor("prize claimed", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = nextStarted(a);
        assertEquals(DialogActivityResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("领奖成功", result.getStringExtra("content"));
        assertEquals("10.00元现金奖励", result.getStringExtra("awarddesc"));
        waitFor("row marked", () -> texts(winners).contains("已领取"));
        // After the 10.00 cash prize is claimed, the user's available account must read 1000, and
        // the winner row must already show its claimed label.
        assertEquals(1000, ask("user/info", "{}").getInt("avaiaccount"));
    }

    @Test
    public void job38_watchCampaignVideo() throws Exception {
        loggedIn("13800000038", "123456");
        VideoActionDetailActivity v = campaignVideo();
        // The video screen's title is the campaign title without the trailing word that the list
        // row shows.
        assertEquals("春日摄影挑战", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        Intent quiz = watchToQuiz(v);
        assertEquals(ActivityQuestionActivity.class.getName(), quiz.getComponent().getClassName());
        // The newest entry in the play history must be the play the quiz was opened for, and its
        // status must read 1.
        JSONObject play = ask("video/history", "{\"pageno\":1}").getJSONArray("play").getJSONObject(0);
        assertEquals(play.getString("playid"), quiz.getStringExtra("playid"));
        assertEquals(1, play.getInt("status"));
    }

    @Test
    public void job39_answerCampaignQuiz() throws Exception {
        String me = loggedIn("13800000039", "123456");
        Intent open = watchToQuiz(campaignVideo());
        ActivityQuestionActivity q = Robolectric.buildActivity(ActivityQuestionActivity.class, open).setup().get();
        // Confirming with no answer chosen only shows a toast. After that, the first answer row is
        // the right one in this seed.
        q.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择答案", toast());
        ListView answers = q.findViewById(R.id.lv_answer);
        waitFor("answers", () -> answers.getChildCount() > 0);
        assertTrue(texts(answers), texts(answers).contains("给脸部补光"));
        answers.performItemClick(answers.getChildAt(0), 0, 0);
        q.findViewById(R.id.tv_ok).performClick();
        waitFor("award", () -> dialogText().contains("恭喜您获得奖励"));
        // Feeds a location fix to the location manager before the award is claimed. The points are
        // read just before the claim, so the later check measures exactly the 20 the claim adds.
        shadowOf((LocationManager) q.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(located());
        int points = ask("user/info", "{}").getInt("avaiintegral");
        // Picks the points reward in the award dialog and then confirms it; both clicks go to the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_score).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        waitFor("award claimed", () -> toast().equals("恭喜您，领奖成功！"));
        assertEquals(points + 20, ask("user/info", "{}").getInt("avaiintegral"));
        // The first row of the campaign chart must now be this user, with the 20 points just won.
        JSONObject top = ask("action/charts", "{\"actionid\":\"act1\"}").getJSONArray("charts").getJSONObject(0);
        assertEquals(me, top.getString("userid"));
        assertEquals(20, top.getInt("integral"));
    }

    @Test
    public void job34_countdownToStart() throws Exception {
        // -(86400 + 3600) = -90000 seconds moves the server clock back 25 hours, so the campaign
        // is listed as a preview with a countdown.
        dev("POST", "/dev/clock?add=" + -(86400 + 3600));
        ListView list = campaignList(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(texts(list), texts(list).contains("活动预告\n") && texts(list).contains("距活动开始还有"));
        // A second main screen with the same list is opened and then destroyed. The test captures
        // its text to show that its countdown no longer changes.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        ListView closedList = campaignList(closed.get());
        closed.pause().stop().destroy(); // a closed screen stops its countdowns
        String left = texts(closedList);
        // 3600 * 1000 + 1000 = 3601000 ms, one hour and one second of scheduler time. That is
        // enough for the open screen's countdown to pass the start and relabel the row as in
        // progress.
        advance(3600 * 1000L + 1000);
        assertTrue(texts(list), texts(list).contains("活动进行中") && !texts(list).contains("距活动开始还有"));
        assertEquals(left, texts(closedList));
    }

    @Test
    public void job38_playRefusedOrNotCounted() throws Exception {
        VideoActionDetailActivity v = campaignVideo();
        // While logged out, play answers with a login toast and starts LoginActivity instead of
        // playing.
        play(v);
        waitFor("login asked", () -> toast().equals("参与活动需要先登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        loggedIn("13800000381", "123456");
        // With the server clock two days back, the campaign has not started yet, and play is
        // refused with a toast.
        dev("POST", "/dev/clock?add=" + -2 * 86400);
        play(v);
        waitFor("not started", () -> toast().equals("活动未开始"));
        // Ten days forward, the campaign is over. The video still plays, but completion only
        // toasts that the campaign has ended, and no chart entry is made.
        dev("POST", "/dev/clock?add=" + 10 * 86400);
        VideoView player = play(v);
        waitFor("played anyway", () -> shadowOf(player).getVideoPath() != null);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertEquals("抱歉，活动已结束", toast());
        assertEquals(0, ask("action/charts", "{\"actionid\":\"act1\"}").getJSONArray("charts").length());
    }

    @Test
    public void job38_losingFocusPausesTheVideoUntilFocusReturns() throws Exception {
        loggedIn("13800000383", "123456");
        VideoActionDetailActivity v = campaignVideo();
        VideoView player = play(v);
        waitFor("video address", () -> shadowOf(player).getVideoPath() != null);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());
        // Calls the activity's focus callback directly. Losing window focus pauses the player, and
        // regaining it resumes playback.
        v.onWindowFocusChanged(false);
        assertFalse(player.isPlaying());
        v.onWindowFocusChanged(true);
        assertTrue(player.isPlaying());
    }

    @Test
    public void job38_favouriteCampaignVideo() throws Exception {
        loggedIn("13800000382", "123456");
        VideoActionDetailActivity v = campaignVideo();
        // The same star button toggles. The first tap adds v4 to the favourites and the second
        // removes it, each checked by its toast and by the size of the collect list.
        v.findViewById(R.id.iv_shouchang).performClick();
        waitFor("collected", () -> toast().equals("收藏成功"));
        assertEquals(1, ask("video/collect/list", "{\"pageno\":1}").getJSONArray("video").length());
        v.findViewById(R.id.iv_shouchang).performClick();
        waitFor("uncollected", () -> toast().equals("已取消收藏"));
        assertEquals(0, ask("video/collect/list", "{\"pageno\":1}").getJSONArray("video").length());
    }

    @Test
    public void job39_wrongAnswerEndsTheRound() throws Exception {
        loggedIn("13800000391", "123456");
        ActivityQuestionActivity q = Robolectric.buildActivity(ActivityQuestionActivity.class, watchToQuiz(campaignVideo())).setup().get();
        ListView answers = q.findViewById(R.id.lv_answer);
        // At least two answers are needed. The second is wrong here, and one wrong answer already
        // ends the round with no chart entry.
        waitFor("answers", () -> answers.getChildCount() > 1);
        answers.performItemClick(answers.getChildAt(1), 1, 1);
        q.findViewById(R.id.tv_ok).performClick();
        waitFor("failed", () -> dialogText().contains("答错题目过多，请重新观看视频"));
        assertEquals(0, ask("action/charts", "{\"actionid\":\"act1\"}").getJSONArray("charts").length());
    }
}
