/*
 * Serializable wrapper for a String code and a list of Award entries. The list has no default and
 * is null until set.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换信息
 */
public class AwardResult implements Serializable {

    private String code;
    private List<Award> list;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public List<Award> getList() {
        return list;
    }
    public void setList(List<Award> list) {
        this.list = list;
    }

    /**
     * The printed label is ShopingResult. The list is printed through its own toString, so a null
     * list shows as list=null.
     */
    @Override
    public String toString() {
        return "ShopingResult{" +
                "code='" + code + '\'' +
                ", list=" + list +
                '}';
    }
}
