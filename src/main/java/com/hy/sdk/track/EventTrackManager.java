/*
 * Sends each tracked event to several sinks in turn: the SDK server (only when verified),
 * AppsFlyer with the raw map, Firebase Analytics with a translated Bundle, and the local log file
 * through EventTrackLogUtils. A failure in the server report or the file log is caught, so the
 * later sinks still run. initAppsFly sets up AppsFlyer with a conversion listener that stores
 * attribution data. Events from the game and events from the SDK share one path and are told apart
 * only by the prefix of the log entry.
 */
package com.hy.sdk.track;

import android.app.Application;
import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.hy.sdk.HYSdkApplication;

import core.SdkApi;
import core.SdkHolder;
import core.SdkUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class EventTrackManager {
    public static final String TAG = "EventTrackManager";

    /**
     * Uses the application context and marks the entry GAME in the log; innerTrackEvent takes a
     * caller context and marks it SDK.
     */
    public static void gameTrackEvent(String eventType, Map<String, Object> map) {
        trackEvent(HYSdkApplication.getContext(), eventType, map, false);
    }

    public static void initAppsFly(Application application, String devKey) {
		AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				map.forEach((key, value) -> Log.d("EventTrackManager", "attribute: " + key + " = " + value));
			}

			@Override
			public void onAttributionFailure(String error) {
				Log.d("EventTrackManager", "error onAttributionFailure : " + error);
			}

			@Override
			public void onConversionDataFail(String error) {
				Log.d("EventTrackManager", "error getting conversion data: " + error);
			}

			@Override
			public void onConversionDataSuccess(Map<String, Object> map) {
				if (map.isEmpty()) {
					return;
				}
				map.forEach((key, value) -> Log.d("EventTrackManager", "attribute: " + key + " = " + value));
				// Attribution data is saved as JSON under afData; an empty map is neither logged
				// nor saved.
				SdkUtils.saveParam("afData", new Gson().toJson(map));
			}
		};
		// The customer user id and debug logging are set after init and before start.
		AppsFlyerLib.getInstance().init(devKey, appsFlyerConversionListener, application);
        AppsFlyerLib.getInstance().setCustomerUserId(SdkHolder.state.getTempUid());
        AppsFlyerLib.getInstance().setDebugLog(SdkHolder.state.isLogEnabled());
        AppsFlyerLib.getInstance().start(application);
    }

    public static void innerTrackEvent(Context context, String eventType, Map<String, Object> map) {
        trackEvent(context, eventType, map, true);
    }

    public static void trackEvent(Context context, String eventType, Map<String, Object> map, boolean fromSdk) {
		SdkHolder.state.logDebug("track eventType:" + eventType);
		if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
				SdkHolder.state.logDebug("track key:" + key);
				SdkHolder.state.logDebug("track value:" + map.get(key));
            }
        }

		try {
			// The report goes to the SDK server only once the state is verified. Its exceptions
			// are swallowed, so the third-party sinks still receive the event.
			if (SdkHolder.state.verified) {
				SdkApi.reportEvent(context, eventType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        // AppsFlyer receives the original keys and values. Only Firebase gets the renamed keys.
        AppsFlyerLib.getInstance().logEvent(context, eventType, map);
        Bundle bundle = null;
        // The bundle stays null for a null or empty map, and Firebase then logs the event with no
        // parameters.
        if (map != null && !map.isEmpty()) {
            bundle = new Bundle();
            for (String key : map.keySet()) {
                if (map.containsKey(key)) {
                    // The af_revenue value must parse as a number; a non-numeric or null value
                    // is left out of the bundle.
                    if (key.equals("af_revenue")) {
                        try {
                            // String.valueOf lets non-string values through; for example Integer
                            // 100 becomes "100" and then 100.0.
                            double revenue = Double.parseDouble(String.valueOf(map.get(key)));
							SdkHolder.state.logDebug("price:" + revenue);
                            bundle.putDouble(EventTrackParamName.mFirebaseEventParamsNameMap.get(key), revenue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A non-String value fails the cast, and the fallback stores its
                            // string form instead; for example Integer 5 is stored as "5".
                            bundle.putString(EventTrackParamName.mFirebaseEventParamsNameMap.get(key), (String) map.get(key));
                        } catch (Exception e) {
                            bundle.putString(EventTrackParamName.mFirebaseEventParamsNameMap.get(key), map.get(key) + "");
                        }
                    }
                }
            }
        }
        // An event type with no entry in the Firebase map is sent under its own name.
        FirebaseAnalytics.getInstance(context).logEvent(Objects.requireNonNull(EventTrackType.mFirebaseEventTypeMap.getOrDefault(eventType, eventType)), bundle);
        if (bundle != null) {
			SdkHolder.state.logDebug(bundle.toString());
        }
        try {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
            // A header looks like "SDK yyyy-MM-dd HH:mm:ss", followed by lines for the event type
            // and each key and value. A blank line is written after each entry.
            String prefix = fromSdk ? "SDK " + simpleDateFormat.format(date) : "GAME " + simpleDateFormat.format(date);
            StringBuilder builder = new StringBuilder(prefix);
            builder.append("\ntrackEvent: ").append(eventType);
            if (map != null && !map.isEmpty()) {
                for (String key : map.keySet()) {
                    builder.append("\neventKey: ").append(key);
                    builder.append("\neventValue: ").append(map.get(key));
                }
            }
            EventTrackLogUtils.getInstance().writeLog(builder + "\n\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
