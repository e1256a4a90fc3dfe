/*
 * Immutable answer built through Builder. The event type is required by the Builder's constructor,
 * while isExit is optional and defaults to false. A result built without isExit(true) therefore
 * reads as not exiting.
 */
package com.brirator.core.event;

import com.brirator.core.constant.EventType;

/**
 * The player's answer to the exit dialog (EXIT_RES).
 */
public class ExitGameResultEvent {
    private EventType eventType;
    private boolean isExit;

    private ExitGameResultEvent(Builder builder) {
        eventType = builder.eventType;
        isExit = builder.isExit;
    }

    public boolean isExit() {
        return isExit;
    }

    public static class Builder {
        private EventType eventType;
        private boolean isExit;

        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        /**
         * For example, new Builder(EXIT_RES).isExit(true).build().isExit() returns true.
         */
        public Builder isExit(boolean isExit) {
            this.isExit = isExit;
            return this;
        }

        public ExitGameResultEvent build() {
            return new ExitGameResultEvent(this);
        }
    }
}
