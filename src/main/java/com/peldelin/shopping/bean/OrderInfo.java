/*
 * One order with its number, pay number, status, count, total and item list. It is Serializable
 * along with every nested OrderChid and ProParam, so the whole tree can be put into an Intent.
 */
package com.peldelin.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单，去评价时经 Intent 的 "info" 传递
 */
public class OrderInfo implements Serializable {

    private String order_number;
    /**
     * pay_number is what AliPay sends as out_trade_no, separate from the order_number shown to the
     * user.
     */
    private String pay_number;
    private String customer_status;
    private String count;
    private String total_price;
    /**
     * Stays null until set; callers should check before iterating.
     */
    private List<OrderChid> list;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }

    public String getCustomer_status() {
        return customer_status;
    }

    public void setCustomer_status(String customer_status) {
        this.customer_status = customer_status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<OrderChid> getList() {
        return list;
    }

    public void setList(List<OrderChid> list) {
        this.list = list;
    }
}
