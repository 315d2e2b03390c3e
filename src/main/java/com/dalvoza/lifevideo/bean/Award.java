/*
 * Serializable record of one play's prize: the play, video and award ids, the city and province, a
 * Gps location, the prize Goods and the claim state. Setters fill in what is submitted when
 * claiming. The getters expose the prize, the claim type, type, flag, video title and name for
 * display. Gps is a non-static inner class, so each Gps is created through, and keeps a hidden
 * reference to, an enclosing Award. Serializing a Gps therefore also writes that Award.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 * 一次播放赢得的奖品（award 为奖品本身）；领奖时带上位置提交。
 * taketype：0 填地址领取，3 付费领取，4 无需操作，5 网址奖品；flag 不为 0 表示已领取
 */
public class Award implements Serializable {

    private String playid;
    // 与 playid 相同，两个键都提交
    private String playId;
    private String videoid;
    private String awardid;
    private String cityname;
    private String provincename;
    private Gps gps;
    private Goods award;
    private int taketype;
    /**
     * No setter writes type, flag, videotitle or name in this class; they are read-only here.
     */
    private int type;
    private int flag;
    private String videotitle;
    private String name;

    public String getPlayid() {
        return playid;
    }

    public void setPlayid(String playid) {
        this.playid = playid;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setAwardid(String awardid) {
        this.awardid = awardid;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public Goods getAward() {
        return award;
    }

    public void setAward(Goods award) {
        this.award = award;
    }

    public int getTaketype() {
        return taketype;
    }

    public void setTaketype(int taketype) {
        this.taketype = taketype;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public String getName() {
        return name;
    }

    /**
     * 领奖时的位置
     */
    public class Gps implements Serializable {

        /**
         * Plain doubles with no range check; both stay 0.0 until their setters run.
         */
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
