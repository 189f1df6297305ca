/*
 * Uses the same fetch, check, show and timeout flow as the interstitial manager, with a new
 * RewardedVideoAd per fetch and the ad unit passed to loadAd rather than set on the ad. Answers
 * from a load are ignored once notifyCachingTimeout has raised the counter since the fetch began.
 * While the video shows, the listener forwards open, completion, reward and close events to the
 * AdManager.
 */
package com.tellalin.thirdparty.AdMob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads AdMob rewarded videos, one per AdConfig (its screenName is the ad unit), and reports their
 * events to the AdManager. The user is gratified with the amount AdMob's reward carries.
 */
public class AdMobVideoAdManager {

	private static final String TAG = AdMobVideoAdManager.class.getName();
	private final AdNetworkInfo adNetworkInfo;
	private final String testDeviceId;
	private final Map<AdConfig, RewardedVideoAd> loadedAds = new HashMap<>();
	// Raised by each caching timeout: a load started before it answers no one.
	private int cachingTimeouts = 0;

	public AdMobVideoAdManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
		this.adNetworkInfo = adNetworkInfo;
		this.testDeviceId = testDeviceId;
	}

	public void fetchAd(final AdConfig adConfig,
						final Callbacks.WithSuccessAndFailure<Double, String> callbacks, Context context) {
		// The captured count is checked in both load callbacks, so after a timeout the caller
		// receives neither success nor failure for this fetch.
		final int timeoutsAtStart = cachingTimeouts;
		final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context);
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				if (timeoutsAtStart != cachingTimeouts) {
					Logger.d(TAG + " Video loaded after the caching timeout, dropped");
					return;
				}
				loadedAds.put(adConfig, rewardedVideoAd);
				callbacks.onSuccess(0D);
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				if (timeoutsAtStart == cachingTimeouts) {
					callbacks.onFailure(" load video Failed, error code " + errorCode);
				}
			}

			@Override
			public void onRewardedVideoAdOpened() {
				AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
			}

			@Override
			public void onRewardedVideoCompleted() {
				AdManager.getInstance().adCompleted(adConfig, adNetworkInfo);
			}

			@Override
			public void onRewarded(RewardItem reward) {
				// The reward is reported for the AdConfig this fetch captured, so it goes to the
				// config whose fetch created this ad even if the same config was fetched again
				// later.
				AdManager.getInstance().adGratified(adConfig, reward.getAmount(), adNetworkInfo);
			}

			@Override
			public void onRewardedVideoAdClosed() {
				AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
			}
		});
		AdRequest.Builder builder = new AdRequest.Builder();
		if (!TextUtils.isEmpty(testDeviceId)) {
			builder.addTestDevice(testDeviceId);
		}
		rewardedVideoAd.loadAd(adConfig.screenName, builder.build());
	}

	public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callbacks) {
		// Removal hands the video out once; a second showAd for the same config fails until a new
		// fetch loads one.
		RewardedVideoAd rewardedVideoAd = loadedAds.remove(adConfig);
		if (rewardedVideoAd == null) {
			callbacks.onFailure(" show video Failed, no video loaded");
			return;
		}
		rewardedVideoAd.show();
	}

	public boolean isVideoAvailable(AdConfig adConfig) {
		return loadedAds.containsKey(adConfig);
	}

	public void notifyCachingTimeout() {
		cachingTimeouts++;
	}
}
