/*
 * Picks the largest unit below seven days and floors the value by integer division.
 */
package com.dalvoza.lifevideo.util;

/**
 * 把时间差显示为“几分钟前”一类的文字
 */
public class TimeAgoFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 参数为距今的毫秒数；7 天以上返回空串，由调用方显示日期
     */
    public static String formatRelativeTime(long millis) {
        // Negative input, from a time in the future, also lands here.
        if (millis < MINUTE) {
            return "刚刚";
        }
        if (millis < HOUR) {
            // Example: 150000 ms gives 2分钟前, and 3 h 59 min still gives 3小时前.
            return millis / MINUTE + "分钟前";
        }
        if (millis < DAY) {
            return millis / HOUR + "小时前";
        }
        if (millis < 7 * DAY) {
            return millis / DAY + "天前";
        }
        return "";
    }
}
