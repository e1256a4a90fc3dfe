/*
 * Pairs a pay outcome BaseResult with the PaymentInfo it answers, so a listener can tell which
 * payment the result belongs to; both values are fixed at construction.
 */
package com.brirator.task.zhifu.bean;

import com.brirator.core.entity.BaseResult;
import com.brirator.core.entity.zhifu.PaymentInfo;

/**
 * A pay result (ZhifuStatusCode) with the payment it answers.
 */
public class SdkPayResultEvent {
    private BaseResult baseResult;
    private PaymentInfo paymentInfo;

    public SdkPayResultEvent(BaseResult baseResult, PaymentInfo paymentInfo) {
        this.baseResult = baseResult;
        this.paymentInfo = paymentInfo;
    }

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
