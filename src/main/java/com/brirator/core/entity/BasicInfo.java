/*
 * Process-wide holder of device facts. The lazily created singleton keeps the unique and device
 * ids, which stay null until a channel sets them. It reads the version name live from the package
 * manager on every call.
 */
package com.brirator.core.entity;

import android.content.Context;

import com.brirator.core.util.ContextUtil;

/**
 * Device and app facts the SDK collects; the channel sets the ids once its SDK has started.
 */
public class BasicInfo {
    private String uniqueId;
    private String deviceId;

    private static class BasicInfoHolder {
        /**
         * Created on the first getInstance call. Class initialisation makes this creation
         * thread-safe without locking.
         */
        private static final BasicInfo INSTANCE = new BasicInfo();
    }

    private BasicInfo() {
    }

    public static BasicInfo getInstance() {
        return BasicInfoHolder.INSTANCE;
    }

    /**
     * The app's versionName from its package, or "" when it has none.
     */
    public String getVersionName() {
        try {
            Context context = ContextUtil.getApplicationContext();
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
