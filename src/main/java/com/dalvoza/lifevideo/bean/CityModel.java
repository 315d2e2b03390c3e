/*
 * Plain holder for one city's code, display name and sort name, set and read through matching
 * accessors with no logic of its own.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 城市类
 */
public class CityModel {
    //城市编码
    private String CityCode;
    //城市名称
    private String CityName;
    //城市排序名
    private String NameSort;

    public String getCityCode() {
        return CityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public String getNameSort() {
        return NameSort;
    }

    public void setCityCode(String cityCode) {
        // The fields start with a capital letter, so the lowercase parameter does not shadow them
        // and a plain assignment without this works.
        CityCode = cityCode;

    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setNameSort(String nameSort) {
        NameSort = nameSort;
    }
}
