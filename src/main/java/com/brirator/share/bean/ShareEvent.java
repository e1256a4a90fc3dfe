/*
 * Built only through its Builder: the private constructor copies the builder's two fields, so
 * later builder calls leave a built event unchanged, and unset fields stay null.
 */
package com.brirator.share.bean;

import android.app.Activity;

/**
 * A share request. Posted only: no EN class handles it.
 */
public class ShareEvent {
    private Activity activity;
    private ShareObject shareObject;

    private ShareEvent(Builder builder) {
        activity = builder.activity;
        shareObject = builder.shareObject;
    }

    public static class Builder {
        private Activity activity;
        private ShareObject shareObject;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder shareObject(ShareObject shareObject) {
            this.shareObject = shareObject;
            return this;
        }

        /**
         * Each build makes a new event, so one builder can serve several.
         */
        public ShareEvent build() {
            return new ShareEvent(this);
        }
    }
}
