/*
 * Serializable holder pairing a combined specification id with the list of picture strings chosen
 * for that combination.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 创建规格对象
 */
public class Comlist implements Serializable {
    /**
     * 组合的组名
     */
    private String combineditemid;

    /**
     * 具体选择的规格图片
     */
    private List<String> pic;

    public String getCombineditemid() {
        return combineditemid;
    }

    public void setCombineditemid(String combineditemid) {
        this.combineditemid = combineditemid;
    }

    /**
     * The list itself is returned, not a copy, so changes through it show in this object; for Java
     * serialization to succeed, its runtime type must be serializable too.
     */
    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }


}
