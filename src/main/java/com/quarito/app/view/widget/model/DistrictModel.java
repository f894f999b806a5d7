/*
 * Plain holder of a district's name and postal code, both set by the constructor and changeable
 * later; either may be null when the area asset leaves out the attribute.
 */
package com.quarito.app.view.widget.model;

/**
 * A district (county) of a city, with its postal code.
 */
public class DistrictModel {

    private String name;
    private String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
