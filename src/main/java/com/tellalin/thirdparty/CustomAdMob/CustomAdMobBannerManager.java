/*
 * Passes the network info and optional test device id straight to the AdMob banner manager, so
 * every load and destroy path is the inherited one.
 */
package com.tellalin.thirdparty.CustomAdMob;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.thirdparty.AdMob.AdMobBannerManager;

/**
 * Loads banners as the AdMob network does: the custom network differs only in how it
 * reads its settings (from extra_param).
 */
public class CustomAdMobBannerManager extends AdMobBannerManager {

    public CustomAdMobBannerManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        super(adNetworkInfo, testDeviceId);
    }
}
