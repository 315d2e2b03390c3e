/*
 * Serializable envelope with public succ and msg strings that have no accessors, and a
 * ChannelResult1 result reached through a getter and setter.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class ChannelResult implements Serializable{
    public String succ;
    public String msg;
    public ChannelResult1 result;

    public ChannelResult1 getResult() {
        return result;
    }

    public void setResult(ChannelResult1 result) {
        this.result = result;
    }

}
