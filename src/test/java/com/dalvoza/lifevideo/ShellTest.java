/*
 * Tests the app shell. It covers the splash screen's version check with optional and forced
 * updates, the download service, the first-run guide, and the five main tabs kept in step with
 * their pager. It also covers push notifications delivered as JPush broadcasts, the pop-up screens
 * they open, and closing every screen with a double back press. A location permission is granted
 * before each test. serverVersion edits the backend's seed data before a splash screen is built.
 * push broadcasts a notification intent, idles the main looper and returns whatever activity was
 * started.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.dalvoza.lifevideo.activity.DialogActivity;
import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.activity.DialogMessageActivity;
import com.dalvoza.lifevideo.activity.GuideActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.PrizeActivity;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.SettingActivity;
import com.dalvoza.lifevideo.activity.ShlapActivity;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.update.UpdateService;
import com.dalvoza.lifevideo.util.ExternalStorage;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.UpdateDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import lifevideo.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 1–6: splash and update, guide, main tabs, push, pop-up screens, the Application's list of screens.
public class ShellTest extends AppTestBase {
    /**
     * Set before each test by allowLocation.
     */
    Application app;

    @Before
    public void allowLocation() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Raises the version in the server's data, as a new release does. */
    static void serverVersion(String intversion, String forceupdate) throws Exception {
        // Reaches BackendServer's private static seed and edits its version object in place, so
        // the app's next version check sees these values. A forceupdate of "1" is the case where
        // the update can't be skipped.
        Field seed = BackendServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JsonObject version = ((JsonObject) seed.get(null)).getAsJsonObject("version");
        version.addProperty("intversion", intversion);
        version.addProperty("forceupdate", forceupdate);
        version.addProperty("desc", "修复已知问题");
    }

    Intent startedService(Class<?> cls) {
        // Drains the queue of started services until an intent for cls turns up. Intents for other
        // services are consumed along the way, and null means none matched.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    Intent push(String action, String extra, String alert) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert));
        // The broadcast is delivered on the main looper, so the looper is idled before the started
        // activity is read; null means the receiver opened nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static UpdateDialog updateDialog() {
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void job01_newerVersionShowsUpdateDialogAndDownloadsThePackage() throws Exception {
        serverVersion("2", "0");
        // Points the update's storage directory at Robolectric's external storage, so the download
        // has somewhere to write.
        ExternalStorage.externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath(); // an SD card
        ShlapActivity splash = Robolectric.buildActivity(ShlapActivity.class).setup().get();
        UpdateDialog dialog = updateDialog();
        assertTrue(texts(dialog.rootView).contains("发现新版本\n修复已知问题"));
        dialog.rootView.findViewById(R.id.btn_dialog_ok).performClick();
        // an optional update goes on to the next screen while the package downloads
        advance(3000);
        // Three seconds after OK, the splash has gone on to the guide even though the package is
        // still downloading.
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The service isn't run automatically, so it is built from the intent the dialog started
        // and given one start command.
        Robolectric.buildService(UpdateService.class, startedService(UpdateService.class)).create().startCommand(0, 1);
        Intent[] installer = new Intent[1];
        waitFor("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        // The installer must point at a file whose bytes equal the update package kept among the
        // test resources.
        byte[] served = getClass().getClassLoader().getResourceAsStream("server/static/app/update.apk").readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
    }

    @Test
    public void job01_missingUpdatePackageEndsAsAFailedDownload() {
        ExternalStorage.externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        UpdateService service = Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)
                .putExtra("url", "http://127.0.0.1:" + PORT + "/static/app/missing.apk")).create().startCommand(0, 1).get();
        // For a package the server doesn't have, the service ends by stopping itself.
        waitFor("the failed download", () -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void job01_forcedUpdateCannotBeSkippedAndClosesTheApp() throws Exception {
        serverVersion("2", "1");
        ShlapActivity splash = Robolectric.buildActivity(ShlapActivity.class).setup().get();
        UpdateDialog dialog = updateDialog();
        // A forced update has no cancel button and can't be dismissed. OK starts the download and
        // finishes the splash, and five seconds later no next screen has been started.
        assertEquals(View.GONE, dialog.rootView.findViewById(R.id.btn_dialog_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.rootView.findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(startedService(UpdateService.class).getStringExtra("url").endsWith("/static/app/update.apk"));
        assertTrue(splash.isFinishing());
        advance(5000);
        assertNull(nextStarted(splash));
    }

    @Test
    public void job02_guideOnFirstRunThenMainScreen() throws Exception {
        ShlapActivity splash = Robolectric.buildActivity(ShlapActivity.class).setup().get();
        // The condition itself advances the clock 500 ms on each poll until the splash finishes.
        // With the server version left unchanged, no update dialog appears.
        waitFor("the splash to go on", () -> { advance(500); return splash.isFinishing(); });
        assertNull(ShadowDialog.getLatestDialog());
        GuideActivity guide = (GuideActivity) follow(nextStarted(splash));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps to the last guide page, whose button finishes the guide and opens the main screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        advance(500);
        assertTrue(texts(pager).contains("邀请好友 一起分享精彩"));
        guide.findViewById(R.id.button1).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(follow(nextStarted(guide)) instanceof MainActivity);
        // the next start skips the guide
        ShlapActivity again = Robolectric.buildActivity(ShlapActivity.class).setup().get();
        // Once the guide is done it is remembered, so this splash goes straight to MainActivity.
        waitFor("the splash to go on", () -> { advance(500); return again.isFinishing(); });
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void job03_fiveTabsShowTheirFirstPageInStepWithThePager() throws Exception {
        PrefsUtil.put(app, "Guid", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        RadioGroup tabs = main.findViewById(R.id.main_radio);
        int[] ids = {R.id.rb_function, R.id.rb_channel, R.id.rb_activity, R.id.rb_shop, R.id.rb_me};
        String[] shown = {"看完答题赢现金", "城市美食探店", "春日摄影挑战赛", "手工竹编收纳篮", "登录"};
        // Visits the tabs from last to first. Each click must move the pager to the same index,
        // and the fragment at that index must show its expected text.
        for (int i = ids.length - 1; i >= 0; i--) {
            main.findViewById(ids[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            String what = shown[i];
            View page = main.getSupportFragmentManager().getFragments().get(i).getView();
            waitFor(what, () -> texts(page).contains(what));
        }
        // Checks the other direction: moving the pager to page 2 must check the campaign radio
        // button.
        pager.setCurrentItem(2);
        assertEquals(R.id.rb_activity, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void job04_pushOpensTheChannelOrCartPage() throws Exception {
        // relatedtype 2 with related "2" lands on main tab 1 and on page 1 of the channel pager.
        MainActivity main = (MainActivity) follow(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"relatedtype\":2,\"related\":\"2\"}", "新视频"));
        ViewPager channels = main.findViewById(R.id.viewpager);
        waitFor("the channel 生活", () -> channels.getAdapter() != null && channels.getCurrentItem() == 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // relatedtype 4 opens main tab 3 with the shop button checked.
        main = (MainActivity) follow(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"relatedtype\":4}", "购物车"));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(R.id.rb_shop, ((RadioGroup) main.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
        // a product taken off the shelf since the push was sent
        ProductDetailActivity product = open(ProductDetailActivity.class,
                push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"relatedtype\":5,\"related\":\"p4\"}", "旧款保温杯"));
        // relatedtype 5 names product p4, which is no longer available, so the product screen
        // closes itself after a data-load failure toast.
        waitFor("the product screen to close", product::isFinishing);
        assertEquals("获取数据失败", toast());
    }

    @Test
    public void job04_typedPushIsIgnoredWhenLoggedOut() throws Exception {
        // A push carrying a type field opens nothing while no user is logged in.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":7}", "新消息"));
    }

    @Test
    public void job63_pushSwitchedOffInSettingsOpensNothing() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the switch in settings turns pushes off, so the same cart push now opens
        // nothing.
        settings.findViewById(R.id.main_myslipswitch).performClick();
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"relatedtype\":4}", "购物车"));
    }

    @Test
    public void job05_popUpScreensShowWhatTheyAreSent() throws Exception {
        loggedIn("13800000001", "abc123");
        // type 12 opens the award dialog with the prize name and the content, and its look button
        // goes to PrizeActivity.
        Activity award = follow(push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":12,\"content\":\"答题全对\",\"award\":{\"type\":0,\"name\":\"竹编收纳篮\",\"img\":\"\"}}", "获奖"));
        assertTrue(award instanceof DialogActivity);
        assertTrue(texts(award.getWindow().getDecorView()).contains("恭喜您获奖\n竹编收纳篮\n答题全对"));
        award.findViewById(R.id.tv_dialog_look).performClick();
        assertEquals(PrizeActivity.class.getName(), nextStarted(award).getComponent().getClassName());

        // type 17 opens the rank result naming the campaign, the rank and 50 points, and OK opens
        // the detail of campaign a1.
        Activity rank = follow(push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":17,\"orderid\":\"a1\",\"rank\":2,\"actiontitle\":\"春日摄影挑战赛\",\"content\":\"请领奖\",\"award\":{\"type\":2,\"price\":\"50\"}}", "排名"));
        assertTrue(rank instanceof DialogActivityResultActivity);
        assertTrue(texts(rank.getWindow().getDecorView()).contains("恭喜您在“春日摄影挑战赛”中获得第2名\n50积分"));
        rank.findViewById(R.id.tv_result_ok).performClick();
        Intent detail = nextStarted(rank);
        assertEquals(VideoActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("actionid"));

        // An empty extra makes the app show a message dialog with the alert text.
        Activity message = follow(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}", "系统维护通知"));
        assertTrue(message instanceof DialogMessageActivity);
        assertTrue(texts(message.getWindow().getDecorView()).contains("系统维护通知"));
    }

    @Test
    public void job06_secondBackWithinTwoSecondsClosesAllScreens() throws Exception {
        PrefsUtil.put(app, "Guid", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity popup = Robolectric.buildActivity(DialogMessageActivity.class, new Intent().putExtra("content", "x")).setup().get();
        // Pop-up screens are registered in the Application's activities list along with the main
        // screen.
        assertTrue(DeliveryApplication.getInstance().activities.contains(popup));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出程序", toast());
        // Sleeping 2.1 seconds lets the first press's two-second window run out, so the next press
        // counts as a first press again and closes nothing. The third press follows right away and
        // must close both screens and empty the list.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing() && popup.isFinishing());
        assertTrue(DeliveryApplication.getInstance().activities.isEmpty());
    }
}
