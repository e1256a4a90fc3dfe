/*
 * Supplies greenrobot EventBus with a prebuilt table of subscriber classes and their handler
 * methods, so registration can look handlers up by class instead of scanning for annotations. The
 * static block fills the map once when the class loads, and getSubscriberInfo only reads it. Each
 * entry names the handler method, the event class it takes, and optionally a thread mode, priority
 * and sticky flag. EventBus resolves each name against the subscriber class's declared methods, so
 * a renamed handler or a changed parameter type must be updated here too.
 */
package com.brirator.core;

import com.brirator.core.event.AdsEventsEvent;
import com.brirator.core.event.ExitGameResultEvent;
import com.brirator.core.event.LifecycleEvent;
import com.brirator.core.event.SdkEvent;
import com.brirator.core.event.SplashResultEvent;
import com.brirator.core.event.UpdateRoleInfoEvent;
import com.brirator.core.event.WebViewCloseEvent;
import com.brirator.core.permission.PermissionManager;
import com.brirator.entrance.LySDKManager;
import com.brirator.heart.HeartManager;
import com.brirator.share.bean.ShareResultEvent;
import com.brirator.task.TaskManager;
import com.brirator.task.heart.bean.HeartEvent;
import com.brirator.task.heart.bean.HeartResultEvent;
import com.brirator.task.init.bean.ReqInitEvent;
import com.brirator.task.init.bean.ReqInitResultEvent;
import com.brirator.task.login.bean.SdkAccountResultEvent;
import com.brirator.task.login.bean.ThirdLoginEvent;
import com.brirator.task.skulist.bean.SkuListEvent;
import com.brirator.task.skulist.bean.SkuListResultEvent;
import com.brirator.task.zhifu.bean.SdkPayResultEvent;
import com.brirator.task.zhifu.createorder.bean.CreateOrderEvent;
import com.brirator.task.zhifu.orderverfy.bean.OrderVerifyEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/****************************************
 * @note EventBus注解记录类
 ****************************************/
public class EventBusIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; written only during static initialization and only read
     * afterwards.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo>();

        // The true flag makes EventBus also check superclasses for handlers. This LifecycleEvent
        // handler gets priority Integer.MAX_VALUE and is not sticky. When the event is posted on
        // the main thread, SdkEventManager therefore receives it before the other LifecycleEvent
        // subscribers below, which keep the default priority 0.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.brirator.core.event.SdkEventManager.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onLifecycleEvent", com.brirator.core.event.LifecycleEvent.class, ThreadMode.MAIN, Integer.MAX_VALUE, false),
        }));

        // ReqInitResultEvent is also subscribed by TaskManager and HeartManager, so one post
        // reaches all three. Entries with ThreadMode.MAIN run on the main thread whatever thread
        // posted the event.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(LySDKManager.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("splashFinish", SplashResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("initResult", ReqInitResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("sdkAccountResult", SdkAccountResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("sdkShareResult", ShareResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("sdkPaymentResult", SdkPayResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onWebViewClose", WebViewCloseEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("exitGameResult", ExitGameResultEvent.class, ThreadMode.MAIN),
        }));

        // thirdLoginRequest has no thread mode, so it takes the default POSTING and runs on
        // whichever thread posted the ThirdLoginEvent.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(TaskManager.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("requestInit", ReqInitEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("initResult", ReqInitResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("requestSkuList", SkuListEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("skuListResult", SkuListResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("thirdLoginRequest", ThirdLoginEvent.class),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onCreateOrderRequest", CreateOrderEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onVerifyEvent", OrderVerifyEvent.class, ThreadMode.MAIN),
        }));

        // UpdateRoleInfoEvent and SdkAccountResultEvent each have a second subscriber elsewhere in
        // this table, so the handlers here are not the only reaction to those posts.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(HeartManager.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("initResult", ReqInitResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("loginServer", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("sdkAccountResult", SdkAccountResultEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("heartEvent", HeartEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("heartReslut", HeartResultEvent.class, ThreadMode.MAIN),
        }));

        // Like thirdLoginRequest, this handler uses the POSTING default, so it runs off the main
        // thread whenever LifecycleEvent is posted from another thread.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(PermissionManager.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("lifecycelResult", LifecycleEvent.class),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.brirator.ads.AdsEventManager.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onSdkEvent", SdkEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onUpdateRoleInfoEvent", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onAppEventsEvent", AdsEventsEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second call with the same subscriber class would replace the earlier entry rather than
     * merge the method lists.
     */
    private static void putIndex(org.greenrobot.eventbus.meta.SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not listed above; EventBus then finds that class's handlers
        // through its own reflection lookup.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
