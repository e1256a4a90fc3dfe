/*
 * Handles login, logout and account-switch requests from the event bus by calling the HY SDK, and
 * turns the SDK login and logout callbacks relayed by ENInitManager into result events. Login
 * requests wait in a retry loop until ENInitManager reports successful SDK init through
 * setInitStatus.
 */
package com.brirator.en;

import android.text.TextUtils;
import android.util.Log;

import com.hy.sdk.HYSdk;
import com.hy.sdk.bean.HYLoginResult;
import com.brirator.core.constant.EventType;
import com.brirator.core.entity.BaseResult;
import com.brirator.core.event.SdkEventManager;
import com.brirator.core.event.UIViewEvent;
import com.brirator.core.util.RunnableHandler;
import com.brirator.task.login.bean.AccountStatusCode;
import com.brirator.task.login.bean.SdkAccountEvent;
import com.brirator.task.login.bean.SdkAccountResultEvent;

import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ENLoginManager {
    /**
     * Only setInitStatus changes this; it stays false until the SDK init callback reports success.
     */
    private boolean initStatus = false;
    /**
     * Delay in seconds before the next deferred login request. It grows by one per retry, and
     * nothing in this class resets it.
     */
    private int waitTime = 1;
    private int maxWait = 30;

    private static class ENLoginManagerHolder {
        public static final ENLoginManager manager = new ENLoginManager();
    }

    private ENLoginManager() {

        SdkEventManager.register(this);
    }

    public static ENLoginManager getInstance() {
        return ENLoginManagerHolder.manager;
    }

    /**
     * 登录认证请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRequest(final SdkAccountEvent sdkAccountEvent) {
        if (sdkAccountEvent.getEventType() == EventType.LOGIN_REQ) {
            Log.v("LyLog","ENLoginManager request login");
            if (!initStatus) {
                // SDK not initialised yet: re-post the request later, waiting one second longer each time up to maxWait
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SdkEventManager.postEvent(sdkAccountEvent);
                    }
                }, waitTime > maxWait ? maxWait * 1000 : waitTime++ * 1000);
                return;
            }
            ENInitManager.getInstance().trackEvent(ENInitManager.openLoginWindow,null);
            HYSdk.getInstance().login();
        } else if (sdkAccountEvent.getEventType() == EventType.LOGOUT_REQ || sdkAccountEvent.getEventType() == EventType.SWITCHACCOUNT_REQ) {
            // Logout and account switch both call the SDK logout. The logout result arrives later
            // through the SDK callback and sdkLogout.
            HYSdk.getInstance().logout();
        }
    }

    @Subscribe
    public void uiViewAction(UIViewEvent uiViewEvent) {
        // Only the view_settings action is handled, by opening the SDK account switch. EventBus
        // delivers this on the posting thread since no threadMode is given.
        if ("view_settings".equals(uiViewEvent.viewAction)) {
            Log.v("LyLog","ENLoginManager show setting ui");
            HYSdk.getInstance().changeAccount();
        }

    }

    public void sdkLogout() {
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGOUT_RES)
                .res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                .build());
    }

    /**
     * 第三方登录回调
     */
    void thirdLoginResult(HYLoginResult.ddto userInfo, int code, String desc) {
        if (userInfo == null) {
            loginResult(null, null, code, desc);
            Log.e("LyLog","ENLoginManager login fail userInfo is null");
        } else {
            // A user object lacking uid or token is treated as a failure and reported with the
            // code and description passed in.
            if (TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getToken())) {
                Log.e("LyLog","ENLoginManager login fail code>"+code+" desc>"+desc);
                loginResult(null, null, code, desc);
            } else {
                Log.v("LyLog","ENLoginManager login success");
                // The token is URL-encoded before being posted, so for example "a+b/c" becomes
                // "a%2Bb%2Fc".
                loginResult(userInfo.getUid(), URLEncoder.encode(userInfo.getToken()), AccountStatusCode.SUCCESS.getCode(), AccountStatusCode.SUCCESS.getDes());
            }
        }
    }


    private void loginResult(String uid, String token, int code, String msg) {
        // The log masks the token as *** and prints null when there is none.
        Log.e("LyLog","uid:" + uid + "  token:" + (token == null ? null : "***"));
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                .res(new BaseResult(code, msg))
                .platformUId(uid)
                .authToken(token)
                .build());
    }

    void setInitStatus(boolean initStatus) {
        this.initStatus = initStatus;
    }
}
