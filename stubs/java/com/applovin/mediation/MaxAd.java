// Stand-in for AppLovin MAX (com.applovin.mediation): a loaded ad.
package com.applovin.mediation;

/**
 * A concrete class with no data here, whereas MaxAd in AppLovin MAX is an interface with getters
 * such as getAdUnitId.
 */
public final class MaxAd {
}
