/*
 * Plain holder for one province: its name and its list of city entries; it is the root of each
 * parsed tree.
 */
package com.zalrivan.xmgps.view.address.bean;

import java.util.List;

/**
 * 省份
 */
public class ProvinceData {

    private String name;
    /**
     * Holds this province's CityData children.
     */
    private List<CityData> cityList;

    public ProvinceData() {
    }

    public ProvinceData(String name, List<CityData> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityData> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityData> cityList) {
        this.cityList = cityList;
    }
}
