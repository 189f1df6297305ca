// Stand-in for Google Mobile Ads (an ad service, not rebuilt here).
package com.google.android.gms.ads.reward;

/** What the user earns for watching a rewarded video to its end. */
public interface RewardItem {

	/**
	 * Google's RewardItem also has getType; this stub gives only the amount.
	 */
	int getAmount();
}
