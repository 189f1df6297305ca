// Stand-in for the IronSource SDK (an ad service, not rebuilt here): with no network, the ad units
// named at init are loaded later on the main looper with placeholder ads; showing one logs and
// reports it to the unit's listener, then loads the next one the same way.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

	public enum AD_UNIT {
		REWARDED_VIDEO, INTERSTITIAL
	}

	public static final String TAG = "IronSource";

	// The app's default rewarded placement: no call names a placement, so the stand-in holds it.
	private static final Placement DEFAULT_PLACEMENT = new Placement("Virtual Item", 1);

	private static String appKey;
	private static String userId;
	private static Activity activity;
	private static boolean rewardedVideoAvailable;
	private static boolean interstitialReady;
	private static RewardedVideoListener rewardedVideoListener;
	private static InterstitialListener interstitialListener;

	public static void setUserId(String userId) {
		IronSource.userId = userId;
	}

	/**
	 * This returns the device's ANDROID_ID setting, while IronSource returns the Google
	 * advertising ID.
	 */
	public static String getAdvertiserId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
		IronSource.activity = activity;
		IronSource.appKey = appKey;
		rewardedVideoAvailable = false;
		interstitialReady = false;
		for (AD_UNIT adUnit : adUnits) {
			load(adUnit);
		}
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static boolean isRewardedVideoAvailable() {
		return rewardedVideoAvailable;
	}

	public static boolean isInterstitialReady() {
		return interstitialReady;
	}

	/** Shows on the activity last resumed; there is none while it is paused. */
	public static void showRewardedVideo() {
		if (!rewardedVideoAvailable || activity == null) {
			rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(failure(rewardedVideoAvailable)));
			return;
		}
		// Every callback below fires at once, in this order, before the call returns; with
		// IronSource they come as the ad is really opened, watched and closed.
		rewardedVideoAvailable = false;
		log("Rewarded video");
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
		rewardedVideoListener.onRewardedVideoAdStarted();
		rewardedVideoListener.onRewardedVideoAdEnded();
		rewardedVideoListener.onRewardedVideoAdRewarded(DEFAULT_PLACEMENT);
		rewardedVideoListener.onRewardedVideoAdClosed();
		load(AD_UNIT.REWARDED_VIDEO);
	}

	public static void showInterstitial() {
		if (!interstitialReady || activity == null) {
			interstitialListener.onInterstitialAdShowFailed(new IronSourceError(failure(interstitialReady)));
			return;
		}
		interstitialReady = false;
		log("Interstitial");
		interstitialListener.onInterstitialAdOpened();
		interstitialListener.onInterstitialAdShowSucceeded();
		interstitialListener.onInterstitialAdClosed();
		load(AD_UNIT.INTERSTITIAL);
	}

	public static void onResume(Activity activity) {
		IronSource.activity = activity;
	}

	public static void onPause(Activity activity) {
		IronSource.activity = null;
	}

	private static void load(AD_UNIT adUnit) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnit == AD_UNIT.REWARDED_VIDEO) {
				rewardedVideoAvailable = true;
				rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
			} else {
				interstitialReady = true;
				interstitialListener.onInterstitialAdReady();
			}
		});
	}

	private static String failure(boolean loaded) {
		return loaded ? "No resumed activity to show on" : "No ads to show";
	}

	private static void log(String what) {
		Log.i(TAG, what + " shown: app " + appKey + ", user " + userId + " on " + activity.getClass().getSimpleName());
	}
}
