/*
 * Passes the network info and optional test device id straight to the AdMob video manager, so
 * caching and playing rewarded videos all run the inherited code.
 */
package com.tellalin.thirdparty.CustomAdMob;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.thirdparty.AdMob.AdMobVideoAdManager;

/**
 * Loads rewarded videos as the AdMob network does: the custom network differs only in how it
 * reads its settings (from extra_param).
 */
public class CustomAdMobVideoAdManager extends AdMobVideoAdManager {

    public CustomAdMobVideoAdManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        super(adNetworkInfo, testDeviceId);
    }
}
