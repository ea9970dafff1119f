/*
 * Root of the parsed region tree: the list of provinces.
 */
package com.peldelin.shopping.address;

import java.util.ArrayList;
import java.util.List;

/**
 * res/raw/pcd 解析后的全部省份
 */
public class AddressModel {
    public List<ProvinceModel> povince_list = new ArrayList<ProvinceModel>();
}
