/*
 * Serializable wrapper for a list of this package's Activity beans, plus an int code and a long
 * system time.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityDate implements Serializable{

    /**
     * Starts as an empty list, so getAction stays non-null unless setAction is passed null.
     */
    private List<Activity> action = new ArrayList<Activity>();
    private int code ;
    private long systime;
    public ActivityDate(){

    }
    public List<Activity> getAction() {
        return action;
    }
    public int getCode() {
        return code;
    }
    public long getSystime() {
        return systime;
    }
    public void setAction(List<Activity> action) {
        this.action = action;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setSystime(long systime) {
        this.systime = systime;
    }

}
