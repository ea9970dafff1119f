/*
 * Holds the user data shown in the personal center as plain string fields with getters and setters
 * and no logic: avatar image, integral, nickname and token, plus four customer_status fields.
 */
package com.peldelin.shopping.bean;

/**
 * 个人中心的用户信息
 */
public class Userinfo {

    private String head_image;
    private String integral;
    /**
     * The token is stored as a plain string; nothing in this class checks or refreshes it.
     */
    private String token;
    private String nickname;
    /**
     * The four customer_status fields are separate strings suffixed 0, 1, 2 and 9; there is no
     * field for any other suffix, so adding one means a new field with its own getter and setter.
     */
    private String customer_status_0;
    private String customer_status_1;
    private String customer_status_2;
    private String customer_status_9;

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCustomer_status_0() {
        return customer_status_0;
    }

    public void setCustomer_status_0(String customer_status_0) {
        this.customer_status_0 = customer_status_0;
    }

    public String getCustomer_status_1() {
        return customer_status_1;
    }

    public void setCustomer_status_1(String customer_status_1) {
        this.customer_status_1 = customer_status_1;
    }

    public String getCustomer_status_2() {
        return customer_status_2;
    }

    public void setCustomer_status_2(String customer_status_2) {
        this.customer_status_2 = customer_status_2;
    }

    public String getCustomer_status_9() {
        return customer_status_9;
    }

    public void setCustomer_status_9(String customer_status_9) {
        this.customer_status_9 = customer_status_9;
    }
}
