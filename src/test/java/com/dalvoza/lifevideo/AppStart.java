/*
 * Runs the app from its launcher screen as a person would on a first start and records each screen
 * it reaches. The splash activity is built, and the looper clock is advanced until it finishes.
 * The intent it started is then followed; when that intent leads to the guide, the pager is moved
 * to its last page and its button starts the main screen. Each stop goes through show, which
 * prints the texts onScreen finds and writes a PNG of the window.
 */
package com.dalvoza.lifevideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.GuideActivity;
import com.dalvoza.lifevideo.activity.ShlapActivity;
import com.pulltorefresh.library.PullToRefreshObservableListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The start (tools/start.sh, not part of the suite): the launcher's splash, the guide on first run, then the
// Home tab; prints each screen's visible texts and saves it as target/screens/*.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        // The person allows location when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = Robolectric.buildActivity(ShlapActivity.class).setup().get();
        show(splash, "1-splash");
        // Each poll moves the looper clock half a second, so the splash's delayed hand-over fires
        // within a few polls.
        waitFor("the splash to hand over", () -> { advance(500); return splash.isFinishing(); });
        Activity next = follow(nextStarted(splash));
        if (next instanceof GuideActivity) {
            ViewPager pager = next.findViewById(R.id.vp_guide);
            show(next, "2-guide");
            // Jumps straight to the last page without smooth scrolling; the short advance lets the
            // page change settle before its button is tapped.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            advance(100);
            next.findViewById(R.id.button1).performClick();
            next = follow(nextStarted(next));
        }
        // Copied into a variable that is assigned once, because the lambda below needs an
        // effectively final reference and next is reassigned above.
        Activity main = next;
        waitFor("the Home tab's videos", () -> ((PullToRefreshObservableListView) main.findViewById(R.id.pifa_listview)).getRefreshableView().getChildCount() > 0);
        show(main, "3-home");
    }

    /** The texts drawn on the screen: shown and inside the window. */
    static String onScreen(View view) {
        // A hidden ancestor or a view lying wholly outside the window drops its whole subtree,
        // unlike AppTestBase.texts, which checks only each view's own visibility.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        String s = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s += onScreen(((ViewGroup) view).getChildAt(i));
            }
        }
        return s;
    }

    static void show(Activity activity, String name) throws Exception {
        // Runs a second of delayed posts first, so the texts and the picture show the screen after
        // its timers and answers have arrived.
        advance(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====\n" + onScreen(root));
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window
        // at the configured 360x640dp xhdpi screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
