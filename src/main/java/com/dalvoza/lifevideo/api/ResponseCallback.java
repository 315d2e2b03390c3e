/*
 * Receives either one already-parsed result of type T or an ApiException describing the failure.
 */
package com.dalvoza.lifevideo.api;

/**
 * 已解析结果的回调
 */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(ApiException exception);
}
