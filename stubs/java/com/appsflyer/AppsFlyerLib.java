// Stand-in for the AppsFlyer SDK (com.appsflyer): the served SDK cannot load without the Xiaomi
// referrer library, which no registry here serves. Only the members this project calls: it keeps
// the device's AppsFlyer id, answers start with organic conversion data (first launch or not),
// and logs events instead of sending them.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;
    private String customerUserId;
    private boolean debug;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        listener = conversionListener;
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean enabled) {
        debug = enabled;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e("AppsFlyer", "start without a dev key");
            return;
        }
        boolean firstLaunch = !prefs(context).contains("uid");
        getAppsFlyerUID(context);
        Map<String, Object> data = new HashMap<>();
        // The conversion data is built locally and is always organic, while AppsFlyer fetches real
        // attribution data from its servers.
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        data.put("customer_user_id", customerUserId);
        if (listener != null) {
            AppsFlyerConversionListener target = listener;
            new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(data));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        // Events are only written to the log when debug logging is on and are never sent, unlike
        // AppsFlyer, which reports them to its servers.
        if (debug) {
            Log.d("AppsFlyer", "event " + eventName + " " + values);
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
    }
}
