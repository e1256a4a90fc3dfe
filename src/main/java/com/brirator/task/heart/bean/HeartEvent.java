package com.brirator.task.heart.bean;

/**
 * Named by EventBusIndex only; nothing in this code base posts it.
 */
public class HeartEvent {
}
