/*
 * Immutable account result built in two steps: the Builder takes the EventType in its constructor,
 * then optional chained setters add the BaseResult, the platform uid and the auth token, and build
 * copies all four fields. Any value that was not set stays null in the event.
 */
package com.brirator.task.login.bean;

import com.brirator.core.constant.EventType;
import com.brirator.core.entity.BaseResult;

/**
 * An account result: LOGIN_RES (with the platform uid and token on success) or LOGOUT_RES.
 */
public class SdkAccountResultEvent {
    private EventType eventType;
    private BaseResult res;
    private String platformUId;
    private String authToken;

    private SdkAccountResultEvent(Builder builder) {
        eventType = builder.eventType;
        res = builder.res;
        platformUId = builder.platformUId;
        authToken = builder.authToken;
    }

    public EventType getEventType() {
        return eventType;
    }

    public BaseResult getRes() {
        return res;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public static class Builder {
        private EventType eventType;
        private BaseResult res;
        private String platformUId;
        private String authToken;

        /**
         * The event type is the one value every result needs, so it is taken by the constructor
         * rather than by a chained setter.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events, and later setter calls do not change events already built.
         */
        public SdkAccountResultEvent build() {
            return new SdkAccountResultEvent(this);
        }
    }
}
