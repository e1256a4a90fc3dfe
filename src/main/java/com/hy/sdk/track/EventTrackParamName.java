/*
 * Static lookup table, filled once when the class loads, that renames event parameters for
 * Firebase. A parameter missing from the map has no Firebase name in this table.
 */
package com.hy.sdk.track;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Event parameter names as AppsFlyer gets them, mapped to the names Firebase gets.
 */
public class EventTrackParamName {
    /**
     * Several keys map to themselves, so "amount" is sent to Firebase as "amount" and only the
     * AppsFlyer-specific names are translated.
     */
    public static final Map<String, String> mFirebaseEventParamsNameMap = new HashMap<>();

    static {
        mFirebaseEventParamsNameMap.put("af_content_id", FirebaseAnalytics.Param.ITEM_ID);
        mFirebaseEventParamsNameMap.put("af_content_type", FirebaseAnalytics.Param.CONTENT_TYPE);
        mFirebaseEventParamsNameMap.put("af_revenue", FirebaseAnalytics.Param.VALUE);
        mFirebaseEventParamsNameMap.put("af_currency", FirebaseAnalytics.Param.CURRENCY);
        // The "items" parameter reaches Firebase as its ITEM_NAME parameter.
        mFirebaseEventParamsNameMap.put("items", FirebaseAnalytics.Param.ITEM_NAME);
        mFirebaseEventParamsNameMap.put("ad_life_cycle", "ad_life_cycle");
        mFirebaseEventParamsNameMap.put("error_message", "error_message");
        mFirebaseEventParamsNameMap.put("amount", "amount");
        mFirebaseEventParamsNameMap.put("label", "label");
    }
}
