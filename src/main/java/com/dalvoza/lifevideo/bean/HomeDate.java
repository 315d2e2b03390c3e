/*
 * Serializable home-page response: a numeric code and a list of Home entries, with accessors and a
 * toString that prints both.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类
 * 主页对象类
 */
public class HomeDate implements Serializable {
    private int code;
    /**
     * Starts as an empty list, so getHome on a new object returns an empty list, not null, unless
     * setHome(null) is called later.
     */
    private List<Home> home = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<Home> getHome() {
        return home;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Replaces the list reference without copying it, so the caller's later changes show through
     * getHome.
     */
    public void setHome(List<Home> home) {
        this.home = home;
    }

    /**
     * Home does not override toString, so each entry prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "HomeDate{" +
                "code=" + code +
                ", home=" + home +
                '}';
    }
}
