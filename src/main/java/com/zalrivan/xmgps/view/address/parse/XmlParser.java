/*
 * SAX handler that turns the nested address XML into a list of ProvinceData trees. Each start tag
 * creates its node and appends it to the most recently started parent, so the document must nest
 * its elements in order.
 */
package com.zalrivan.xmgps.view.address.parse;

import com.zalrivan.xmgps.view.address.bean.CityData;
import com.zalrivan.xmgps.view.address.bean.CountyData;
import com.zalrivan.xmgps.view.address.bean.ProvinceData;
import com.zalrivan.xmgps.view.address.bean.StreetData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/city_xc.xml: province > city > district > street, 每个元素的 name 属性为名称
 */
public class XmlParser extends DefaultHandler {

    /**
     * 存储所有的解析对象
     */
    private List<ProvinceData> provinceList = new ArrayList<ProvinceData>();

    /**
     * These three fields point to the last started parent at each level. They are never cleared,
     * because end tags are not handled.
     */
    private ProvinceData provinceModel;//当前省
    private CityData cityModel;//当前市
    private CountyData districtModel;//当前区/县

    public XmlParser() {
    }

    public List<ProvinceData> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // getValue returns null when the attribute is absent, so a node can end up with a null
        // name.
        String name = attributes.getValue("name");
        // Matching uses qName, the tag as written including any prefix.
        if ("province".equals(qName)) {
            provinceModel = new ProvinceData(name, new ArrayList<CityData>());
            provinceList.add(provinceModel);
        } else if ("city".equals(qName)) {
            cityModel = new CityData(name, new ArrayList<CountyData>());
            // A city must follow a province, and a district or street must follow its parent;
            // otherwise the current parent field here is still null.
            provinceModel.getCityList().add(cityModel);
        } else if ("district".equals(qName)) {
            districtModel = new CountyData(name, new ArrayList<StreetData>());
            cityModel.getCityList().add(districtModel);
        } else if ("street".equals(qName)) {
            districtModel.getCityList().add(new StreetData(name));
        }
    }
}
