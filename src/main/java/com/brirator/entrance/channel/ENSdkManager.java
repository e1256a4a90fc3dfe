/*
 * EN channel: moduleInit creates ENInitManager's singleton and the switch enables every account
 * button; all else is inherited.
 */
package com.brirator.entrance.channel;

import com.brirator.core.constant.ApkFunctionSwitch;
import com.brirator.en.ENInitManager;

/**
 * EN channel: ENInitManager (with ENLoginManager and ENZhifuManager) answers the bus requests
 * through HYSdk.
 */
public class ENSdkManager extends BaseSdkManager {

    @Override
    public void moduleInit() {
        // The returned instance is not needed; creating it is the point.
        ENInitManager.getInstance();
    }

    /**
     * HYSdk has an account centre and a logout, so EN offers all three buttons.
     */
    @Override
    public ApkFunctionSwitch getApkFunctionSwitch() {
        return new ApkFunctionSwitch(true, true, true);
    }
}
