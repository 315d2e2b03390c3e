/*
 * Shows a centered toast with a white text label on a rounded, semi-transparent colored
 * background. One Toast is kept in a static field and reused. Each call builds a fresh TextView
 * and LinearLayout and swaps them in as the toast's view, so only the first call's context and
 * duration are used to create the Toast. showShort and showLong use the application context, a
 * black background and 16sp text.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.application.DeliveryApplication;

public class ColorToast {

    /**
     * Shared toast, created on the first call and reused by every later one.
     */
    static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
                toast.cancel();
        }
    };

    private static Toast createToast(Context context, String msg, int duration) {
        return createToast(context, msg, duration, "#000000", 16);
    }

    /**
     * @param context      上下文
     * @param msg          消息内容
     * @param colorHexCode 背景颜色code #000000
     * @param txtSize      文字size
     */
    public static Toast createToast(Context context, String msg, int duration, String colorHexCode, int txtSize) {
        return createToast(context, msg, duration, colorHexCode, txtSize, 10);
    }

    public static Toast createToast(Context context, String msg, int duration, String colorHexCode, int txtSize, int radius) {
        // Removes a pending dismissTask run from the handler, if one was posted.
        handler.removeCallbacks(dismissTask);
        if (toast == null) {
            toast = Toast.makeText(context, "", duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        TextView textView = new TextView(context);
        // Gives 10dp of padding on each side, converted to pixels for this screen.
        int dp = DensityUtils2.dpToPx(context, 10f);
        textView.setPadding(dp, dp, dp, dp);
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);

        LinearLayout layout = new LinearLayout(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // parseColor accepts forms such as #RRGGBB and #AARRGGBB; an unparsable code throws
        // IllegalArgumentException.
        gradientDrawable.setColor(Color.parseColor(colorHexCode));
        // setCornerRadius takes pixels, so the default radius of 10 is 10px, not 10dp.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(1, Color.parseColor(colorHexCode));
        // Alpha 180 of 255 makes the background about 70% opaque.
        gradientDrawable.setAlpha(180);
        layout.setBackgroundDrawable(gradientDrawable);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);
        layout.addView(textView);

        toast.setView(layout);
        return toast;
    }

    public static void showShort(String msg) {
        createToast(DeliveryApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        createToast(DeliveryApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

}
