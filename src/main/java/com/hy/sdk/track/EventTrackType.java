/*
 * Static table, filled once when the class loads, that swaps four event names for Firebase's
 * standard events: "af_purchase" becomes FirebaseAnalytics.Event.PURCHASE.
 */
package com.hy.sdk.track;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Event names as AppsFlyer gets them, mapped to Firebase's own events; unmapped names go to
 * Firebase unchanged.
 */
public class EventTrackType {
    /**
     * A lookup of any other name gets null from the map.
     */
    public static final Map<String, String> mFirebaseEventTypeMap = new HashMap<>();

    static {
        mFirebaseEventTypeMap.put("af_purchase", FirebaseAnalytics.Event.PURCHASE);
        mFirebaseEventTypeMap.put("addToPayment", FirebaseAnalytics.Event.BEGIN_CHECKOUT);
        mFirebaseEventTypeMap.put("event_login", FirebaseAnalytics.Event.LOGIN);
        mFirebaseEventTypeMap.put("event_register", FirebaseAnalytics.Event.SIGN_UP);
    }
}
