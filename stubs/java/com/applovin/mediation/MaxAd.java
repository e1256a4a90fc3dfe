// Stand-in for AppLovin MAX (com.applovin.mediation): a loaded ad.
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=REWARDED}";
    }
}
