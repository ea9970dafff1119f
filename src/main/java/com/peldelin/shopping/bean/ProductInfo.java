/*
 * Holds one shopping-cart row as plain string fields plus a selection flag, with no logic of its
 * own. CarFragment reads num, price and the selection flag to compute the cart total, and its
 * select-all checkbox writes the flag on every row.
 */
package com.peldelin.shopping.bean;

import java.util.List;

/**
 * 购物车中的一项
 */
public class ProductInfo {

    private String id;
    private String goods_id;
    private String spec_id;
    /**
     * Quantity is kept as text; CarFragment.refreshTotal parses it with Integer.valueOf, so for a
     * selected row it must hold a whole number such as "2".
     */
    private String num;
    private String title;
    /**
     * Unit price is kept as text; refreshTotal parses it with Double.valueOf and multiplies it by
     * num, so "3.50" with num "2" adds 7.0 to the total.
     */
    private String price;
    private String image;
    /**
     * Specification entries of this row; the setter stores the given list reference and the getter
     * returns that same reference.
     */
    private List<ProParam> specList;
    private String stock;
    private String warehouse_id;
    private String total_price;
    private String supplier_id;
    // 购物车列表初始全部选中，与 CarAdapter 勾选框的初始状态一致
    private boolean selcted = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ProParam> getSpecList() {
        return specList;
    }

    public void setSpecList(List<ProParam> specList) {
        this.specList = specList;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public boolean isSelcted() {
        return selcted;
    }

    public void setSelcted(boolean selcted) {
        this.selcted = selcted;
    }
}
