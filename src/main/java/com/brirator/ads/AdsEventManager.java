package com.brirator.ads;

/**
 * Named by EventBusIndex only; no channel in this code base creates or registers it.
 */
public class AdsEventManager {
}
