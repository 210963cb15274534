/*
 * Plain holder for one county: its name and its list of street entries, which the XML parser
 * fills.
 */
package com.zalrivan.xmgps.view.address.bean;

import java.util.List;

/**
 * 区/县
 */
public class CountyData {

    private String name;
    /**
     * Holds this county's StreetData children.
     */
    private List<StreetData> cityList;

    public CountyData() {
    }

    public CountyData(String name, List<StreetData> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StreetData> getCityList() {
        return cityList;
    }

    public void setCityList(List<StreetData> cityList) {
        this.cityList = cityList;
    }
}
