/*
 * Subclasses implement both methods to receive a raw text response together with its code and
 * message.
 */
package com.dalvoza.lifevideo.api;

/**
 * 文本结果的回调：code 为 200 表示成功，content 为结果内容
 */
public abstract class StringAsyncHttpResponseHandler {

    public abstract void onSuccess(int code, String content, String msg);

    public abstract void onFailure(int code, String content, String msg);
}
