/*
 * Holds a city's name and its districts in a mutable list that starts empty; XmlParserHandler
 * appends districts straight to the list returned by getDistrictList.
 */
package com.quarito.app.view.widget.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a province, with its districts.
 */
public class CityModel {

    private String name;
    private List<DistrictModel> districtList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
