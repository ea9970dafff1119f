/*
 * One product card, with a getter and setter for each field. Every value, including prices and
 * counts, is kept as a string, so callers must parse before doing arithmetic or numeric
 * comparison.
 */
package com.peldelin.shopping.bean;

/**
 * 商品列表、推荐与搜索结果中的一项
 */
public class GroupInfo {

    /**
     * id and warehouse_id are stored separately and neither is derived from the other.
     */
    private String id;
    private String warehouse_id;
    private String title;
    private String image;
    /**
     * price and original_price are stored as received, with no rounding or formatting applied
     * here.
     */
    private String price;
    private String original_price;
    /**
     * Counts are strings too, so an absent value stays null rather than becoming 0.
     */
    private String sales_num;
    private String comment_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}
