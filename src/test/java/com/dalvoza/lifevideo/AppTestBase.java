/*
 * Shared groundwork for the app's Robolectric tests. Before each test the in-process BackendServer
 * is running on the port named in the app's api_base_url and has been reset; after each test
 * settle waits out pending HTTP work and clears the app's static singletons and billing flags. The
 * static helpers drive the app on the main looper: waitFor polls while the clock and background
 * threads run, and nextStarted, started, follow and open turn started intents into built
 * activities. The send family talks to the same server over plain HTTP, so tests can set up
 * accounts and check server state while the app stays untouched.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.fragment.ChannelFragment;
import com.dalvoza.lifevideo.activity.fragment.HomeFragment;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.channel.ChannelPage;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import lifevideo.billing.PayGateway;
import lifevideo.server.BackendServer;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// Starts the backend stand-in in-process, ends each test with the app at rest, and offers the waits and helpers the tests share.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The port of the app's own setting api_base_url, where the server is started. */
    public static int PORT;

    @Before
    public void startServer() throws Exception {
        // PORT is static and still 0 only on the first test, so the server is started once per
        // loaded class and merely reset for each later test.
        if (PORT == 0) {
            PORT = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
            BackendServer.start(PORT);
        }
        BackendServer.reset();
    }

    /**
     * Ends the test as the app's process would end: the answers still on their way arrive within it, the
     * channel banners' own threads stop, the billing stand-ins answer unpaid again, and the app's process-wide
     * objects start afresh for the next test.
     */
    @After
    public void settle() {
        // The executor xUtils runs its requests on; comparing its submitted and completed task
        // counts shows whether any request is still in flight.
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(HttpUtils.class, "executor");
        BooleanSupplier done = () -> http.getTaskCount() == http.getCompletedTaskCount();
        // Waiting and then running the looper repeats because a delivered answer's callback can
        // start another request; the loop ends only when no task is pending after the posts have
        // run.
        do {
            waitFor("answers", done);
            advance(0);
        } while (!done.getAsBoolean());
        // Only fragments of activities the application still lists are reached; each
        // ChannelFragment's pages have their banner threads stopped so they do not run on into the
        // next test.
        for (Activity a : DeliveryApplication.getInstance().activities) {
            if (a instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f instanceof ChannelFragment) {
                        ReflectionHelpers.<List<ChannelPage>>getField(f, "pages").forEach(ChannelPage::stopBanner);
                    }
                }
            }
        }
        PayGateway.setPaid(false);
        WXAPIFactory.setPaid(false);
        // Clearing these static fields makes the next getInstance-style call build a fresh object,
        // so no subscriber, client, toast or cart carries state between tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        ReflectionHelpers.setStaticField(ColorToast.class, "toast", null);
        HomeFragment.cityName = null;
        HomeFragment.provinceName = null;
        ReflectionHelpers.setStaticField(ShoppingCart.class, "mShoppingCart", ReflectionHelpers.callConstructor(ShoppingCart.class));
    }

    /** The main screen, once fromMe has built it. */
    protected MainActivity main;

    /** Opens the Me tab of the main screen and taps one of its entries; returns the intent it sends. */
    protected Intent fromMe(int id) {
        // The main activity is built only on the first call; later calls reuse it, tapping the Me
        // tab again before the entry.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(R.id.rb_me).performClick();
        main.findViewById(id).performClick();
        // Returns null when the tap started nothing.
        return nextStarted(main);
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of real time, not looper time, because the server's answers
        // arrive on real threads.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            // Runs what is already queued before checking, so a condition met by a pending post
            // succeeds without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Advances the looper clock 10 ms and then sleeps 10 ms, so both delayed posts and
            // background threads make progress between checks.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more after the deadline so the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the clock run on, so that delayed posts (splash, timers) fire. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static Intent nextStarted(Activity activity) {
        // Takes the intent off the shadow's queue, so each started intent is returned once and a
        // second call yields the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next started activity of that class, skipping others; null when none. */
    public static Intent started(Activity from, Class<?> type) {
        Intent i;
        // Every intent taken off the queue before the match, including ones without a component,
        // is dropped for good.
        while ((i = nextStarted(from)) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Builds the screen the intent names. */
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        // The class is found by its name in the intent, which must therefore name a component; a
        // null component throws here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Builds the screen the intent opens, checking it is of that class. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with both class names when the intent opens another screen, before anything is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Throws with only the class's simple name when no fragment of that type is attached.
        throw new AssertionError(type.getSimpleName());
    }

    /** Presses the enter key in the field, as the soft keyboard's search key does. */
    public static void enter(Activity screen, EditText input) {
        // Focus is set first so the activity reports this field as focused while the key pair is
        // handled.
        shadowOf(screen).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** A short touch on the view, for rows that take taps through their own touch handling. */
    public static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point, 5 px in from the view's top left, with the up event
        // timed 50 ms after the down.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The list row showing the text, once it shows. */
    public static View row(ListView list, String text) {
        View[] found = new View[1];
        // The list is scanned again on each poll; when several rows match, the last one wins, and
        // once a row is found the result stays set.
        waitFor("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list inside the screen's pull-to-refresh list. */
    public static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Presses OK on the latest dialog. */
    public static void confirm() {
        // Assumes the latest dialog uses the app's layout with btn_dialog_ok; a missing button
        // throws on the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    /** The latest toast's text: a plain toast's, or the text in ColorToast's own view; "" when none. */
    public static String toast() {
        String plain = ShadowToast.getTextOfLatestToast();
        // A null or empty plain text falls through to the custom view, since a toast built with
        // its own view carries no plain text.
        if (plain != null && !plain.isEmpty()) {
            return plain;
        }
        Toast t = ShadowToast.getLatestToast();
        // Trimmed so the trailing newline texts adds after each TextView does not spoil an equals
        // check.
        return t == null || t.getView() == null ? "" : texts(t.getView()).trim();
    }

    /** All visible texts under a view, joined by newlines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Only the view's own visibility is checked, so a VISIBLE child under an INVISIBLE or GONE
        // parent is still skipped because the parent returns first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button or EditText, counts; empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Grants the location permission and puts a fix on the network provider; returns the fix. */
    public static Location located() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so code checking either coarse or fine access
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // Stamped with the current time so the fix does not look stale to code that compares its
        // age.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Enabled and stored as last known, so both a provider check and getLastKnownLocation give
        // this fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        return fix;
    }

    /** Calls the server's test hooks (GET /dev/lastcode?target=..., POST /dev/pay/..). */
    public static String dev(String method, String path) {
        // No body and no extra header are sent; the raw answer text comes back.
        return send(method, path, null, null, null);
    }

    /** POSTs a JSON body to the server's api path and returns the answer's text. */
    public static String api(String path, String json) {
        return send("POST", "/api/" + path, json, null, null);
    }

    /** POSTs to the server as the user of the token, or as the app's guest when the token is ""; returns the answer (a refusal's too). */
    public static JSONObject call(String token, String path, String json) {
        // With an empty token the request carries X-Temp-User-Id from the saved tempuserid
        // preference, which is itself empty when none has been saved yet.
        return json(token.isEmpty()
                ? send("POST", "/api/" + path, json, "X-Temp-User-Id", (String) PrefsUtil.get(RuntimeEnvironment.getApplication(), "tempuserid", ""))
                : send("POST", "/api/" + path, json, "X-Token", token));
    }

    /** POSTs to the server as the app's user (or guest) and returns the answer's result. */
    public static JSONObject ask(String path, String json) {
        // Gives null when the answer has no result object, as a refusal may.
        return call(token(), path, json).optJSONObject("result");
    }

    /** The token of the app's saved login; "" when logged out. */
    public static String token() {
        return (String) PrefsUtil.get(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** The last auth code the server made for the phone or mail. */
    public static String code(String target) {
        // Gives an empty string when the answer has no code field.
        return json(dev("GET", "/dev/lastcode?target=" + target)).optString("code");
    }

    /** Registers a phone or mail account on the server, the app staying as it is; returns the answer's result. */
    public static JSONObject registered(String account, String password) {
        boolean mail = account.contains("@");
        // The account is sent both as phone number and as email, so one body serves either code
        // request.
        api(mail ? "user/mailcode" : "user/authcode", "{\"phonenumber\":\"" + account + "\",\"email\":\"" + account + "\",\"type\":1}");
        return json(api("user/register", "{\"register\":\"" + account + "\",\"password\":\"" + password
                + "\",\"authcode\":\"" + code(account) + "\",\"registertype\":" + (mail ? 2 : 1) + "}")).optJSONObject("result");
    }

    /** Registers a phone user on the server and saves its login as LoginActivity does; returns the user id. */
    public static String loggedIn(String phone, String password) {
        // Only the preferences are written; no activity is started, so the app sees the login the
        // next time it reads them.
        JSONObject result = registered(phone, password);
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, "token", result.optString("token"));
        PrefsUtil.put(app, "userid", result.optString("userid"));
        PrefsUtil.put(app, "type", 1);
        PrefsUtil.put(app, "account", phone);
        return result.optString("userid");
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // The unparsable text becomes the exception message, so a failing test shows what the
            // server sent.
            throw new RuntimeException(text, e);
        }
    }

    private static String send(String method, String path, String json, String header, String value) {
        try {
            // Always targets the local loopback address at PORT, so startServer must have run
            // first.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
            c.setRequestMethod(method);
            if (header != null) {
                c.setRequestProperty(header, value);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body is written before the response code is read, which also sends the
                // request.
                c.getOutputStream().write(json.getBytes("UTF-8"));
            }
            // A status of 400 or above reads the error stream, so refusals return their body
            // instead of throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                 Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
