/*
 * One submitted join application: name, mobile, recommend, region, address and status, each a
 * string with a getter and setter.
 */
package com.peldelin.shopping.bean;

/**
 * 已提交的加盟申请
 */
public class JoinApplyModel {

    private String name;
    private String mobile;
    private String recommend;
    private String region;
    private String address;
    /**
     * Kept as a raw string, so any mapping to display text happens in the calling code.
     */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
