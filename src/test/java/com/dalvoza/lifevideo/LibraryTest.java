/*
 * Robolectric tests of the signed-in user's library screens: play history, video collection,
 * settings, about and feedback. Each test seeds server state with call or ask under the user's
 * token, then opens the screen from the Me page with open and fromMe. It acts on rows and
 * confirmation dialogs, then checks both the UI and what the server holds afterwards. Some server
 * state is read straight from a server class in the same JVM by reflection, as feedbackHeld does.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.AboutActivity;
import com.dalvoza.lifevideo.activity.FeedBackActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.PlayRecordActivity;
import com.dalvoza.lifevideo.activity.SettingActivity;
import com.dalvoza.lifevideo.activity.UserAgreementActivity;
import com.dalvoza.lifevideo.activity.VideoActionDetailActivity;
import com.dalvoza.lifevideo.activity.VideoCollectionActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.api.ApiException;
import com.dalvoza.lifevideo.api.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

// Jobs 61-65: play history, video collection, settings, about, feedback.
public class LibraryTest extends AppTestBase {
    /**
     * The password used for every login in these tests.
     */
    static final String PWD = "abc123";

    @Test
    public void job61_playHistoryViewReplayDelete() throws Exception {
        loggedIn("13800000001", PWD);
        call(token(), "video/play/start", "{\"videoid\":\"v1\"}");
        // Keeps v2's playid so that play can be started again later under the same id.
        String v2play = ask("video/play/start", "{\"videoid\":\"v2\"}").getString("playid");

        PlayRecordActivity history = open(PlayRecordActivity.class, fromMe(R.id.rl_user_zhanghao));
        // History is grouped by day, and the 今天 group holds its own inner list of records.
        View today = row(list(history, R.id.viderecord_lv), "今天");
        ListView records = today.findViewById(R.id.lv_record);
        // Tapping the row's horizontal scroll view must replay v1 in VideoDetailActivity.
        tap(row(records, "城市美食探店").findViewById(R.id.horizontalScrollView));
        Intent replay = nextStarted(history);
        assertEquals(VideoDetailActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("v1", replay.getStringExtra("videoid"));

        row(records, "周末手作课").findViewById(R.id.btn_delete).performClick();
        // Deleting asks first; confirm() answers the dialog so the delete goes through.
        confirm();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        // The server's history must drop v2 and keep v1.
        String held = call(token(), "video/history", "{\"pageno\":1}").toString();
        assertTrue(held.contains("\"v1\""));
        assertFalse(held.contains("\"v2\""));
        ListView groups = list(history, R.id.viderecord_lv);
        waitFor("list reloaded", () -> !texts(groups).contains("周末手作课"));
        assertTrue(texts(groups).contains("城市美食探店"));
        // played again, as the video screen does with its unfinished play: back in the history
        call(token(), "video/play/start", "{\"videoid\":\"v2\",\"playid\":\"" + v2play + "\"}");
        assertTrue(call(token(), "video/history", "{\"pageno\":1}").toString().contains("\"v2\""));
    }

    @Test
    public void emptyPlayHistorySaysSo() throws Exception {
        loggedIn("13800000001", PWD);
        PlayRecordActivity history = open(PlayRecordActivity.class, fromMe(R.id.rl_user_zhanghao));
        waitFor("answer", () -> "没有更多播放记录!".equals(toast()));
        // An empty history shows both the toast and the no-record view.
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_no_record).getVisibility());
    }

    @Test
    public void job62_videoCollectionViewReplayRemove() throws Exception {
        loggedIn("13800000001", PWD);
        call(token(), "video/collect", "{\"videoid\":\"v1\"}");
        call(token(), "video/collect", "{\"videoid\":\"v4\",\"actionid\":\"act1\"}");

        VideoCollectionActivity collection = open(VideoCollectionActivity.class, fromMe(R.id.rl_user_info));
        ListView list = list(collection, R.id.pifa_listview);
        // The video collected with actionid act1 replays in VideoActionDetailActivity, which
        // carries both ids.
        tap(row(list, "春日摄影挑战").findViewById(R.id.horizontalScrollView));
        Intent replay = nextStarted(collection);
        assertEquals(VideoActionDetailActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("v4", replay.getStringExtra("videoid"));
        assertEquals("act1", replay.getStringExtra("actionid"));

        row(list, "城市美食探店").findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor("removed", () -> toast().equals("删除成功"));
        // The row is gone from the screen once the toast shows, and v1 is gone from the server's
        // list.
        assertFalse(texts(list).contains("城市美食探店"));
        String held = call(token(), "video/collect/list", "{\"pageno\":1}").toString();
        assertTrue(held.contains("\"v4\""));
        assertFalse(held.contains("\"v1\""));
    }

    @Test
    public void job63_settingsClaritySwitchesAndCache() throws Exception {
        loggedIn("13800000001", PWD);
        // Marks external storage as mounted before the image loader's cache directory is touched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture"))) {
            // 400 × 1024 = 409600 bytes, which is 400.00 KB. The next assert accepts labels from
            // 400.00KB to 499.99KB.
            out.write(new byte[400 * 1024]);
        }
        SettingActivity settings = open(SettingActivity.class, fromMe(R.id.iv_setting));
        TextView size = settings.findViewById(R.id.tv_clear_cache);
        assertTrue(size.getText().toString(), size.getText().toString().matches("4\\d\\d\\.\\d\\dKB"));

        // the clarity chosen is the one the players then ask for
        settings.findViewById(R.id.tv_liuchang).performClick();
        String[] url = new String[1];
        // Asks for v1's normal play URL after low clarity was chosen. onFailure writes a marker so
        // the wait still ends and the assert shows what came back.
        ApiClient.getInstance().playNormal("v1", null, new ResponseCallback<String>() {
            @Override public void onSuccess(String result) { url[0] = result; }
            @Override public void onFailure(ApiException e) { url[0] = "failed"; }
        });
        waitFor("play", () -> url[0] != null);
        assertTrue(url[0], url[0].endsWith("/static/video/clip.mp4?q=low"));

        // The main switch is clicked once and the notification switch twice, which brings it back
        // to where it began. A fresh SettingActivity must show both states, so they were saved.
        settings.findViewById(R.id.main_myslipswitch).performClick();
        settings.findViewById(R.id.main_myslipswitch_tongzhi).performClick();
        settings.findViewById(R.id.main_myslipswitch_tongzhi).performClick();
        SettingActivity again = open(SettingActivity.class, fromMe(R.id.iv_setting));
        assertEquals(R.drawable.icon_kaiguan_normal, shadowOf(again.findViewById(R.id.main_myslipswitch).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_pay_selected, shadowOf(again.findViewById(R.id.main_myslipswitch_tongzhi).getBackground()).getCreatedFromResId());
        assertEquals(android.graphics.Color.WHITE, ((TextView) again.findViewById(R.id.tv_liuchang)).getCurrentTextColor());

        settings.findViewById(R.id.rl_setting_clearcache).performClick();
        confirm();
        assertEquals("清除成功", toast());
        // After clearing, the label reads zero and the cache directory holds no files.
        assertEquals("0.00kb", size.getText().toString());
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void job64_aboutHotlineAndAgreement() throws Exception {
        SettingActivity settings = open(SettingActivity.class, fromMe(R.id.iv_setting));
        settings.findViewById(R.id.rl_setting_about).performClick();
        AboutActivity about = open(AboutActivity.class, nextStarted(settings));
        assertTrue(texts(about.getWindow().getDecorView()).contains("010-12345678"));

        about.findViewById(R.id.rl_introduce).performClick();
        UserAgreementActivity agreement = open(UserAgreementActivity.class, nextStarted(about));
        assertFalse(agreement.isFinishing());
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.tv_head_title)).getText().toString());
        String page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        // The agreement URL comes from a string resource, and the dev server must serve that path
        // with the agreement text.
        assertEquals(agreement.getString(R.string.user_agreement_page_url), page);
        assertTrue(dev("GET", Uri.parse(page).getPath()).contains("服务协议"));

        // without the phone permission its message shows
        about.findViewById(R.id.rl_lianxi).performClick();
        confirm();
        // The call asks for CALL_PHONE first. The test answers as denied by calling
        // onRequestPermissionsResult directly with the request's own code.
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启拨打电话权限", toast());

        // Once the permission is granted, the same path starts ACTION_CALL with the hyphen dropped
        // from 010-12345678.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.rl_lianxi).performClick();
        confirm();
        Intent call = nextStarted(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
    }

    @Test
    public void job65_sendFeedback() throws Exception {
        SettingActivity settings = open(SettingActivity.class, fromMe(R.id.iv_setting));
        settings.findViewById(R.id.rl_setting_feedback).performClick();
        // Feedback needs a login; without one the entry opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        String me = loggedIn("13800000001", PWD);
        settings.findViewById(R.id.rl_setting_feedback).performClick();
        FeedBackActivity feedback = open(FeedBackActivity.class, nextStarted(settings));
        EditText text = feedback.findViewById(R.id.et_feedback);
        View send = feedback.findViewById(R.id.btn_login);
        // Input made only of spaces counts as empty.
        text.setText("   ");
        send.performClick();
        assertEquals("请输入内容", toast());
        // new char[501] holds 501 zero chars, and each becomes 好, one over the 500-character
        // limit.
        text.setText(new String(new char[501]).replace('\0', '好'));
        send.performClick();
        assertEquals("请输入500字以内的内容", toast());

        text.setText("播放时偶尔卡顿");
        send.performClick();
        waitFor("sent", () -> toast().equals("反馈成功"));
        assertTrue(feedback.isFinishing());
        // The server stores each entry as the user, a colon, a space and the text; me is what
        // loggedIn returned.
        assertEquals(List.of(me + ": 播放时偶尔卡顿"), feedbackHeld());
    }

    /** The feedback the server holds. */
    @SuppressWarnings("unchecked")
    static List<String> feedbackHeld() throws Exception {
        // The server class runs in this JVM. Its static FEEDBACK list is read by reflection, and
        // setAccessible allows reading it even if the field is not public.
        java.lang.reflect.Field f = Class.forName("lifevideo.server.Accounts").getDeclaredField("FEEDBACK");
        f.setAccessible(true);
        return (List<String>) f.get(null);
    }
}
