/*
 * Serializable payload holding a String code and lists of Channel2, Banner and VideoItem entries.
 * All of them are public fields that also have accessors.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelResult1 implements Serializable {
    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<Channel2> channel;
    public String code;
    public List<Banner> banner;
    public List<VideoItem> video;

    /**
     * Creates empty channel and video lists but leaves banner null, so getBanner returns null
     * until setBanner runs.
     */
    public ChannelResult1(){
        channel = new ArrayList<Channel2>();
        video = new ArrayList<VideoItem>();
    }
    public List<Channel2> getChannel() {
        return channel;
    }

    public void setChannel(List<Channel2> channel) {
        this.channel = channel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<VideoItem> getVideo() {
        return video;
    }

    public void setVideo(List<VideoItem> video) {
        this.video = video;
    }

    /**
     * Prints channel, code and video but leaves out banner. Each list is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "ChannelResult1{" +
                "channel=" + channel +
                ", code='" + code + '\'' +
                ", video=" + video +
                '}';
    }
}
