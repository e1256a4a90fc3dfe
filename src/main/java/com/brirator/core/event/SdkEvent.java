/*
 * Carries an SDK data event's id, name and string properties, set once by the constructor; the map
 * is stored as given, not copied.
 */
package com.brirator.core.event;

import java.util.Map;

/**
 * A game event for the SDK's own (sensors) data. Posted only: no EN class handles it.
 */
public class SdkEvent {
    private String eventId;
    private String eventName;
    private Map<String, String> properties;

    public SdkEvent(String eventId, String eventName, Map<String, String> properties) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.properties = properties;
    }
}
