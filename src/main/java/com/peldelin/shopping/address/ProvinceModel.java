/*
 * One province in the region tree. paser sets the name, builds a CityModel for each city_list
 * entry, and returns this so a parsed province can be created and added in one expression.
 */
package com.peldelin.shopping.address;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份：{"region_name":..., "city_list":[城市]}
 */
public class ProvinceModel {
    public String region_name;
    public List<CityModel> city_list = new ArrayList<CityModel>();

    public ProvinceModel paser(JSONObject jo) {
        region_name = jo.optString("region_name");
        JSONArray cities = jo.optJSONArray("city_list");
        if (cities != null) {
            for (int i = 0; i < cities.length(); i++) {
                city_list.add(new CityModel().paser(cities.optJSONObject(i)));
            }
        }
        return this;
    }
}
