/*
 * Serializable, read-only award notice. type chooses whether price or name and img apply, and
 * awardid identifies the award.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 * 获奖通知：type 1 现金（price 为元，原样显示），2 积分，其它为实物（name、img）
 */
public class NotifyAward implements Serializable {

    /**
     * Any value other than 1 or 2 takes the physical-prize branch, including the default 0.
     */
    private int type;
    private String price;
    private String name;
    private String img;
    private String awardid;

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getAwardid() {
        return awardid;
    }
}
