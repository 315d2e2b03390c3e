/*
 * Holds a response with an int code, a banner list and a video list.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

/**
 *
 * 首页广告图的链接bean
 */

public class Video {
    /**
     * code : 1
     * video : [{"commentflag":1,"df_num":51,"dz_num":26,"istop":"0","praiseflag":1,"pv_count":102483,"videoSize":"720X400","videodes":"批量测试2","videotitle":"批量测试2","vtype":"0"}]
     */

    private int code;
    private List<Banner> banner;
    private List<VideoItem> video;

    public List<Banner> getBanner() {
        return banner;
    }

    /**
     * code is an int here, while VideoCollection and VideoDetail keep it as a String.
     */
    public int getCode() {
        return code;
    }

    public List<VideoItem> getVideo() {
        return video;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVideo(List<VideoItem> video) {
        this.video = video;
    }

    /**
     * Prints code and video only; banner is left out.
     */
    @Override
    public String toString() {
        return "Video{" +
                "code=" + code +
                ", video=" + video +
                '}';
    }
}
