/*
 * Holds what the product detail screen shows in one object: scalar values as strings, plus lists
 * of image URLs, parameters, shows, comments, recommendations and specs. Most fields have both a
 * getter and a setter. The brand, classify and end_date fields have setters only, so they can be
 * filled but not read back here.
 */
package com.peldelin.shopping.bean;

import java.util.List;

/**
 * 商品详情
 */
public class ProInfo {

    private String id;
    private String title;
    /**
     * Flags such as is_group_buy and is_collection are strings, not booleans, so checks compare
     * text.
     */
    private String is_group_buy;
    /**
     * limit_num, stock and the counts are strings; parse them before comparing them with a chosen
     * quantity.
     */
    private String limit_num;
    private String sales_num;
    private String paper_url;
    private String share_url;
    private String original_price;
    private String price;
    private String stock;
    private String count_comment;
    private String is_collection;
    private String brand_id;
    private String classify_id_1;
    private String classify_id_2;
    private String classify_id_3;
    private String brand_title;
    private String brand_image;
    private String end_date;
    /**
     * The list fields are never initialised here and stay null until their setters run, so readers
     * must check for null.
     */
    private List<String> imgurls;
    /**
     * The only int field; it reads 0 until set.
     */
    private int shopping_cart_num;
    /**
     * Uses ProParam's title and child_title pair, while order items use its spec pair.
     */
    private List<ProParam> paramList;
    private List<Show> showList;
    private List<ProCommentBean> commentBeanList;
    private List<ProRecommend> recommendInfoList;
    private List<Spec> specList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_group_buy() {
        return is_group_buy;
    }

    public void setIs_group_buy(String is_group_buy) {
        this.is_group_buy = is_group_buy;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getPaper_url() {
        return paper_url;
    }

    public void setPaper_url(String paper_url) {
        this.paper_url = paper_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCount_comment() {
        return count_comment;
    }

    public void setCount_comment(String count_comment) {
        this.count_comment = count_comment;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setClassify_id_1(String classify_id_1) {
        this.classify_id_1 = classify_id_1;
    }

    public void setClassify_id_2(String classify_id_2) {
        this.classify_id_2 = classify_id_2;
    }

    public void setClassify_id_3(String classify_id_3) {
        this.classify_id_3 = classify_id_3;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public int getShopping_cart_num() {
        return shopping_cart_num;
    }

    public void setShopping_cart_num(int shopping_cart_num) {
        this.shopping_cart_num = shopping_cart_num;
    }

    public List<ProParam> getParamList() {
        return paramList;
    }

    public void setParamList(List<ProParam> paramList) {
        this.paramList = paramList;
    }

    public List<Show> getShowList() {
        return showList;
    }

    public void setShowList(List<Show> showList) {
        this.showList = showList;
    }

    public List<ProCommentBean> getCommentBeanList() {
        return commentBeanList;
    }

    public void setCommentBeanList(List<ProCommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
    }

    public List<ProRecommend> getRecommendInfoList() {
        return recommendInfoList;
    }

    public void setRecommendInfoList(List<ProRecommend> recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
    }

    public List<Spec> getSpecList() {
        return specList;
    }

    public void setSpecList(List<Spec> specList) {
        this.specList = specList;
    }
}
