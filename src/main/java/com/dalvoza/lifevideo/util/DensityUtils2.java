/*
 * Converts dp to pixels using the context's display density; every int variant goes through
 * dpToPx.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;

/**
 * dp 转 px，按传入 Context 的屏幕密度
 */
public class DensityUtils2 {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: at density 1.5,
        // 15 dp is 22.5 and becomes 23.
        return (int) (dp2px(context, dp) + 0.5f);
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxFromDp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
