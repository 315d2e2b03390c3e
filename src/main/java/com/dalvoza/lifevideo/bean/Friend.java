/*
 * Mutable holder for one person shown in a friend or contact list: account id, user, image, name,
 * phone and an integer flag.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 好友或通讯录联系人；flag 的含义随列表而定（见各列表的适配器）
 */
public class Friend {

    /**
     * userid, user and uimg have only getters here, so nothing in this class writes them.
     */
    private String userid;
    private String user;
    private String uimg;
    private String name;
    private String phone;
    /**
     * Defaults to 0 until setFlag is called.
     */
    private int flag;

    public String getUserid() {
        return userid;
    }

    public String getUser() {
        return user;
    }

    public String getUimg() {
        return uimg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
