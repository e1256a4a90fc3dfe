/*
 * Wraps one static EventBus that every SDK class shares: register subscribes an object once and
 * postEvent hands an event to each subscriber of its type. A static block registers a private
 * instance when the class loads, so the lifecycle log is in place before any caller registers or
 * posts.
 */
package com.brirator.core.event;

import com.brirator.core.EventBusIndex;
import com.brirator.core.log.LyLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one event bus of the SDK, built with the generated subscriber index. Subscribers the index
 * does not list are found by reflection.
 */
public class SdkEventManager {
    private static final EventBus eventBus = EventBus.builder().addIndex(new EventBusIndex()).build();

    static {
        // Registered itself, so it sees every lifecycle event first (highest priority).
        register(new SdkEventManager());
    }

    private SdkEventManager() {
    }

    /**
     * Registering the same subscriber twice is ignored.
     */
    public static void register(Object subscriber) {
        // isRegistered is checked first because EventBus throws when an object is registered
        // twice.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void postEvent(Object event) {
        eventBus.post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = Integer.MAX_VALUE)
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        LyLog.v("SdkEventManager > " + lifecycleEvent.getLifecycleEventType());
    }
}
