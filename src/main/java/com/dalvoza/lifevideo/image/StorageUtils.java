/*
 * Builds storage paths under a "jms" folder, placed on external storage when it is mounted and
 * under the data directory otherwise. getImageCacheDir adds an "imgCache" subfolder and creates it
 * if it is missing.
 */
package com.dalvoza.lifevideo.image;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
	public static String getRootDir() {
		String rootDir;
		Object sobj = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sobj)) {
			rootDir = Environment.getExternalStorageDirectory().getPath();
		} else {
			rootDir = Environment.getDataDirectory().getPath();
		}
		return rootDir + "/jms";
	}

	/**
	 * 获得图片缓存目录，如不存在则创建
	 * 
	 * @return
	 */
	public static String getImageCacheDir() {
		String dir = getRootDir() + "/imgCache";
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		return dir;
	}
}
