/*
 * Holds three public, mutable flags set together by the constructor, each gating one account
 * action. A channel's offered buttons are changed by the values passed here, and toString prints
 * all three.
 */
package com.brirator.core.constant;

/**
 * Which account buttons the channel offers; LySDKManager ignores a call whose switch is off.
 */
public class ApkFunctionSwitch {
    public boolean switchAccountBtn;
    public boolean logoutBtn;
    public boolean settingBtn;

    public ApkFunctionSwitch(boolean switchAccountBtn, boolean logoutBtn, boolean settingBtn) {
        this.switchAccountBtn = switchAccountBtn;
        this.logoutBtn = logoutBtn;
        this.settingBtn = settingBtn;
    }

    @Override
    public String toString() {
        return "ApkFunctionSwitch{switchAccountBtn=" + switchAccountBtn + ", logoutBtn=" + logoutBtn + ", settingBtn=" + settingBtn + "}";
    }
}
