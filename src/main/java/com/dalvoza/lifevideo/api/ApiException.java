/*
 * Checked exception that pairs a numeric failure code with the message handed to Exception.
 */
package com.dalvoza.lifevideo.api;

/**
 * 接口调用失败：code 为服务器的业务码或 HTTP 状态码（网络错误为 0）
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
