/*
 * Holds a code and a list of VideoItem entries. Unlike Video, it has no banner list and keeps code
 * as a String.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCollection implements Serializable {
    /**
     * code : 1
     * video : [{"df_num":5,"dz_flag":1,"dz_num":2,"isshow":0,"istop":"0","pv_count":1512,"videoSize":"720X400","videodes":"这是描述this is description","videotitle":"this is title"}]
     */

    private String code;
    private List<VideoItem> video;

    public String getCode() {
        return code;
    }

    public List<VideoItem> getVideo() {
        return video;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setVideo(List<VideoItem> video) {
        this.video = video;
    }

}
