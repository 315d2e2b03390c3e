/*
 * Serializable bean for one banner: an id, title, image, link URL, an int type, a video id, and
 * deleteflag and isshare flags. It has no logic; each getter returns its field as set.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    private String url;
    /**
     * deleteflag and isshare are Strings, not booleans, so callers test them with equals against a
     * value and must allow for null.
     */
    private String deleteflag;
    private String bannerid;
    private String isshare;
    /**
     * type reads as 0 when never set. url and videoid are separate fields, so a banner can carry
     * either, both or neither.
     */
    private int type;
    private String videoid;
    private String bannertitle;
    private String bannerimg;

    public String getBannerid() {
        return bannerid;
    }
    public String getBannerimg() {
        return bannerimg;
    }
    public String getBannertitle() {
        return bannertitle;
    }
    public String getDeleteflag() {
        return deleteflag;
    }
    public String getIsshare() {
        return isshare;
    }
    public int getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    public String getVideoid() {
        return videoid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }
    public void setBannerimg(String bannerimg) {
        this.bannerimg = bannerimg;
    }
    public void setBannertitle(String bannertitle) {
        this.bannertitle = bannertitle;
    }
    public void setDeleteflag(String deleteflag) {
        this.deleteflag = deleteflag;
    }
    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

}
