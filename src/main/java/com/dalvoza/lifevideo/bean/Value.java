/*
 * Pairs a subspec id with its property string; both are plain serializable text fields with no
 * checks.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 *这个不是用户信息
 */
public class Value implements Serializable {
    private String subspecid;
    private String property;
    public String getProperty() {
        return property;
    }

    public String getSubspecid() {
        return subspecid;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSubspecid(String subspecid) {
        this.subspecid = subspecid;
    }
}
