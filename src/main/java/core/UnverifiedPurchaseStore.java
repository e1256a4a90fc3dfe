package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hy.sdk.bean.HYPayInfo;

/**
 * Static helpers for caching unverified purchase data in a
 * dedicated SharedPreferences file, separate from the main SDK
 * preferences.
 */
public abstract class UnverifiedPurchaseStore {

    /** SharedPreferences file name — isolated from the main SDK config file. */
    private static final String PREFS_NAME = "unverified_purchases";

    /**
     * Cache an unverified purchase record.
     *
     * @param ctx     application context
     * @param key     caller-supplied cache key
     * @param payInfo fully populated purchase info to serialize
     */
    public static void savePurchase(Context ctx, String key, HYPayInfo payInfo) {
        // One JSON record per key. Saving under an existing key replaces the earlier purchase.
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit()
                .putString(key, new Gson().toJson(payInfo))
                .apply();
    }

    /**
     * Remove a previously cached purchase.
     * No-op if the key does not exist.
     */
    public static void removePurchase(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Skips opening an editor when there is nothing to remove.
        if (sp.contains(key)) {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Load a cached unverified purchase, or null if no record exists.
     *
     * @return deserialized {@link HYPayInfo}, or null if absent / corrupt
     */
    public static HYPayInfo loadPurchase(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored empty string is treated the same as a missing record.
        String json = sp.getString(key, "");
        if (json.isEmpty()) return null;
        try {
            // Unparsable JSON is logged and reported as absent rather than thrown.
            return new Gson().fromJson(json, HYPayInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
