/*
 * Each loadBanner call builds a new AdView for the config's ad unit at the standard banner size
 * and starts a request, adding the test device when one is given. A counter guards the answers:
 * the load remembers cachingTimeouts at its start, and any notifyCachingTimeout before the answer
 * makes the load destroy its banner on success, or stay silent on failure. On success the config's
 * previous banner is torn down before the new one is stored and attached.
 */
package com.tellalin.thirdparty.AdMob;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads AdMob banners (the AdConfig's screenName is the ad unit) into the BannerUnit's container,
 * one per AdConfig.
 */
public class AdMobBannerManager {

	private static final String TAG = AdMobBannerManager.class.getName();
	private final String testDeviceId;
	private final Map<AdConfig, AdView> banners = new HashMap<>();
	// Raised by each caching timeout: a load started before it answers no one.
	private int cachingTimeouts = 0;

	public AdMobBannerManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
		this.testDeviceId = testDeviceId;
	}

	public void loadBanner(final AdConfig adConfig, final BannerUnit bannerUnit,
						   final Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks, Context context) {
		// For example, a load started at count 2 and answered after one timeout sees 3 and is
		// discarded. The counter is shared by all configs, so one timeout drops every load then in
		// flight.
		final int timeoutsAtStart = cachingTimeouts;
		final AdView adView = new AdView(context);
		adView.setAdUnitId(adConfig.screenName);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (timeoutsAtStart != cachingTimeouts) {
					Logger.d(TAG + " Banner loaded after the caching timeout, dropped");
					adView.destroy();
					return;
				}
				// Destroying first removes the old AdView from its parent and releases it, so a
				// reload swaps the config's banner instead of stacking a second one.
				destroyBanner(adConfig);
				banners.put(adConfig, adView);
				bannerUnit.getContainer().addView(adView);
				callbacks.onSuccess(null);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (timeoutsAtStart == cachingTimeouts) {
					callbacks.onFailure(" load banner Failed, error code " + errorCode);
				}
			}
		});
		AdRequest.Builder builder = new AdRequest.Builder();
		if (!TextUtils.isEmpty(testDeviceId)) {
			builder.addTestDevice(testDeviceId);
		}
		adView.loadAd(builder.build());
	}

	public void destroyBanner(AdConfig adConfig) {
		AdView adView = banners.remove(adConfig);
		if (adView == null) {
			return;
		}
		((ViewGroup) adView.getParent()).removeView(adView);
		adView.destroy();
	}

	public void notifyCachingTimeout() {
		cachingTimeouts++;
	}
}
