/*
 * Converts sp and dp values to whole pixels using the display metrics object that DeviceInfo
 * returns when this class loads.
 */
package com.dalvoza.lifevideo.util;

import android.util.DisplayMetrics;

/**
 * px-dp相互转换
 */
public class DensityUtils {
       private static DisplayMetrics metrics = DeviceInfo.getDisplayMetrics();

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int spToPx(float spValue) {
		final float fontScale = metrics.scaledDensity;
		// Adding 0.5 before the int cast rounds to nearest: 10sp at scale 2.75 gives 27.5 + 0.5 =
		// 28.
		return (int) (spValue * fontScale + 0.5f);
	}



	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(int dpValue) {
		final float scale = metrics.density;
		return (int) (dpValue * scale + 0.5f);
	}

}
