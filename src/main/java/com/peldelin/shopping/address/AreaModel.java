/*
 * Leaf of the region tree, holding only a district's name.
 */
package com.peldelin.shopping.address;

/**
 * 区县
 */
public class AreaModel {
    public String region_name;
}
