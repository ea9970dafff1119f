/*
 * Serializable string pair holder with two sets of fields. title and child_title carry a product
 * parameter name and value. goods_spec and goods_spec_child carry a chosen spec name and value.
 */
package com.peldelin.shopping.bean;

import java.io.Serializable;

/**
 * 商品参数 (title / child_title) 或所选规格 (goods_spec / goods_spec_child)
 */
public class ProParam implements Serializable {

    /**
     * Filled for entries in ProInfo's paramList.
     */
    private String title;
    private String child_title;
    /**
     * Filled for entries in OrderChid's list of chosen specs.
     */
    private String goods_spec;
    private String goods_spec_child;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChild_title() {
        return child_title;
    }

    public void setChild_title(String child_title) {
        this.child_title = child_title;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_spec_child() {
        return goods_spec_child;
    }

    public void setGoods_spec_child(String goods_spec_child) {
        this.goods_spec_child = goods_spec_child;
    }
}
