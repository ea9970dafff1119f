/*
 * One city in the region tree, parsed from JSON together with its districts.
 */
package com.peldelin.shopping.address;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市：{"region_name":..., "area_list":[区县]}；area 为区县名称，供滚轮显示
 */
public class CityModel {
    public String region_name;
    public List<AreaModel> area_list = new ArrayList<AreaModel>();
    /**
     * Starts empty, so a city without area_list still gives the wheel a zero-length array rather
     * than null.
     */
    public String[] area = new String[0];

    /**
     * Fills this object from jo and returns it for chaining. Missing strings become "" through
     * optString. When area_list is present, area is resized to its length and area[i] gets the
     * same name as the i-th district added to area_list.
     */
    public CityModel paser(JSONObject jo) {
        region_name = jo.optString("region_name");
        JSONArray areas = jo.optJSONArray("area_list");
        if (areas != null) {
            area = new String[areas.length()];
            for (int i = 0; i < areas.length(); i++) {
                AreaModel areaModel = new AreaModel();
                areaModel.region_name = areas.optJSONObject(i).optString("region_name");
                area_list.add(areaModel);
                area[i] = areaModel.region_name;
            }
        }
        return this;
    }
}
