// Stand-in for Flurry (an ad service, not rebuilt here).
package com.flurry.android;

public interface FlurryAdInterstitialListener {

	void onFetched(FlurryAdInterstitial ad);

	void onError(FlurryAdInterstitial ad, String error);

	void onDisplay(FlurryAdInterstitial ad);

	void onClose(FlurryAdInterstitial ad);
}
