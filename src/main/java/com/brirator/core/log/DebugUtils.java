/*
 * Lazy singleton that reads the app's debuggable flag on each isEnableDebug call, so the answer is
 * false until ContextUtil has an application context.
 */
package com.brirator.core.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.brirator.core.util.ContextUtil;

public class DebugUtils {

    /**
     * The instance is made on the first getInstance call, when this holder loads.
     */
    private static class DebugUtilsHolder {
        private static final DebugUtils INSTANCE = new DebugUtils();
    }

    public static DebugUtils getInstance() {
        return DebugUtilsHolder.INSTANCE;
    }

    /**
     * Debug follows the app build: on for a debuggable app.
     */
    public boolean isEnableDebug() {
        Context context = ContextUtil.getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
