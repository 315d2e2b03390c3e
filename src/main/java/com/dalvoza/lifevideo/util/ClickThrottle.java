/*
 * Reports a call as a double click when it comes within one second of the last accepted call; a
 * rejected call leaves the single static timestamp, shared by all callers, unchanged.
 */
package com.dalvoza.lifevideo.util;

/**
 * ClassName: ClickThrottle<br/>
 */
public class ClickThrottle {
    
    private static long lastClickTime;

    
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();   
        long timeD = time - lastClickTime;   
        if (timeD < 1000) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;   
    }

}
