/*
 * Passes the network info and optional test device id straight to the AdMob interstitial manager,
 * so fetching, showing and availability checks all run the inherited code.
 */
package com.tellalin.thirdparty.CustomAdMob;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.thirdparty.AdMob.AdMobInterstitialManager;

/**
 * Loads interstitials as the AdMob network does: the custom network differs only in how it
 * reads its settings (from extra_param).
 */
public class CustomAdMobInterstitialManager extends AdMobInterstitialManager {

    public CustomAdMobInterstitialManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        super(adNetworkInfo, testDeviceId);
    }
}
