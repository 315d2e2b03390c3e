/*
 * Friend-circle feed: a list of Circle entries, each holding ids, two timestamps, a title, user
 * data, video data and a display flag. Circle is a non-static inner class, so every entry is bound
 * to an enclosing FriendCircle. All members are plain accessors, except that the boolean flag uses
 * isshowall as its getter name.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

/**
 * 实体类
 * 好友圈实体
 */
public class FriendCircle {
    /**
     * Null until setList is called; nothing here creates an empty list.
     */
    private List<Circle> list;

    public List<Circle> getList() {
        return list;
    }

    public void setList(List<Circle> list) {
        this.list = list;
    }

    public class Circle {
        private String actionid;
        private String circleid;
        /**
         * Two long times are kept per entry; the class does not compare or combine them.
         */
        private long systime;
        private long time;
        private String title;
        private String userid;
        private String userimg;
        private String username;
        private String videoid;
        private String videoimg;
        private String videotitle;
        /**
         * Defaults to false for every new entry. Unlike the other fields it is read through
         * isshowall() and written through setIsshowall, so any code that flips it per entry keeps
         * that state on the entry itself.
         */
        private boolean isshowall;

        public String getActionid() {
            return actionid;
        }

        public String getCircleid() {
            return circleid;
        }

        public long getSystime() {
            return systime;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getUsername() {
            return username;
        }

        public String getVideoid() {
            return videoid;
        }

        public String getVideoimg() {
            return videoimg;
        }

        public String getVideotitle() {
            return videotitle;
        }

        public void setActionid(String actionid) {
            this.actionid = actionid;
        }

        public void setCircleid(String circleid) {
            this.circleid = circleid;
        }

        public void setSystime(long systime) {
            this.systime = systime;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public void setVideoimg(String videoimg) {
            this.videoimg = videoimg;
        }

        public void setVideotitle(String videotitle) {
            this.videotitle = videotitle;
        }

        /**
         * The getter's name is the field's name, not isIsshowall or getIsshowall.
         */
        public boolean isshowall() {
            return isshowall;
        }

        public void setIsshowall(boolean isshowall) {
            this.isshowall = isshowall;
        }
    }

}
