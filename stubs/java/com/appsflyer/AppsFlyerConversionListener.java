// Stand-in for the AppsFlyer SDK (com.appsflyer): the served SDK cannot load without the Xiaomi
// referrer library, which no registry here serves. Only the members this project calls.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
