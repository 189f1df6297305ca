// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): with no network, a load is
// answered later on the main looper with a placeholder video; showing it logs and reports opened,
// completed, rewarded (one item, the placeholder's reward) and closed. One instance per ad.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	public static final String TAG = "RewardedVideoAd";
	private static final int PLACEHOLDER_REWARD = 1;

	private final Context context;
	private String adUnitId;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads never fail here, so onRewardedVideoAdFailedToLoad is never called; the real service
	 * calls it when no ad can be served.
	 */
	public void loadAd(String adUnitId, AdRequest adRequest) {
		this.adUnitId = adUnitId;
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null) {
				listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i(TAG, "Rewarded video shown: " + adUnitId + " on " + context.getClass().getSimpleName());
		if (listener != null) {
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoCompleted();
			listener.onRewarded(() -> PLACEHOLDER_REWARD);
			listener.onRewardedVideoAdClosed();
		}
	}
}
