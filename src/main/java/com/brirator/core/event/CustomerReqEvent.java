package com.brirator.core.event;

/**
 * Asks the channel to open customer service. Posted only: no EN class handles it.
 */
public class CustomerReqEvent {
}
