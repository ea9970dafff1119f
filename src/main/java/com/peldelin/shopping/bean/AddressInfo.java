/*
 * One delivery address as five strings with getters and setters. It is Serializable so the whole
 * object can travel as an Intent extra.
 */
package com.peldelin.shopping.bean;

import java.io.Serializable;

/**
 * 收货地址，编辑时经 Intent 的 "info" 传递
 */
public class AddressInfo implements Serializable {

    /**
     * The other four fields are content the user edits, while id identifies which stored address
     * an edit applies to.
     */
    private String id;
    private String name;
    private String mobile;
    private String region;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
