/*
 * Account request whose EventType is fixed at construction; currentActivity is public, is not set
 * by the constructor, and stays null until assigned directly.
 */
package com.brirator.task.login.bean;

import android.app.Activity;

import com.brirator.core.constant.EventType;

/**
 * An account request: LOGIN_REQ, LOGOUT_REQ or SWITCHACCOUNT_REQ.
 */
public class SdkAccountEvent {
    private EventType eventType;
    public Activity currentActivity;

    public SdkAccountEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
