/*
 * Serializable pair of city id and city name, exposed read-only through getters.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 * 热门城市
 */
public class HotCity implements Serializable {

    private String cityid;
    private String cityname;

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }
}
