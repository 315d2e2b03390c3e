/*
 * Holds one province name and a mutable list of its cities, filled in place while the XML is
 * parsed.
 */
package com.dalvoza.lifevideo.bean.address;

import java.util.ArrayList;
import java.util.List;

/**
 * 省及其下的市
 */
public class ProvinceModel {

    private String name;
    /**
     * Starts empty and is returned directly, so XmlParserHandler appends cities to it without a
     * setter.
     */
    private List<CityModel> cityList = new ArrayList<CityModel>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
