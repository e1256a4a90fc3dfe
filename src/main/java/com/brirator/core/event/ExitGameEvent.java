/*
 * An immutable event whose only state is the EventType passed to its constructor.
 */
package com.brirator.core.event;

import com.brirator.core.constant.EventType;

/**
 * The back key was pressed in the game (EXIT_REQ).
 */
public class ExitGameEvent {
    private EventType eventType;

    public ExitGameEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
