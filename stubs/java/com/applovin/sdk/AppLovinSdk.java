// Stand-in for AppLovin MAX (com.applovin.sdk): one SDK instance; initialize answers on the main
// looper with a configuration; the mediation debugger shows nothing.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private volatile boolean initialized;

    private AppLovinSdk() {
    }

    /**
     * The context argument is ignored in this stub, while AppLovin's getInstance uses it to set up
     * the SDK.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        if (config.getSdkKey() == null || config.getSdkKey().isEmpty()) {
            throw new IllegalArgumentException("No SDK key specified");
        }
        AppLovinSdkConfiguration configuration = AppLovinSdkConfiguration.from(config);
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger requested (stand-in shows nothing)");
    }
}
