// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): with no network, a load
// is answered later on the main looper with a placeholder ad (an error when no placement is given);
// showing it logs and reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (placementId == null || placementId.isEmpty()) {
				adListener.onError(this, new AdError("No placement id"));
				return;
			}
			loaded = true;
			adListener.onAdLoaded(this);
		});
	}

	/**
	 * Returns nothing here, while Audience Network's show returns whether the ad was shown.
	 */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("InterstitialAd", "Interstitial shown: " + placementId + " on " + context.getClass().getSimpleName());
		adListener.onInterstitialDisplayed(this);
		adListener.onInterstitialDismissed(this);
	}
}
