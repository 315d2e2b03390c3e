/*
 * Measures and empties cache folders by recursing through them with listFiles.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders.
 */
public class CacheUtils {

	/**
	 * Total size of a folder, as "250.00KB", "1.20MB" and so on.
	 */
	public static String getCacheSize(File dir) {
		// Example: 1258291 bytes is 1228.8 KB, and one division gives 1.20MB. Units stop growing
		// at GB, so larger sizes show as thousands of GB.
		double size = folderSize(dir) / 1024.0;
		String[] units = { "KB", "MB", "GB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}

	/**
	 * Empties the internal cache folder and, when external storage is mounted, the external one.
	 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static long folderSize(File file) {
		File[] children = file == null ? null : file.listFiles();
		if (children == null) {
			// listFiles returns null for a plain file, so its length is used instead; a null
			// folder counts as zero.
			return file == null ? 0 : file.length();
		}
		long size = 0;
		for (File child : children) {
			size += folderSize(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children are emptied before they are deleted because File.delete cannot remove a
			// non-empty folder. The folder passed in is kept.
			deleteContents(child);
			child.delete();
		}
	}
}
