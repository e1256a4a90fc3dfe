package com.brirator.task.zhifu.orderverfy.bean;

/**
 * Named by EventBusIndex only; nothing in this code base posts it.
 */
public class OrderVerifyEvent {
}
