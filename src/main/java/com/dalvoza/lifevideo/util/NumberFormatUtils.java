/*
 * Formats numbers as fixed-decimal strings with DecimalFormat, turning cent amounts into
 * two-decimal units and other values into one decimal.
 */
package com.dalvoza.lifevideo.util;

import java.text.DecimalFormat;

/**
 * ClassName: NumberFormatUtils<br/>
 */
public class NumberFormatUtils {
    
    public NumberFormatUtils() {
        
    }
    
    
    /**
     * Divides by 100 and pads to two places, e.g. 1234 gives "12.34" and 5 gives "0.05".
     */
    public static String formatCentsTwoDecimals(double cents){
        DecimalFormat df = new DecimalFormat();
        double newValue = cents/100;
        System.out.println("格式化之前的数字: "+newValue);
        String style = "0.00";//定义要显示的数字的格式
        df.applyPattern(style);// 将格式应用于格式化器
        System.out.println("采用style: "+style+"格式化之后: "+df.format(newValue));
        return df.format(newValue);
        
    }
    /**
     * Dividing by 100.0 keeps the cents of an int, which integer division by 100 would drop.
     */
    public static String formatCentsTwoDecimals(int cents){
        DecimalFormat df = new DecimalFormat();
        double newValue = cents/100.0;
        System.out.println("格式化之前的数字: "+newValue);
        String style = "0.00";//定义要显示的数字的格式
        df.applyPattern(style);// 将格式应用于格式化器
        System.out.println("采用style: "+style+"格式化之后: "+df.format(newValue));
        return df.format(newValue);
        
    }
    /**
     * Rounds to one decimal place, e.g. 2.04 gives "2.0".
     */
    public static String formatOneDecimal(double value){
        DecimalFormat df = new DecimalFormat();
        String style = "0.0";//定义要显示的数字的格式
        df.applyPattern(style);// 将格式应用于格式化器
        return df.format(value);
    }

}
