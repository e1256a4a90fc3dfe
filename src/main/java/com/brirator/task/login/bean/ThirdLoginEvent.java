package com.brirator.task.login.bean;

/**
 * Named by EventBusIndex only; nothing in this code base posts it.
 */
public class ThirdLoginEvent {
}
