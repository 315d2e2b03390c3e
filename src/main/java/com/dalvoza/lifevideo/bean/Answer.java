/*
 * Serializable bean for one answer record, with a string id, describe text, qid and options
 * strings, and an int flag.
 */
package com.dalvoza.lifevideo.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Answer implements Serializable {

    @Id
    private String answerid;
    private String describe;
    private String qid;
    private String options;
    private int flag;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
