/*
 * One city name with its districts. The name is set in the constructor, and districts are added
 * through the returned list.
 */
package com.dalvoza.lifevideo.bean.address;

import java.util.ArrayList;
import java.util.List;

/**
 * 市及其下的区/县
 */
public class CityModel {

    private String name;
    /**
     * Starts empty and is never null. getDistrictList hands out this same list, so adding to the
     * result adds districts to this city.
     */
    private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
