/*
 * Groups the Shopping lines of one shop with the shop's id, name, item count and subtotal.
 */
package com.dalvoza.lifevideo.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺信息
 *
 */
public class Shoppinglist implements Serializable {
    private int count;
    /**
     * When Gson is built with excludeFieldsWithoutExposeAnnotation, only shopid, shopname and
     * products are read and written; count and subtotal are then skipped.
     */
    @Expose
    private String shopid;
    private int subtotal;
    /**
     * These defaults keep shopname and products non-null until a setter is passed null.
     */
    @Expose
    private String shopname = "";
    @Expose
    private ArrayList<Shopping> products = new ArrayList<Shopping>();
    public Shoppinglist() {
    }

    public int getCount() {
        return count;
    }

    public List<Shopping> getProducts() {
        return products;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public int getSubtotal() {
        return subtotal;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProducts(ArrayList<Shopping> products) {
        this.products = products;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setSubtotal(int subtotal) {
        this.subtotal = subtotal;
    }

    @Override
    public String toString() {
        // Includes products, so each Shopping's own toString is printed inside.
        return "Shoppinglist [shopid=" + shopid + ", shopname=" + shopname
                + ", subtotal=" + subtotal + ", products=" + products + "]";
    }
}
