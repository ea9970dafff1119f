/*
 * One item line inside an order: product ids, title, price, image, quantity, spec id and chosen
 * specs. It is Serializable so it can ride inside a serialized OrderInfo.
 */
package com.peldelin.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的一件商品，list 为其规格
 */
public class OrderChid implements Serializable {

    private String goods_id;
    private String goods_warehouse_id;
    private String goods_title;
    /**
     * Price and quantity are strings; parse both before multiplying them into a line total.
     */
    private String goods_price;
    private String goods_image;
    private String num;
    private String spec_id;
    /**
     * Chosen spec pairs for this item, held in ProParam's goods_spec and goods_spec_child fields.
     * ProParam is Serializable, so this list does not block serializing the order.
     */
    private List<ProParam> list;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_warehouse_id() {
        return goods_warehouse_id;
    }

    public void setGoods_warehouse_id(String goods_warehouse_id) {
        this.goods_warehouse_id = goods_warehouse_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public List<ProParam> getList() {
        return list;
    }

    public void setList(List<ProParam> list) {
        this.list = list;
    }
}
