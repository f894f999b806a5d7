/*
 * Builds a province, city and district tree from SAX start events alone. The province and city
 * fields hold the elements most recently opened, so each city joins the last province seen and
 * each district joins the last city seen, whatever the actual nesting.
 */
package com.quarito.app.view.widget;

import com.quarito.app.view.widget.model.CityModel;
import com.quarito.app.view.widget.model.DistrictModel;
import com.quarito.app.view.widget.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler of the area asset: &lt;province name&gt; holds &lt;city name&gt; elements, which hold
 * &lt;district name zipcode&gt; elements. getDataList gives the provinces in document order.
 */
public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(qName) && province != null) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            province.getCityList().add(city);
        } else if ("district".equals(qName) && city != null) {
            // A missing attribute comes back from getValue as null and is kept as a null name or
            // zip code.
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
