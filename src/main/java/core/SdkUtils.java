package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYLoginResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.SdkCore;
import app.auth.StringCache;

/**
 * SdkUtils - Miscellaneous helpers used throughout the SDK.
 *
 * <h3>Categories of helpers</h3>
 * <ul>
 *   <li><b>String utilities</b> — {@link #md5}, {@link #signParams},
 *       {@link #networkType}</li>
 *   <li><b>SharedPreferences shortcuts</b> — {@link #saveParam},
 *       {@link #saveInitParam}, {@link #getInitParam},
 *       {@link #recordLoginType}, {@link #saveQueryId},
 *       {@link #saveLoginInfo}, {@link #clearLoginInfo},
 *       {@link #markLoggedIn}, {@link #isLogEnabled},
 *       {@link #enableLog}, {@link #loadLoginResult}, {@link #getTempUid}</li>
 *   <li><b>Param builders</b> — {@link #buildCommonParams},
 *       {@link #buildAppParams}, {@link #buildDeviceParams}</li>
 *   <li><b>Device / identity helpers</b> — {@link #logDebug},
 *       {@link #checkClassExists}, {@link #openUrl}</li>
 *   <li><b>JSON helpers</b> — {@link #jsonToMap}</li>
 * </ul>
 */
public final class SdkUtils {

    /** Enable / disable verbose SDK logging. Persisted per-install. */
    public boolean logEnabled = false;

    /** Cached Android identifiers. */
    public String androidId = "";
    /**
     * Sent unchanged as "adid" and "fbid" by buildDeviceParams. Empty string by default, so those
     * keys are present even before assignment.
     */
    public String adId = "";
    public String fbId = "";
    /**
     * Sent as "game_version" by buildAppParams, but only when the package lookup succeeds.
     */
    public String gameVersion = "";
    public String initToken = "";

    /** Current login state (may be null if unauthenticated). */
    public HYLoginResult loginResult;
    /** Raw login JSON, cached from SharedPreferences. */
    public String loginJson;
    public boolean silentLoginEnabled = false;
    public boolean verified = false;

    /** Persist a key-value pair to the SDK SharedPreferences. */
    public static void saveParam(String key, String value) {
        // apply() writes to disk asynchronously, but the new value is visible to readers of the
        // same preferences right away.
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putString(key, value).apply();
    }

