/*
 * Event wrapping a list of product id strings. The setter stores, and the getter returns, that
 * same list object.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

/**
 * 取消订单后重新可用福利价的商品 id 列表（事件）
 */
public class RevertProduct {

    private List<String> home;

    public List<String> getHome() {
        return home;
    }

    public void setHome(List<String> home) {
        this.home = home;
    }
}
