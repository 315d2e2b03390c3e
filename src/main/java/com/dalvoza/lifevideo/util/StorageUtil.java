/*
 * Returns true only when external storage is mounted read-write; a read-only mount returns false.
 */
package com.dalvoza.lifevideo.util;

import android.os.Environment;

/**
 * 外部存储状态
 */
public class StorageUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