    /**
     * Read a single field from the init param JSON persisted by
     * {@link #saveInitParam}.
     * Returns null when the param is absent or the JSON is malformed.
     */
    public static String getInitParam(String paramName) {
        // A null paramName throws here. Null is returned for an empty name, no stored blob, or
        // unparsable JSON. A field missing from valid JSON gives the empty string from optString,
        // not null.
        if (paramName.isEmpty()) return null;
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        String initJson = sp.getString(SdkUtils.INIT_PARAM_KEY, "");
        if (initJson.isEmpty()) return null;
        try {
            JSONObject jsonObject = new JSONObject(initJson);
            return jsonObject.optString(paramName);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Discard the persisted login result from SharedPreferences. */
    public static void clearLoginInfo() {
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        // Only the persisted JSON is removed. The in-memory loginResult and loginJson, and the
        // "already_login" flag, keep their values.
        sp.edit().remove("login_suc_info").apply();
    }

    /** SharedPreferences key for storing the serialised init parameters. */
    private static final String INIT_PARAM_KEY = "INIT_PARAM_KEY";

    /** Persist the init-parameter JSON blob to SharedPreferences. */
    public static void saveInitParam(String val) {
        // The blob is stored as given without parsing. getInitParam copes with malformed content
        // on read.
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putString(SdkUtils.INIT_PARAM_KEY, val).apply();
    }

    /** Enable SDK verbose logging and persist the flag. */
    public void enableLog() {
        // The field is set before persisting, so isLogEnabled returns true at once without
        // touching preferences.
        logEnabled = true;
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putBoolean("isShowLog", logEnabled).apply();
    }

    /**
     * Persist the full login response JSON to SharedPreferences, deserialise
     * it into {@link #loginResult}, and mark the user as logged in.
     */
    public void saveLoginInfo(String json) {
        // The raw JSON is persisted before it is parsed. If Gson rejects it, it stays stored,
        // loginResult is not replaced, and markLoggedIn is not reached.
        this.loginJson = json;
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putString("login_suc_info", json).apply();
        loginResult = new Gson().fromJson(json, HYLoginResult.class);
        markLoggedIn();
    }

    /** Returns whether verbose SDK logging is active. */
    public boolean isLogEnabled() {
        // Preferences are consulted only while the flag is false, so a true value is cached for
        // the process. Any failure while reading, for example core not yet set up, is swallowed
        // and leaves logging off.
        if (!logEnabled) {
            try {
                SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
                logEnabled = sp.getBoolean("isShowLog", false);
            } catch (Exception e) {
            }
        }
        return logEnabled;
    }

    /**
     * Persist the last-used login type.  Also appends to the
     * per-account history blob under {@code "all_login_info"}.
     */
    public static void recordLoginType(String loginType, String accountInfoJson, HYLoginResult loginResult) {
        // The top-level "last_login_type" is written first and survives even if the blob update
        // below fails. A null loginResult or unparsable stored blob is caught there.
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putString("last_login_type", loginType).apply();
        String allInfoJson = sp.getString("all_login_info", "");
        try {
            JSONObject allInfo = allInfoJson.isEmpty() ? new JSONObject() : new JSONObject(allInfoJson);
            // The history is keyed by account, so logging in again with the same account
            // overwrites its earlier entry.
            allInfo.put(loginResult.getD().getAccount(), accountInfoJson);
            allInfo.put("last_login_type", loginType);
            sp.edit().putString("all_login_info", allInfo.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Compute MD5 hex digest of the given string (UTF-8). */
    public static String md5(String s) {
        // Gives 32 lowercase hex characters, two per digest byte. Returns null only when MD5 is
        // unavailable. A null input throws.
        MessageDigest digest;
        byte[] bytes;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            Log.e("HYSdk", "NoSuchAlgorithmException caught!");
            e.printStackTrace();
            return null;
        }

        StringBuilder hexStringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // The mask stops sign extension. Byte -1 becomes 255 and hex "ff", not "ffffffff".
            int i = b & 0xFF;
            // Values below 16 are zero-padded, for example 10 becomes "0a", which keeps the output
            // at a fixed 32 characters.
            if (Integer.toHexString(i).length() == 1) {
                hexStringBuilder.append("0").append(Integer.toHexString(i));
            } else {
                hexStringBuilder.append(Integer.toHexString(i));
            }
        }
        return hexStringBuilder.toString();
    }

    /** Record that the current user has previously logged in. */
    public static void markLoggedIn() {
        // Never reset by clearLoginInfo.
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putBoolean("already_login", true).apply();
    }

    /** Emit a debug-level log message (guarded by {@link #logEnabled}). */
    public void logDebug(String message) {
        // Goes through isLogEnabled so that a flag persisted by enableLog in an earlier run is
        // honoured.
        if (isLogEnabled()) {
            Log.i("HYSdk", message);
        }
    }

    /** Check whether a class exists on the classpath (prints error if not). */
    public static void checkClassExists(String fullClassName) {
        try {
            // forName also runs the class's static initialisation. The caller gets no result; a
            // missing class is only logged.
            Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            Log.e("HYSDK", "No class found: ".concat(fullClassName));
        }
    }

    /** Shallow-convert a {@link JSONObject} into a {@link HashMap}. */
    public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        // Shallow only: nested objects and arrays stay as JSONObject and JSONArray. JSON nulls
        // arrive as JSONObject.NULL rather than Java null, so they are kept.
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = jsonObject.opt(key);
            if (value == null) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /** Load a previously persisted {@link HYLoginResult} from SharedPreferences. */
    public HYLoginResult loadLoginResult() {
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        // loginJson is overwritten even when nothing is stored. In that case null is returned, but
        // any earlier loginResult in the field is left as it was.
        loginJson = sp.getString("login_suc_info", "");
        if (!loginJson.isEmpty()) {
            loginResult = new Gson().fromJson(loginJson, HYLoginResult.class);
            return loginResult;
        }
        return null;
    }

    /**
     * Generate (or retrieve from cache) a temporary unique user ID.
     * Format: MD5(android_id) → MD5(ad_id) → MD5(combined fallbacks).
     */
    public String getTempUid() {
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        // Once stored, the temp UID is reused for the life of the install. It is never recomputed
        // from changed identifiers.
        String uid = sp.getString("temp_uid", "");
        if (uid.isEmpty()) {
            if (androidId.isEmpty()) {
                try {
                    // Queried only when the field is still empty. The result is kept in the field,
                    // which is what buildDeviceParams later sends.
                    androidId = Settings.Secure.getString(HYSdkApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            uid = TextUtils.isEmpty(androidId) ? "" : md5(androidId);
            if (uid.isEmpty()) {
                uid = TextUtils.isEmpty(adId) ? "" : md5(adId);
            }
            if (uid.isEmpty()) {
                uid = md5(Settings.Secure.getString(HYSdkApplication.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID)
                        + android.os.Build.MODEL
                        + android.os.Build.BRAND
                        + android.os.Build.HARDWARE
                        + android.os.Build.MANUFACTURER);
            }
            // Persisted so later calls return it directly from preferences.
            sp.edit().putString("temp_uid", uid).apply();
        }
        return uid;
    }

    /**
     * Save a query/transaction ID keyed by caller-supplied key, and also
     * overwrite the well-known {@code "default_query_id"} key.
     *
     * @param key    caller-supplied storage key
     * @param value  the query/transaction ID string
     */
    public static void saveQueryId(String key, String value) {
        // "default_query_id" always ends up holding the most recent value, whatever key was
        // passed. Passing that key itself makes both writes hit the same entry.
        SharedPreferences sp = SdkCore.getInstance().roleManager.getPrefs();
        sp.edit().putString(key, value).apply();
        sp.edit().putString("default_query_id", value).apply();
    }

    /**
     * Open the given URL in a browser app via {@link Intent#ACTION_VIEW}.
     *
     * @param url non-empty URL string to open
     */
    public static void openUrl(String url) {
        // Null or empty URLs are logged and ignored, with no toast.
        if (url == null || url.isEmpty()) {
            Log.e("HYSdk", "URL is empty or null");
            return;
        }
        Context context = HYSdkApplication.getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Required when starting an activity from a context that is not an Activity, such as
            // the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checking for a handler first avoids ActivityNotFoundException when no app can view
            // the URL.
            if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Log.e("HYSdk", "No browser app found to handle URL");
                Toast.makeText(HYSdkApplication.getContext(), "No browser app found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("HYSdk", "Failed to open browser: " + e.getMessage());
            Toast.makeText(HYSdkApplication.getContext(), "Failed to open browser", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Build the common parameter map shared by all SDK requests.
     * Includes game ID, platform, timestamp, device type, language,
     * channel, SDK version, temp UID, and orientation.
     */
    public HashMap buildCommonParams(Context context) {
        // "ts" is wall-clock milliseconds taken at build time. Building the map also computes and
        // persists the temp UID on first use.
        HashMap<String, String> params = new HashMap<>();
        params.put("game", SdkCore.getInstance().roleManager.getGameId());
        params.put("platform", "android");
        params.put("ts", String.valueOf(System.currentTimeMillis()));

        // Only large and xlarge size classes count as "pad". Small, normal and undefined all
        // report "phone".
        int screenType = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        String deviceType = (screenType == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE) ? "pad" : "phone";
        params.put("device_type", deviceType);

        // getLocales needs API 24. Index 0 is the user's primary locale, reduced to its lowercase
        // language code, for example "en".
        String language = context.getResources().getConfiguration().getLocales().get(0)
                .getLanguage().toLowerCase();
        params.put("language", language);
        params.put("sub_chl", StringCache.getCached("sub_chl"));
        params.put("channel", StringCache.getCached("channel"));
        params.put("sdk_version", "12");
        params.put("tmp_uid", getTempUid());
        params.put("source_id", StringCache.getCached("source_id"));
        // The numeric Configuration constant, for example 1 for portrait and 2 for landscape.
        params.put("orientation", String.valueOf(context.getResources().getConfiguration().orientation));
        return params;
    }

    /** Build the app-specific parameter map (package name, version, game version). */
    public HashMap buildAppParams(Context context) {
        // "package_name" is always present. If the package lookup throws, the version keys and
        // "game_version" are all left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pkgInfo.versionName;
            int versionCode = pkgInfo.versionCode;
            params.put("version_name", versionName);
            params.put("version_code", String.valueOf(versionCode));
            params.put("game_version", gameVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /** Build the device parameter map (identifiers, brand, system, model). */
    public HashMap buildDeviceParams(Context context) {
        // Reads the cached fields without fetching anything. getTempUid fills androidId only when
        // no temp UID has been stored yet.
        HashMap<String, String> params = new HashMap<>();
        params.put("android_id", androidId);
        params.put("adid", adId);
        params.put("fbid", fbId);
        params.put("brand", Build.BRAND);
        // No separator between the two parts, for example "android13".
        params.put("system", "android" + Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        return params;
    }

    /**
     * Sign a param map with the provided app key.
     * Sort params alphabetically, concatenate {@code key=value} pairs joined
     * by {@code &}, append the app key as a suffix, then MD5 hash.
     */
    public static String signParams(String appKey, Map params) {
        // Keys are sorted in case-sensitive String order. Values go in through toString without
        // encoding, and the app key is appended with no separator. Example: {b=2, a=1} with key
        // "K" hashes "a=1&b=2K". An empty map hashes the key alone.
        ArrayList<Map.Entry<String, Object>> paramList = new ArrayList(params.entrySet());
        paramList.sort(Map.Entry.comparingByKey());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : paramList) {
            if (sb.length() > 0) sb.append("&");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(appKey);
        return md5(sb.toString());
    }

    /**
     * Return a human-readable descriptor of the current network connectivity.
     * Differentiates Wi-Fi, 4G, 5G, and generic mobile data.
     */
    public static String networkType(Activity activity) {
        // Uses the NetworkInfo API and needs the network-state permission.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any other connected transport, such as Ethernet, also falls through to "No Network
        // Connection".
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "WiFi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int networkTypeId = networkInfo.getSubtype();
                switch (networkTypeId) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    // Any other cellular subtype, such as 3G, is reported generically.
                    default:
                        return "Mobile Network";
                }
            }
        }
        return "No Network Connection";
    }

}
