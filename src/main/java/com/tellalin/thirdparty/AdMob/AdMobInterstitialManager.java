/*
 * fetchAd creates a fresh InterstitialAd per request, sets the config's ad unit and a listener,
 * and loads it; showAd takes the stored ad out of loadedAds and shows it. Load answers are gated
 * by comparing the cachingTimeouts value captured at fetch time with the current one, so any
 * notifyCachingTimeout in between silences the request. Open and close events of a shown ad go to
 * the AdManager singleton with this network's info.
 */
package com.tellalin.thirdparty.AdMob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads AdMob interstitials, one per AdConfig (its screenName is the ad unit), and reports their
 * events to the AdManager.
 */
public class AdMobInterstitialManager {

	private static final String TAG = AdMobInterstitialManager.class.getName();
	private final AdNetworkInfo adNetworkInfo;
	private final String testDeviceId;
	private final Map<AdConfig, InterstitialAd> loadedAds = new HashMap<>();
	// Raised by each caching timeout: a load started before it answers no one.
	private int cachingTimeouts = 0;

	public AdMobInterstitialManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
		this.adNetworkInfo = adNetworkInfo;
		this.testDeviceId = testDeviceId;
	}

	public void fetchAd(final AdConfig adConfig,
						final Callbacks.WithSuccessAndFailure<Double, String> callbacks, Context context) {
		// With the counter at 0 at fetch time and 1 when the answer comes, onAdLoaded returns
		// early and the ad is never stored, so isInterstitialAvailable stays false for it.
		final int timeoutsAtStart = cachingTimeouts;
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adConfig.screenName);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (timeoutsAtStart != cachingTimeouts) {
					Logger.d(TAG + " Ad loaded after the caching timeout, dropped");
					return;
				}
				// A later successful fetch for the same AdConfig replaces the stored ad without
				// showing it.
				loadedAds.put(adConfig, interstitialAd);
				callbacks.onSuccess(0D);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (timeoutsAtStart == cachingTimeouts) {
					callbacks.onFailure(" load ad Failed, error code " + errorCode);
				}
			}

			@Override
			public void onAdOpened() {
				AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
			}

			@Override
			public void onAdClosed() {
				AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
			}
		});
		AdRequest.Builder builder = new AdRequest.Builder();
		if (!TextUtils.isEmpty(testDeviceId)) {
			builder.addTestDevice(testDeviceId);
		}
		interstitialAd.loadAd(builder.build());
	}

	public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callbacks) {
		// Removal allows one show per load; calling showAd again fails until another fetch
		// succeeds.
		InterstitialAd interstitialAd = loadedAds.remove(adConfig);
		if (interstitialAd == null) {
			callbacks.onFailure(" show ad Failed, no ad loaded");
			return;
		}
		interstitialAd.show();
	}

	public boolean isInterstitialAvailable(AdConfig adConfig) {
		return loadedAds.containsKey(adConfig);
	}

	public void notifyCachingTimeout() {
		cachingTimeouts++;
	}
}
