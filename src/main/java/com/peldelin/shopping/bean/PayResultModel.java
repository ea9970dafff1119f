package com.peldelin.shopping.bean;

/**
 * 支付成功事件 (EventBus)
 */
public class PayResultModel {
}
