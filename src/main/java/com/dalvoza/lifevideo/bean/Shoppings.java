/*
 * A smaller product record than Shopping, with id, image, name, price, points, combination id and
 * name, and a quantity. The Goodname accessors read and write pname, and the Num accessors read
 * and write count. Code or mappers that work from field names therefore see pname and count.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 * 商品信息
 *
 */
public class Shoppings implements Serializable {
    private String pid;
    private String pimg;
    private String pname; // /清洗剂
    /**
     * Starts at 0, so an unset price adds nothing to a sum.
     */
    private int price = 0;
    private int points; //积分
    private String defaultcombineid;
    private String defaultcombinename;
    private int count;



    public String getDefaultcombineid() {
        return defaultcombineid;
    }

    public String getDefaultcombinename() {
        return defaultcombinename;
    }

    public String getGoodname() {
        return pname;
    }

    public int getNum() {
        return count;
    }

    public String getPid() {
        return pid;
    }

    public String getPimg() {
        return pimg;
    }

    public int getPoints() {
        return points;
    }

    public int getPrice() {
        return price;
    }

    public void setDefaultcombineid(String defaultcombineid) {
        this.defaultcombineid = defaultcombineid;
    }

    public void setDefaultcombinename(String defaultcombinename) {
        this.defaultcombinename = defaultcombinename;
    }

    public void setGoodname(String pname) {
        this.pname = pname;
    }

    public void setNum(int count) {
        this.count = count;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
