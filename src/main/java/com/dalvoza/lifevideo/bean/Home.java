/*
 * Serializable home-feed entry describing one video: id, description, picture, promotional text,
 * subtitle, duration, title, a flag, a newness flag and a photo list. Values are stored as given
 * and read through accessors, except isshow, a public field with no accessor.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class Home implements Serializable {
    /**
     * A plain int with no named values here; it reads 0 until set.
     */
    private int flag;
    private String id;
    //具体详情
    private String videodesc;
    //视频id
    private String videoid;
    //视频图片
    private String videopic;
    //宣传语
    private String videopropaganda;
    //台标字幕
    private String videosubtitle;
    //视频时长
    private long videotime;
    //视频标题
    private String videotitle;
    //是否新
    private int videotypeflag;

    //图片
    private List<String> photo;

    //是否显示动画
    public boolean isshow;

    public int getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns videotypeflag, so the accessor name and the field name differ.
     */
    public int getNewflag() {
        return videotypeflag;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getVideopic() {
        return videopic;
    }

    public String getVideopropaganda() {
        return videopropaganda;
    }

    public String getVideosubtitle() {
        return videosubtitle;
    }

    public long getVideotime() {
        return videotime;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setNewflag(int videotypeflag) {
        this.videotypeflag = videotypeflag;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public void setVideodesc(String videodesc) {
        this.videodesc = videodesc;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setVideopic(String videopic) {
        this.videopic = videopic;
    }

    public void setVideopropaganda(String videopropaganda) {
        this.videopropaganda = videopropaganda;
    }

    public void setVideosubtitle(String videosubtitle) {
        this.videosubtitle = videosubtitle;
    }

    public void setVideotime(long videotime) {
        this.videotime = videotime;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }


}
