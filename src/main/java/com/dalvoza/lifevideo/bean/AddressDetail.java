/*
 * Serializable bean holding the six contact fields of an address, all strings: recipient name,
 * phone, and province, city, area and detail. toString prints every field in declaration order.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class AddressDetail implements Serializable {
    private String username;
    private String phonenumber;
    private String addressprovince;
    private String addresscity;
    private String addressarea;
    private String addressdetail;
    public String getAddressarea() {
        return addressarea;
    }
    public String getAddresscity() {
        return addresscity;
    }
    public String getAddressdetail() {
        return addressdetail;
    }
    public String getAddressprovince() {
        return addressprovince;
    }
    public String getPhonenumber() {
        return phonenumber;
    }
    public String getUsername() {
        return username;
    }
    public void setAddressarea(String addressarea) {
        this.addressarea = addressarea;
    }
    public void setAddresscity(String addresscity) {
        this.addresscity = addresscity;
    }
    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }
    public void setAddressprovince(String addressprovince) {
        this.addressprovince = addressprovince;
    }
    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
    public void setUsername(String username) {
        this.username = username;
    }

    
    /**
     * Each value is wrapped in single quotes, and a null field prints as null inside them. For
     * example, with only username "A" set the output starts AddressDetail{username='A',
     * phonenumber='null', ... and ends with }.
     */
    @Override
    public String toString() {
        return "AddressDetail{" +
                "username='" + username + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", addressprovince='" + addressprovince + '\'' +
                ", addresscity='" + addresscity + '\'' +
                ", addressarea='" + addressarea + '\'' +
                ", addressdetail='" + addressdetail + '\'' +
                '}';
    }
}
