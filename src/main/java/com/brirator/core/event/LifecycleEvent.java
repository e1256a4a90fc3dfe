/*
 * One event class serves every lifecycle kind; it is built with a fluent Builder and is read-only
 * afterwards. The type says which optional fields matter, and any field the poster skipped keeps
 * its Java default of null, 0 or false. The arrays and the Intent are held by reference, not
 * copied.
 */
package com.brirator.core.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirator.core.constant.LifecycleEventType;

/**
 * An application or game-activity lifecycle call, posted by SdkApplicationEntity and LySDKManager.
 * Only the fields its type needs are set.
 */
public class LifecycleEvent {
    private LifecycleEventType lifecycleEventType;
    private Activity activity;
    private Bundle savedIntstanceState;
    private Intent data;
    /**
     * requestCode and resultCode default to 0, which is also a real value: for resultCode it
     * equals Activity.RESULT_CANCELED. A reader cannot tell unset from 0 without checking the
     * event type first.
     */
    private int requestCode;
    private int resultCode;
    /**
     * permissions and grantResults are parallel arrays, so index i of one answers index i of the
     * other, as in Android's onRequestPermissionsResult.
     */
    private String[] permissions;
    private int[] grantResults;
    /**
     * False both when focus was lost and when the field was never set.
     */
    private boolean hasFocus;

    /**
     * Copies every builder field once. Changing the builder after build leaves this object
     * unchanged, though both hold the same arrays and Intent.
     */
    private LifecycleEvent(Builder builder) {
        lifecycleEventType = builder.lifecycleEventType;
        activity = builder.activity;
        savedIntstanceState = builder.savedIntstanceState;
        data = builder.data;
        requestCode = builder.requestCode;
        resultCode = builder.resultCode;
        permissions = builder.permissions;
        grantResults = builder.grantResults;
        hasFocus = builder.hasFocus;
    }

    public LifecycleEventType getLifecycleEventType() {
        return lifecycleEventType;
    }

    public Activity getActivity() {
        return activity;
    }

    public Bundle getSavedIntstanceState() {
        return savedIntstanceState;
    }

    public Intent getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored array itself, so a change made by one reader is seen by all others.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    /**
     * Each method stores one value and returns this for chaining. build may be called repeatedly,
     * each time making a new event from the current values. SdkApplicationEntity, for example,
     * sets only the type, activity and saved state.
     */
    public static class Builder {
        private LifecycleEventType lifecycleEventType;
        private Activity activity;
        private Bundle savedIntstanceState;
        private Intent data;
        private int requestCode;
        private int resultCode;
        private String[] permissions;
        private int[] grantResults;
        private boolean hasFocus;

        public Builder lifecycleEventType(LifecycleEventType lifecycleEventType) {
            this.lifecycleEventType = lifecycleEventType;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder savedIntstanceState(Bundle savedIntstanceState) {
            this.savedIntstanceState = savedIntstanceState;
            return this;
        }

        public Builder data(Intent data) {
            this.data = data;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder grantResults(int[] grantResults) {
            this.grantResults = grantResults;
            return this;
        }

        public Builder hasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
            return this;
        }

        public LifecycleEvent build() {
            return new LifecycleEvent(this);
        }
    }
}
