/*
 * Reports whether the active network is connected, through ConnectivityManager; no manager or no
 * active network gives false.
 */
package com.brirator.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Whether a network is connected; a null context falls back to the application context.
     */
    public static boolean isNetworkAvaiable(Context context) {
        if (context == null) {
            context = ContextUtil.getApplicationContext();
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, e.g. in airplane mode.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
