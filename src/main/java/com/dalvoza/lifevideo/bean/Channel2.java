/*
 * Serializable channel entry with an int id and a title string.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class Channel2 implements Serializable {
    public int getChannelid() {
        return channelid;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getChanneltitle() {
        return channeltitle;
    }

    public void setChanneltitle(String channeltitle) {
        this.channeltitle = channeltitle;
    }

    /**
     * The fields are public, so writes may go straight to them and bypass the setters.
     */
    public int channelid;
    public String channeltitle;
}
