/*
 * Serializable comment-label response: a numeric code plus a list of labels, each carrying a
 * count, an id and a name.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论标签
 */
public class CommentLable implements Serializable {
    private int code;
    /**
     * Stays null until setLable is called; nothing here creates an empty list.
     */
    private List<Lable> lable;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Lable> getLable() {
        return lable;
    }

    public void setLable(List<Lable> lable) {
        this.lable = lable;
    }

    /**
     * A non-static inner class, so each Lable instance is tied to an enclosing CommentLable; it
     * can be serialized because that outer class is Serializable too.
     */
    public class Lable implements Serializable {
        private int count;
        private String lableid;
        private String lablename;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLableid() {
            return lableid;
        }

        public void setLableid(String lableid) {
            this.lableid = lableid;
        }

        public String getLablename() {
            return lablename;
        }

        public void setLablename(String lablename) {
            this.lablename = lablename;
        }
    }

}
