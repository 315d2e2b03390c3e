/*
 * Captures the external storage root path once, when the class loads; it stays null if storage was
 * not mounted at that moment and is never refreshed.
 */
package com.dalvoza.lifevideo.util;

import android.os.Environment;

/**
 * ClassName: ExternalStorage<br/>
 */
public class ExternalStorage {
    
    public static String externalStorageDir = null;
    
    static {
        String state = Environment.getExternalStorageState();
        if (state != null) {
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
    }


}
