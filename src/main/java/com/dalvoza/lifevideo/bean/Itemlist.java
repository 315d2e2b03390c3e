/*
 * Serializable product specification: a name such as color, a spec id and the list of Value
 * entries offered under it.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品，规格对象
 */
public class Itemlist implements Serializable {
    /**
     * 规格名称，如颜色
     */
    private String name;

    /**
     * 具体的类目的id
     */
    private String specid;

    /**
     * Null until setValue is called; the list is stored and returned as is, not copied.
     */
    private List<Value> value;

    public String getName() {
        return name;
    }

    public String getSpecid() {
        return specid;
    }

    public List<Value> getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    /**
     * Replaces the list reference without copying it, so later changes by the caller show through
     * getValue.
     */
    public void setValue(List<Value> value) {
        this.value = value;
    }

}
