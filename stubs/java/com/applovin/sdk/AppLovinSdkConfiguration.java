// Stand-in for AppLovin MAX (com.applovin.sdk): the configuration handed back by initialize.
package com.applovin.sdk;

import java.util.Locale;

public final class AppLovinSdkConfiguration {
    private final String mediationProvider;
    private final String countryCode;

    AppLovinSdkConfiguration(String mediationProvider, String countryCode) {
        this.mediationProvider = mediationProvider;
        this.countryCode = countryCode;
    }

    static AppLovinSdkConfiguration from(AppLovinSdkInitializationConfiguration config) {
        // The country code here is the device locale's country, while the real AppLovin SDK
        // reports one that its servers derive for the user.
        return new AppLovinSdkConfiguration(config.getMediationProvider(), Locale.getDefault().getCountry());
    }

    @Override
    public String toString() {
        return "AppLovinSdkConfiguration{mediationProvider=" + mediationProvider + ", countryCode=" + countryCode + "}";
    }
}
