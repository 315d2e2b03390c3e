/*
 * Message event that carries one string, fixed at construction and read back through getMsg.
 */
package com.dalvoza.lifevideo.bean;

/**
 * eventBus数据的提交
 */
public class FirstEvent {

    /**
     * Has no setter, so the message never changes after construction.
     */
    private String mMsg;

    public FirstEvent(String msg) {
        mMsg=msg;
    }

    public String getMsg(){
        return mMsg;
    }
}
