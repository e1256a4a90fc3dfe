package com.brirator.heart;

/**
 * Named by EventBusIndex only; no channel in this code base creates or registers it.
 */
public class HeartManager {
}
