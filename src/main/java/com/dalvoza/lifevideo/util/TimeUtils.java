/*
 * Groups two kinds of helpers: formatters that turn epoch times or second-based durations into
 * display strings, mostly in a fixed GMT+8 zone, and listeners that park an EditText's hint in its
 * tag while it has focus or show an icon depending on focus or text. The duration helpers split
 * seconds into days, hours, minutes and seconds the same way, and several public methods only
 * delegate to another.
 */
package com.dalvoza.lifevideo.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeUtils {


    /**
     * Takes seconds rather than milliseconds; e.g. 0 formats as "1970-01-01 08:00" because the
     * zone is fixed at GMT+8 whatever the device setting.
     */
    public static String formatEpochSeconds(long seconds) {
        Date date = new Date(seconds * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return dateFormat.format(date);
    }

    /**
     * The hint is parked in the view's tag while focused and restored on blur, so focus must be
     * gained before it is lost and the hint must be non-null; this replaces any other focus
     * listener, including one set by setupHintSwapWithIcon.
     */
    public static void setupHintSwapOnFocus(EditText editText){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText=(EditText) v;
                if(!hasFocus){
                    editText.setHint(editText.getTag().toString());
                    return;
                }
                editText.setTag(editText.getHint().toString());
                editText.setHint("");

            }
        });
    }
    /**
     * Same hint swap as above, with the icon shown only while the field has focus.
     */
    public static void setupHintSwapWithIcon(EditText editText,final ImageView icon){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText=(EditText) v;
                if(!hasFocus){
                    editText.setHint(editText.getTag().toString());
                    icon.setVisibility(View.INVISIBLE);
                    return;
                }
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
                icon.setVisibility(View.VISIBLE);

            }
        });
    }

    public static String formatEpochMillis(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return dateFormat.format(date);
    }

    /**
     * Added alongside any other watchers; the icon is visible exactly while the text is non-empty.
     */
    public static void bindIconToText(EditText editText, final ImageView showIcon){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    showIcon.setVisibility(View.INVISIBLE);
                } else {
                    showIcon.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 刷新列表时显示的更新时间
     */
    public static String formatTime(long milliSeconds) {
        // Delegates, so its output matches formatEpochMillis and getTime.
        return formatEpochMillis(milliSeconds);
    }

    public static String getTime(long milliSeconds) {
        return formatEpochMillis(milliSeconds);
    }

    public static String formatMonthDayTime(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return dateFormat.format(date);
    }

    /********************
     * 格式化显示的时间<br>
     * 
     * @param milliSeconds
     * @return<br>
     *********************/
    public static String formatClock(long milliSeconds) {
        // Changes the default zone for the whole JVM, which every later SimpleDateFormat without
        // its own zone will use, including the one below.
        TimeZone.setDefault(TimeZone.getTimeZone("ETC/GMT-8"));
        SimpleDateFormat sdf;
        // 时间大于一个小时的
        if (milliSeconds >= 60 * 60 * 1000) {
            sdf = new SimpleDateFormat("hh:mm:ss");
        } else {
            // Under an hour, a whole-hour zone offset leaves minutes and seconds intact, e.g.
            // 125000 ms gives "02:05".
            sdf = new SimpleDateFormat("mm:ss");
            
        }
        return sdf.format(new Date(milliSeconds));
    }
    
    /**
     * 格式化显示的时间<br>
     * @param time
     * @return
     */
    public static String formatShortDuration(long time){
        return TimeUtils.formatMinutesLabel(time);
    }
    public static String formatDurationText(long time){
        return TimeUtils.formatDaysAndHours(time);
    }
    
    /**
     * 获取到了天和几个小时<br>
     * 
     * @param time
     * @return<br>
     */
    public static String formatDaysAndHours(long time) {
        // time is in seconds and only days and hours reach the output: 90000 gives "1天1小时", 86400
        // gives "1天", 3600 gives "1小时" and 59 gives "0天".
        StringBuffer sb = new StringBuffer();
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long currentTime = 0;
        day = time / (24 * 3600);
        currentTime = time % (24 * 3600);
        hour = currentTime / 3600;
        currentTime = currentTime % 3600;
        min = currentTime / 60;
        currentTime = currentTime % 60;
        sec = currentTime;
        
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minStr = String.valueOf(min);
        String secStr = String.valueOf(sec);
        if (hour == 0) {// 小时为零时只显示天数
                sb.append(dayStr);
                sb.append("天");
        } else {
            
            if (day != 0) {
                    sb.append(dayStr);
                    sb.append("天");
            }
            sb.append(hourStr);
            sb.append("小时");
        }
        return sb.toString();
    }
    /**
     * Returns hours, minutes and seconds as two-digit strings; days are dropped, so 90061 seconds
     * gives "01", "01", "01".
     */
    public static List<String> splitTimeFields(long time){
        List<String> resultList = new ArrayList<String>();
        
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long currentTime = 0;
        day = time / (24 * 3600);
        currentTime = time % (24 * 3600);
        hour = currentTime / 3600;
        currentTime = currentTime % 3600;
        min = currentTime / 60;
        currentTime = currentTime % 60;
        sec = currentTime;
        
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        if (hourStr.length()==1) {
            hourStr = "0"+hourStr;
        }
        String minStr = String.valueOf(min);
        if (minStr.length()==1) {
            minStr = "0"+minStr;
        }
        String secStr = String.valueOf(sec);
        if (secStr.length()==1) {
            secStr = "0"+secStr;
        }
        
        //当前采用两个字符来进行表示
        resultList.add(hourStr);
        resultList.add(minStr);
        resultList.add(secStr);
        
        return resultList;
    }
    
    /**
     * Outputs only the minute field plus one, so 125 seconds gives "3分钟", 0 gives "1分钟", and 3600
     * wraps around to "1分钟".
     */
    public static String formatMinutesLabel(long time){
        StringBuffer sb = new StringBuffer();
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long currentTime = 0;
        day = time / (24 * 3600);
        currentTime = time % (24 * 3600);
        hour = currentTime / 3600;
        currentTime = currentTime % 3600;
        min = currentTime / 60;
        currentTime = currentTime % 60;
        sec = currentTime;
        
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minStr = String.valueOf(min+1);
        String secStr = String.valueOf(sec);
        
        sb.append(minStr);
        sb.append("分钟");        
        return sb.toString();
        
    }


    
}
