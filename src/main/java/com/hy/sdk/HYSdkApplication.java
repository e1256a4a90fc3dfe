/*
 * Application subclass that prepares the SDK before any activity starts. attachBaseContext
 * publishes INSTANCE, loads the Huawei config by reflection and fills StringCache with decrypted
 * attributes from assets/hysdk.xml. onCreate then registers activity tracking, resolves
 * advertising and Firebase IDs, and builds SdkConfig from that cache. It also sets up the role
 * manager's prefs, main handler and scheduler, initialises every login provider and records
 * whether this is the first launch. HYSdk reads getContext and isFirstOpen from here.
 */
package com.hy.sdk;

import app.RoleInfoManager;
import app.SdkCore;
import app.auth.DesCipher;
import app.auth.StringCache;
import app.login.LoginManager;
import app.login.LoginType;
import core.SdkConfig;
import core.SdkHolder;
import core.SdkUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.hy.sdk.track.EventTrackManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HYSdkApplication extends Application {
    private static final String KEY_ADID = "adid";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_FBID = "fbid";
    private static final String KEY_FIRST_OPEN = "is_first_open";
    /**
     * Held weakly so a finished activity can be collected; setCurrentActivity copies this
     * reference into currentActivity.
     */
    static WeakReference<Activity> mainActivity;
    private boolean isFirstOpen;
    static boolean isAppInForeground;
    static int activityCount = 0;
    /**
     * Set in attachBaseContext and again in onCreate. getContext dereferences it, so it throws a
     * NullPointerException if called before the application is attached.
     */
    public static HYSdkApplication INSTANCE = null;
    static WeakReference<Activity> currentActivity = null;

    /**
     * The flag defaults to true when the key is absent and is then written as false. Only the
     * first launch after install or a data wipe sees true, and the field keeps that value for the
     * rest of the process.
     */
    private void checkFirstLaunch() {
        boolean isFirstLaunch = SdkCore.getInstance().roleManager.getPrefs().getBoolean(KEY_FIRST_OPEN, true);
        this.isFirstOpen = isFirstLaunch;
        if (isFirstLaunch) {
            EventTrackManager.innerTrackEvent(this, "event_first_open", null);
            SdkCore.getInstance().roleManager.getPrefs().edit().putBoolean(KEY_FIRST_OPEN, false).apply();
        }
    }

    public static Context getContext() {
        return INSTANCE.getApplicationContext();
    }

    /**
     * Returns null when no activity has been recorded or the recorded one has been garbage
     * collected.
     */
    public static Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = currentActivity;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * A cached ID is used at once. Otherwise it is fetched on a new thread, because
     * getAdvertisingIdInfo blocks and must not run on the main thread. adId stays unset until the
     * fetch returns, and a failure stores nothing, so the next launch tries again.
     */
    private void initializeAdvertisingId() {
        String adId = SdkCore.getInstance().roleManager.getPrefs().getString(KEY_ADID, "");
        if (adId.isEmpty()) {
            new Thread(() -> {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
                    String id = adInfo.getId();
                    SdkCore.getInstance().roleManager.getPrefs().edit().putString(KEY_ADID, id).apply();
                    SdkHolder.state.adId = id;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            SdkHolder.state.adId = adId;
        }
    }

    private void initializeDeviceIds() {
        // Package names ending in huawei skip both Google-based IDs, leaving adId and fbId unset
        // here.
        if (getPackageName().endsWith("huawei")) {
            return;
        }
        initializeAdvertisingId();
        initializeFirebaseId();
    }

    /**
     * Same cache-or-fetch pattern as the ad ID, but asynchronous through a Task. An unsuccessful
     * task stores nothing, and the early returns keep the empty cached value from being assigned.
     */
    private void initializeFirebaseId() {
        String fbId = SdkCore.getInstance().roleManager.getPrefs().getString(KEY_FBID, "");
        if (fbId.isEmpty()) {
            try {
                Task<String> task = FirebaseInstallations.getInstance().getId();
                task.addOnCompleteListener(t -> {
                    if (t.isSuccessful()) {
                        String id = t.getResult();
                        SdkCore.getInstance().roleManager.getPrefs().edit().putString(KEY_FBID, id).apply();
                        SdkHolder.state.fbId = id;
                    }
                });
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        SdkHolder.state.fbId = fbId;
    }

    private void initializeSDK() {
        SdkConfig config = new SdkConfig();
        config.gameId = StringCache.getCached("game");
        config.appKey = StringCache.getCached("secretKey");
        config.serverUrl = StringCache.getCached("serverUrl");
        config.logUrl = StringCache.getCached("logUrl");
        SdkUtils.checkClassExists("com.hy.gpay.GpayHelper");
        SdkUtils.checkClassExists("com.hy.hw.pay.HwPayHelper");
        SdkUtils.checkClassExists("com.hy.rustore.RustoreHelper");
        SdkUtils.checkClassExists("com.hy.flogin.FbLoginHelper");
        SdkUtils.checkClassExists("com.hy.glogin.GoogleLoginHelper");
        SdkUtils.checkClassExists("com.hy.hw.login.HwLoginHelper");
        SdkUtils.checkClassExists("com.hy.vk.VKLoginHelper");
        RoleInfoManager roleManager = SdkCore.getInstance().roleManager;
        Context context = getContext();
        // Mode 0 is MODE_PRIVATE. The main-looper handler created next is the one doInit uses to
        // post its missing-payment toast.
        roleManager.prefs = context.getSharedPreferences("hy", 0);
        roleManager.mainHandler = new Handler(Looper.getMainLooper());
        roleManager.scheduler = Executors.newSingleThreadScheduledExecutor();
        roleManager.sdkParams = config;
        HYSdk.getInstance().applicationStart(this, StringCache.getCached("AppsFlyerKey"));
    }

    private void loadHuaweiConfig(Context context) {
        try {
            // Reflection keeps the Huawei module optional: when the class or method is absent, or
            // the call throws, only a debug line is logged.
            Class<?> clazz = Class.forName("com.hy.hw.InitHelper");
            Method method = clazz.getDeclaredMethod("LoadConfigFile", Context.class);
            method.setAccessible(true);
            method.invoke(null, context);
        } catch (Exception e) {
            SdkHolder.state.logDebug("加载华为 json出错");
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static boolean isAppInForeground() {
        return isAppInForeground;
    }

    public static void setCurrentActivity() {
        currentActivity = mainActivity;
    }

    @Override // android.app.Application
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        INSTANCE = this;
        loadHuaweiConfig(base);
        // Locked on StringCache.class and skipped once the cache holds entries, so the asset is
        // parsed at most once per process even if this runs again.
        synchronized (StringCache.class) {
            // Load the attributes of assets/hysdk.xml once, decrypting each value
            if (StringCache.cache.isEmpty()) {
                try (InputStream stream = getResources().getAssets().open("hysdk.xml")) {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(stream, "UTF-8");
                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                        if (eventType == XmlPullParser.START_TAG) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String attributeValue = parser.getAttributeValue(i);
                                HashMap values = StringCache.cache;
                                // The first attribute with a given name wins across all tags: if
                                // two tags both carry game, the later value is ignored.
                                if (!values.containsKey(parser.getAttributeName(i))) {
                                    values.put(parser.getAttributeName(i), DesCipher.decrypt(attributeValue));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        // Set again before super.onCreate so getContext works in everything onCreate calls.
        INSTANCE = this;
        super.onCreate();
        registerActivityCallbacks();
        initializeDeviceIds();
        initializeSDK();
        LoginManager loginManager = LoginManager.INSTANCE;
        // Every provider registered in loginProviders has init called once here.
        for (LoginType type : loginManager.loginProviders.keySet()) {
            loginManager.loginProviders.get(type).init();
        }
        checkFirstLaunch();
    }

    /**
     * False until onCreate has run checkFirstLaunch; HYSdk.realLogin reads it to decide on silent
     * guest login.
     */
    public boolean isFirstOpen() {
        return this.isFirstOpen;
    }
}
