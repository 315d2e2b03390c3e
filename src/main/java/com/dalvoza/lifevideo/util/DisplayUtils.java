/*
 * Reads the default display's metrics through the given context's WindowManager and returns the
 * width or height in pixels. Each call fills a fresh DisplayMetrics, unlike the shared object in
 * DeviceInfo.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕参数util
 *
 */
public class DisplayUtils {
	/**
	 * 获取屏幕的宽度
	 */
	public static int getScreenWidth(Context cx) {
		WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight(Context cx) {
		WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
}
