/*
 * Serializable settings for cash withdrawal: a rate, a rate type and a minimum amount, with plain
 * accessors.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 * 关于提现的金额比例控制
 */
public class GetMoney implements Serializable {
    /**
     * Boxed Double and Integer can be null when no value was set; unboxing either into a primitive
     * then throws NullPointerException.
     */
    private Double rate;
    private Integer ratetype;
    /**
     * A primitive int, so it reads 0 rather than null when no value was set.
     */
    private int wechatmin;

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Integer getRatetype() {
        return ratetype;
    }

    public void setRatetype(Integer ratetype) {
        this.ratetype = ratetype;
    }

    public int getWechatmin() {
        return wechatmin;
    }

    public void setWechatmin(int wechatmin) {
        this.wechatmin = wechatmin;
    }
}
