/*
 * One related product on the detail page: ids, image, title, comment count and price, all strings
 * with getters and setters.
 */
package com.peldelin.shopping.bean;

/**
 * 商品详情中的相关推荐
 */
public class ProRecommend {

    private String id;
    private String warehouse_id;
    private String image;
    private String title;
    /**
     * Like the other beans, counts and price are strings and need parsing before any numeric use.
     */
    private String comment_num;
    private String price;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
