/*
 * Event object holding one video id, which is set in the constructor and never changed afterwards.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 视频状态变化的事件，带上视频 id
 */
public class RefreashVideo {

    private String videoid;

    public RefreashVideo(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }
}
