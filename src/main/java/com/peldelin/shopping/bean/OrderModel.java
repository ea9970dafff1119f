package com.peldelin.shopping.bean;

/**
 * 订单状态变化事件 (EventBus)，position 为列表中的位置
 */
public class OrderModel {
    public int position;
}
