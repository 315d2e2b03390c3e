/*
 * Generic response envelope read through getters: a status string, message text and a payload of
 * type T.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 服务器返回的外层：succ 为 "0" 表示已处理，msg 为提示文字，result 为内容
 */
public class Result<T> {

    /**
     * Held as text, so the check is against the String "0", not the number 0.
     */
    private String succ;
    private String msg;
    private T result;

    public String getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
