/*
 * Serializable bean for one stored address record. It holds an id and an owner user id, the
 * recipient name and phone, the address split into province, city, area and detail, an int state,
 * an int default flag, and a creation time stored as a long. Its name, phone and four address
 * strings match AddressDetail field for field; the id, user id, state, default flag and creation
 * time exist only here. It has no validation, and its setters accept any value, including null.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class AddressCart implements Serializable{
    private String addressid;
    private int addressstate;
    private String username;
    private String addressprovince;
    private String userid;
    /**
     * creationdate is a long and reads as 0 when never set.
     */
    private long creationdate;
    /**
     * isdefault is an int rather than a boolean, so code testing it must compare against a
     * specific number.
     */
    private int isdefault;
    private String addressdetail;
    private String addressarea;
    private String phonenumber;
    private String addresscity;
    public String getAddressarea() {
        return addressarea;
    }
    public String getAddresscity() {
        return addresscity;
    }

    public String getAddressdetail() {
        return addressdetail;
    }
    public String getAddressid() {
        return addressid;
    }
    public String getAddressprovince() {
        return addressprovince;
    }
    public int getAddressstate() {
        return addressstate;
    }
    public long getCreationdate() {
        return creationdate;
    }
    public int getIsdefault() {
        return isdefault;
    }
    public String getPhonenumber() {
        return phonenumber;
    }
    public String getUserid() {
        return userid;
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
    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }
    public void setAddressprovince(String addressprovince) {
        this.addressprovince = addressprovince;
    }
    public void setAddressstate(int addressstate) {
        this.addressstate = addressstate;
    }
    public void setCreationdate(long creationdate) {
        this.creationdate = creationdate;
    }
    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public void setUsername(String username) {
        this.username = username;
    }
}
