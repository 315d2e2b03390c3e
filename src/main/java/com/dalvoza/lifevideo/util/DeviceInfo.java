/*
 * Holds device and app facts read once when the class loads: model, display and OS release from
 * Build, the app's version name, and the screen width and height in pixels. Every lookup goes
 * through the application context from DeliveryApplication, so that instance must exist before
 * this class is first used.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dalvoza.lifevideo.application.DeliveryApplication;

/**
 * 设备信息
 */
public final class DeviceInfo {
	/**
	 * 日志标记
	 */
	private static final String TAG = "af";

	/**
	 * 设备显示相关参数
	 */
	private static final DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * 应用程序全局Context对象
	 */
	private static final Context appContext = DeliveryApplication.getInstance();

	/**
	 * 设备型号
	 */
	public static final String model = Build.MODEL;

	/**
	 * 设备显示屏幕信息
	 */
	public static final String display = Build.DISPLAY;

	/**
	 * 设备系统版本
	 */
	public static final String osVersion = Build.VERSION.RELEASE;

	/**
	 * 当前应用程序版本
	 */
	public static final String appVersion = getAppVersion();

	/**
	 * 我的屏幕宽度
	 */
	public static final int screenWidth = getDisplayMetrics().widthPixels;

	/**
	 * 我的屏幕高度
	 */
	public static final int screenHeight = getDisplayMetrics().heightPixels;

	/**
	 * 获取设备显示相关参数
	 */
	public static DisplayMetrics getDisplayMetrics() {
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		// Refills the one shared metrics object on each call, so every caller gets the same
		// reference, and earlier holders such as DensityUtils see the refreshed values.
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 获取当前应用程序版本号
	 */
	public static String getAppVersion() {
		String result = "";
		PackageManager packageManager = appContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("debug", String.format(TAG, "获取应用程序版本失败，原因：" + e.getMessage()));
			// An unknown package name yields an empty version string instead of an exception.
			return "";
		}
		result = packageInfo.versionName;
		return result;
	}

}
