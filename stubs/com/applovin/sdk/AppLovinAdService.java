// Stand-in for AppLovin (an ad service, not rebuilt here): with no network, a load is answered
// later on the main looper with a placeholder ad.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

	AppLovinAdService() {
	}

	public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd(zoneId)));
	}
}
