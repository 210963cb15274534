/*
 * Plain holder for one city: its name and its list of county entries, which the XML parser fills.
 */
package com.zalrivan.xmgps.view.address.bean;

import java.util.List;

/**
 * 城市
 */
public class CityData {

    private String name;
    /**
     * Holds this city's CountyData children.
     */
    private List<CountyData> cityList;

    public CityData() {
    }

    public CityData(String name, List<CountyData> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CountyData> getCityList() {
        return cityList;
    }

    public void setCityList(List<CountyData> cityList) {
        this.cityList = cityList;
    }
}
