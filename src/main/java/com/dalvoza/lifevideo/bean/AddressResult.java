/*
 * Serializable wrapper pairing a String code with a list of AddressCart entries.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressResult implements Serializable {

    private String code;
    /**
     * Starts as an empty list, so getList stays non-null unless setList is passed null.
     */
    private List<AddressCart> list = new ArrayList<AddressCart>();
    public AddressResult(){

    }
    public String getCode() {
        return code;
    }
    public List<AddressCart> getList() {
        return list;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setList(List<AddressCart> list) {
        this.list = list;
    }
}
