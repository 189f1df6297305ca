// Stand-in for AerServ (an ad service, not rebuilt here): with no network, the ad is preloaded and
// answered later on the main looper with a placeholder (AD_FAILED when no placement is given);
// showing it logs and reports AD_IMPRESSION, then AD_DISMISSED.
package com.aerserv.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AerServInterstitial {

	private final AerServConfig config;
	private boolean ready;

	public AerServInterstitial(AerServConfig config) {
		this.config = config;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (config.placement == null || config.placement.isEmpty()) {
				config.eventListener.onAerServEvent(AerServEvent.AD_FAILED);
				return;
			}
			ready = true;
			config.eventListener.onAerServEvent(AerServEvent.PRELOAD_READY);
		});
	}

	public void show() {
		if (!ready) {
			return;
		}
		ready = false;
		Log.i("AerServInterstitial", "Interstitial shown: " + config.placement + " on "
				+ config.context.getClass().getSimpleName());
		config.eventListener.onAerServEvent(AerServEvent.AD_IMPRESSION);
		config.eventListener.onAerServEvent(AerServEvent.AD_DISMISSED);
	}
}
