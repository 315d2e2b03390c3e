package com.dalvoza.lifevideo.bean;

/**
 * @explain 常量
 **/
public class Conscoles {
    /**
     * 客服热线电话
     */
    public final static String hotline = "010-55501234";
}
