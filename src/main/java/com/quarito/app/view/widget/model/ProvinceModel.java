/*
 * Holds a province's name and its cities. The list starts empty and is returned as it is, so
 * XmlParserHandler adds cities to it directly.
 */
package com.quarito.app.view.widget.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province, with its cities.
 */
public class ProvinceModel {

    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
