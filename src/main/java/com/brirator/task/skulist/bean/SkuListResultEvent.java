package com.brirator.task.skulist.bean;

/**
 * Named by EventBusIndex only; nothing in this code base posts it.
 */
public class SkuListResultEvent {
}
