// Stand-in for Flurry (an ad service, not rebuilt here): with no network, a fetch is answered later
// on the main looper with a placeholder ad (an error when no ad space is given); displaying it logs
// and reports displayed, then closed.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FlurryAdInterstitial {

	private final Context context;
	private final String adSpace;
	private FlurryAdInterstitialListener listener;
	private boolean ready;

	public FlurryAdInterstitial(Context context, String adSpace) {
		this.context = context;
		this.adSpace = adSpace;
	}

	public void setListener(FlurryAdInterstitialListener listener) {
		this.listener = listener;
	}

	public void fetchAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adSpace == null || adSpace.isEmpty()) {
				listener.onError(this, "No ad space");
				return;
			}
			ready = true;
			listener.onFetched(this);
		});
	}

	public void displayAd() {
		if (!ready) {
			return;
		}
		ready = false;
		Log.i("FlurryAdInterstitial", "Interstitial shown: " + adSpace + " on " + context.getClass().getSimpleName());
		listener.onDisplay(this);
		listener.onClose(this);
	}
}
