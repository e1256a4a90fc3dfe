package com.brirator.task.zhifu.createorder.bean;

/**
 * Named by EventBusIndex only; nothing in this code base posts it.
 */
public class CreateOrderEvent {
}
