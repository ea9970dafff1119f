/*
 * Holds the two spec values picked in the add-to-cart dialog, one string per spec slot.
 */
package com.peldelin.shopping.bean;

/**
 * 加入购物车弹窗中选中的两个规格值
 */
public class ProAddInfo {

    private String type0;
    private String type1;

    public String getType0() {
        return type0;
    }

    public void setType0(String type0) {
        this.type0 = type0;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }
}
