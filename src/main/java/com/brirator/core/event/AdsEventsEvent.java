/*
 * Pairs an event name with a map of string parameters for attribution. Both are stored as given
 * and the map is not copied, so later changes to the caller's map show through getExtendParams,
 * and a null map stays null.
 */
package com.brirator.core.event;

import java.util.Map;

/**
 * A game event for the channel's attribution tracking.
 */
public class AdsEventsEvent {
    private String eventName;
    private Map<String, String> extendParams;

    public AdsEventsEvent(String eventName, Map<String, String> extendParams) {
        this.eventName = eventName;
        this.extendParams = extendParams;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }
}
