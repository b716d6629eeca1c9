/*
 * City-list response model: each entry holds a city and its province, and data holds the nested
 * list that getCityIdByName searches.
 */
package com.lanlatro.epark.parking.entity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.util.CityNameUtils;

import java.util.List;

public class SelectCityEntity extends ResBase {

    /**
     * 城市id
     */
    public String cityid = "";
    /**
     * 省名称
     */
    public String province;
    /**
     * 省id
     */
    public String provinceid;
    /**
     * 市名称
     */
    private String cityname;
    /**
     * 城市列表
     */
    public List<SelectCityEntity> data;

    public String getCitynameClearSuffix() {
        // Passes the private cityname field to CityNameUtils.clearSuffix.
        return CityNameUtils.clearSuffix(cityname);
    }

    /**
     * Returns the id of the first entry whose name contains the argument, so a short fragment
     * matches the first of several cities sharing it. With null or empty data, or no match, it
     * returns "".
     */
    public String getCityIdByName(String cityname) {
        String cityId = "";
        if (this.data != null && this.data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (this.data.get(i).cityname.contains(cityname)) {
                    SelectCityEntity info = data.get(i);
                    cityId = info.cityid;
                    break;
                }
            }
        }
        return cityId;
    }

    @Override
    public String toString() {
        return "SelectCityEntity{" + "cityid='" + cityid + '\'' + ", province='" + province + '\'' + ", provinceid='"
                + provinceid + '\'' + ", cityname='" + cityname + '\'' + ", data=" + data + '}';
    }
}
