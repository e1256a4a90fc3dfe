/*
 * Public mutable fields, set directly by the poster; no constructor checks them.
 */
package com.brirator.core.event;

import android.app.Activity;

/**
 * Asks the channel to show one of its pages; viewAction names it ("view_settings").
 */
public class UIViewEvent {
    public String viewAction;
    public Activity activity;
}
