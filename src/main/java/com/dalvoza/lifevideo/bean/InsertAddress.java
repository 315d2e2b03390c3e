/*
 * Serializable record for inserting an address: ids, recipient name, phone number, four address
 * parts, a default flag, a state flag and two time strings. Values are only stored and read back
 * through accessors. Only addressId carries Gson's @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would serialize and read that field alone. A default Gson
 * ignores the annotation and handles every field.
 */
package com.dalvoza.lifevideo.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 地址,插入对象类
 */
public class InsertAddress implements Serializable {


    /*地址id*/
    @Expose
    private String addressId;

    /*用户id*/
    private String userId;

    /*用户名*/
    private String username;

    /*手机号*/
    private String phonenumber;

    /*省*/
    private String addressProvince = "";
    /*市*/
    private String addressCity = "";
    /*区*/
    private String addressArea = "";
    /*具体地址*/
    private String addressDetail = "";

    /*是否默认*/
    private int isdefault;

    /*地址状态*/
    private boolean addressState;
    /*插入时间*/
    private String creationdate;
    /*更新时间*/
    private String lastdatedate;


    public String getAddressArea() {
        return addressArea;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public String getLastdatedate() {
        return lastdatedate;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public void setLastdatedate(String lastdatedate) {
        this.lastdatedate = lastdatedate;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isAddressState() {
        return addressState;
    }

    public void setAddressState(boolean addressState) {
        this.addressState = addressState;
    }
}
