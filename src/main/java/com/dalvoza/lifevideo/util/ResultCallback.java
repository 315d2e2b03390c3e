package com.dalvoza.lifevideo.util;

/**
 * Exactly one of onFailure, onSuccess, onTokenRemove or onMessage is called, then onFinish.
 */
public interface ResultCallback {
    void onFailure();

    void onSuccess(String content);

    void onTokenRemove();

    void onMessage(String message);

    void onFinish();
}
