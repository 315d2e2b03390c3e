/*
 * SAX callback that builds the province tree as elements open. Each province is appended to the
 * result list, each city to the latest province, and each district to the latest city. Closing
 * tags and text are ignored. getDataList returns the live list, so it is complete only after
 * parsing ends.
 */
package com.dalvoza.lifevideo.bean.address;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 province_data.xml：&lt;province name&gt; 下 &lt;city name&gt;，其下 &lt;district name zipcode/&gt;
 */
public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    /**
     * These hold the most recently opened province and city and are never reset, so a district
     * attaches to the last city seen even after that city's tag has closed.
     */
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(qName)) {
            city = new CityModel(attributes.getValue("name"));
            // A province element must come before any city, and a city before any district, or
            // these fields are still null.
            province.getCityList().add(city);
        } else if ("district".equals(qName)) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
