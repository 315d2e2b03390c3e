package com.dalvoza.lifevideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.dalvoza.lifevideo.util.PrefsUtil;

import lifevideo.server.BackendServer;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// Starts the backend stand-in in-process and offers the waits the app's asynchronous calls need.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The port of the app's own setting api_base_url, where the server is started. */
    public static int PORT;

    @Before
    public void startServer() throws Exception {
        if (PORT == 0) {
            PORT = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
            BackendServer.start(PORT);
        }
        BackendServer.reset();
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the clock run on, so that delayed posts (splash, timers) fire. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All visible texts under a view, joined by newlines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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

    /** Calls the server's test hooks (GET /dev/lastcode?target=..., POST /dev/pay/..). */
    public static String dev(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** POSTs a JSON body to the server's api path and returns the answer's text. */
    public static String api(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Registers a phone user on the server and saves its login as LoginActivity does; returns the user id. */
    public static String loggedIn(String phone, String password) throws Exception {
        api("user/authcode", "{\"phonenumber\":\"" + phone + "\",\"type\":1}");
        String code = new JSONObject(dev("GET", "/dev/lastcode?target=" + phone)).getString("code");
        JSONObject result = new JSONObject(api("user/register", "{\"register\":\"" + phone + "\",\"password\":\""
                + password + "\",\"authcode\":\"" + code + "\",\"registertype\":1}")).getJSONObject("result");
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, "token", result.getString("token"));
        PrefsUtil.put(app, "userid", result.getString("userid"));
        PrefsUtil.put(app, "type", 1);
        PrefsUtil.put(app, "account", phone);
        return result.getString("userid");
    }
}
