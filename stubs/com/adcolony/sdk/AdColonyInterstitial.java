// Stand-in for AdColony (an ad service, not rebuilt here): a placeholder ad; showing it reports
// opened, a reward to the reward listener when one is set, then closed.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {

	private final String zoneId;
	private final AdColonyInterstitialListener listener;

	AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
		this.zoneId = zoneId;
		this.listener = listener;
	}

	/**
	 * Reports everything at once; AdColony waits for the viewer to close.
	 */
	public void show() {
		Log.i("AdColony", "Interstitial shown: " + zoneId);
		listener.onOpened(this);
		AdColonyRewardListener rewardListener = AdColony.getRewardListener();
		if (rewardListener != null) {
			rewardListener.onReward(new AdColonyReward(zoneId));
		}
		listener.onClosed(this);
	}
}
