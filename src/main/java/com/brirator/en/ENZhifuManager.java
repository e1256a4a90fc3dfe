/*
 * Lazy singleton bridging the SDK bus and HYSdk for purchases: it subscribes itself when created,
 * turns each SdkPayEvent into an HYPayInfo for HYSdk.pay on the main thread, and posts one
 * SdkPayResultEvent per result reported through paySuccess, payFail or payCancel. Only the latest
 * payment is remembered between a request and its result.
 */
package com.brirator.en;

import android.util.Log;

import com.hy.sdk.HYSdk;
import com.hy.sdk.bean.HYPayInfo;
import com.brirator.core.entity.BaseResult;
import com.brirator.core.entity.role.RoleInfo;
import com.brirator.core.entity.zhifu.PaymentInfo;
import com.brirator.core.event.SdkEventManager;
import com.brirator.task.zhifu.bean.SdkPayEvent;
import com.brirator.task.zhifu.bean.SdkPayResultEvent;
import com.brirator.task.zhifu.bean.ZhifuStatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton that turns pay requests into HYSdk.pay and posts the pay results (HYSdk codes 3, -3
 * and -6, routed here by ENInitManager) on the bus.
 */
public class ENZhifuManager {
    /**
     * The role last reported by the game, as ENInitManager receives it.
     */
    private RoleInfo roleInfo;
    /**
     * The payment waiting for its result; cleared when the result is posted.
     */
    private PaymentInfo paymentInfo;

    private static class ENZhifuManagerHolder {
        public static final ENZhifuManager manager = new ENZhifuManager();
    }

    private ENZhifuManager() {

        // The bus delivers pay requests only after the first getInstance call creates and
        // registers this object.
        SdkEventManager.register(this);
    }

    public static ENZhifuManager getInstance() {
        return ENZhifuManagerHolder.manager;
    }

    /**
     * 支付请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payRequest(SdkPayEvent sdkPayEvent) {
        Log.v("LyLog", "ENZhifuManager request pay");
        // Stored before paying so the later, asynchronous result can be posted with this payment's
        // data.
        paymentInfo = sdkPayEvent.getPaymentInfo();
        // The role id is the show id, as in the role reports ENInitManager sends to HYSdk.
        RoleInfo role = roleInfo != null ? roleInfo : sdkPayEvent.getRoleInfo();
        HYPayInfo payInfo = new HYPayInfo();
        payInfo.setProductId(paymentInfo.getAccurateProductCode());
        payInfo.setProductName(paymentInfo.getProductName());
        payInfo.setAmount(paymentInfo.getAmount());
        payInfo.setCpOrderId(paymentInfo.getGameOrderId());
        payInfo.setCustom(paymentInfo.getGameExt());
        // Role fields come from the role stored through setRoleInfo when there is one, otherwise
        // from the event.
        payInfo.setServerId(role.getServerId());
        payInfo.setServerName(role.getServerName());
        payInfo.setRoleId(role.getRoleShowId());
        payInfo.setRoleName(role.getRoleName());
        payInfo.setRoleLevel(role.getRoleLevel());
        // A null zone name goes out as ""; the other fields are passed as they are.
        payInfo.setGameLevel(role.getZoneName() == null ? "" : role.getZoneName());
        // Returns before the outcome, which comes back later through the package-private result
        // methods.
        HYSdk.getInstance().pay(sdkPayEvent.getActivity(), payInfo);
    }

    /**
     * Package-private, so only classes of this package update the role that payRequest uses.
     */
    void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    void paySuccess(String msg) {
        payResult(ZhifuStatusCode.SUCCESS.getCode(), msg);
    }

    void payFail(String msg) {
        payResult(ZhifuStatusCode.FAIL.getCode(), msg);
    }

    void payCancel() {
        payResult(ZhifuStatusCode.CANCEL.getCode(), ZhifuStatusCode.CANCEL.getDes());
    }

    /**
     * A result with no payment waiting (a purchase HYSdk restored on its own) is posted with an
     * empty payment, so the game gets a null gameExt.
     */
    private void payResult(int code, String msg) {
        PaymentInfo info = paymentInfo != null ? paymentInfo : new PaymentInfo.Builder().build();
        // Cleared before posting, so each request is answered by at most one result.
        paymentInfo = null;
        SdkEventManager.postEvent(new SdkPayResultEvent(new BaseResult(code, msg), info));
    }
}
