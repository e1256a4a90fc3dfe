/*
 * Immutable pay request built by its nested Builder, which collects the Activity, the RoleInfo and
 * the PaymentInfo through chained setters in any order. build copies the three values into a new
 * event, and any value that was not set is null in the event.
 */
package com.brirator.task.zhifu.bean;

import android.app.Activity;

import com.brirator.core.entity.role.RoleInfo;
import com.brirator.core.entity.zhifu.PaymentInfo;

/**
 * A pay request for the channel.
 */
public class SdkPayEvent {
    private Activity activity;
    private RoleInfo roleInfo;
    private PaymentInfo paymentInfo;

    private SdkPayEvent(Builder builder) {
        activity = builder.activity;
        roleInfo = builder.roleInfo;
        paymentInfo = builder.paymentInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public static class Builder {
        private Activity activity;
        private RoleInfo roleInfo;
        private PaymentInfo paymentInfo;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder roleInfo(RoleInfo roleInfo) {
            this.roleInfo = roleInfo;
            return this;
        }

        public Builder paymentInfo(PaymentInfo paymentInfo) {
            this.paymentInfo = paymentInfo;
            return this;
        }

        /**
         * Fields are copied at build time, so later calls on the builder leave an event that was
         * already built unchanged.
         */
        public SdkPayEvent build() {
            return new SdkPayEvent(this);
        }
    }
}
