// Stand-in for AdColony (an ad service, not rebuilt here): with no network, a request for a zone
// given to configure is answered later on the main looper with a placeholder interstitial; any
// other zone goes unfilled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {

	private static final String TAG = "AdColony";
	private static final Set<String> zoneIds = new HashSet<>();
	private static AdColonyRewardListener rewardListener;

	public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
		AdColony.zoneIds.addAll(Arrays.asList(zoneIds));
		Log.i(TAG, "Configured " + appId + " for user " + options.getUserID() + " on "
				+ activity.getClass().getSimpleName() + ", zones " + Arrays.toString(zoneIds));
	}

	/**
	 * A fixed string here; AdColony gives its SDK version.
	 */
	public static String getSDKVersion() {
		return "stand-in";
	}

	public static void setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
	}

	static AdColonyRewardListener getRewardListener() {
		return rewardListener;
	}

	/**
	 * Always fills a configured zone, unlike AdColony, which may leave it unfilled.
	 */
	public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (zoneIds.contains(zoneId)) {
				listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
			} else {
				listener.onRequestNotFilled(new AdColonyZone(zoneId));
			}
		});
	}
}
