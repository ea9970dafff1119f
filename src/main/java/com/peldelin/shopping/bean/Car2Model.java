/*
 * Event payload carrying a cart count, held as a string.
 */
package com.peldelin.shopping.bean;

/**
 * 购物车数量变化事件 (EventBus)
 */
public class Car2Model {
    public String count;
}
