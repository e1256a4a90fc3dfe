/*
 * Holds one string fixed at construction and read back through getActivityName.
 */
package com.brirator.core.event;

/**
 * A web page activity has closed; the name is its class name.
 */
public class WebViewCloseEvent {
    private String activityName;

    public WebViewCloseEvent(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}
