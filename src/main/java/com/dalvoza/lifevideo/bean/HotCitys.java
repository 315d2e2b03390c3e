/*
 * Serializable response for the hot-city list: a numeric code plus a list of HotCity entries, with
 * accessors and a toString.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门城市列表
 */
public class HotCitys implements Serializable {
    private int code;
    /**
     * Unlike the list in HomeDate, this one is not set up front, so it stays null until setHotcity
     * is called.
     */
    private List<HotCity> hotcity;

    public int getCode() {
        return code;
    }

    public List<HotCity> getHotcity() {
        return hotcity;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHotcity(List<HotCity> hotcity) {
        this.hotcity = hotcity;
    }

    /**
     * If hotcity was never set, the text shows hotcity=null.
     */
    @Override
    public String toString() {
        return "HotCitys{" +
                "code=" + code +
                ", hotcity=" + hotcity +
                '}';
    }
}
