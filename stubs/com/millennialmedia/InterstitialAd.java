// Stand-in for the Millennial Media SDK (an ad service, not rebuilt here): with no network, a load
// is answered later on the main looper with a placeholder ad; showing it logs and reports shown,
// then closed.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	public static final String TAG = "InterstitialAd";

	private final String placementId;
	private InterstitialListener listener;
	private boolean ready;

	private InterstitialAd(String placementId) {
		this.placementId = placementId;
	}

	public static InterstitialAd createInstance(String placementId) throws MMException {
		MMSDK.checkCreate(placementId);
		return new InterstitialAd(placementId);
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public void load(Context context) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = true;
			if (listener != null) {
				listener.onLoaded(this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show(Context context) {
		if (!ready) {
			return;
		}
		ready = false;
		Log.i(TAG, "Interstitial shown: " + placementId + " on " + context.getClass().getSimpleName());
		if (listener != null) {
			listener.onShown(this);
			listener.onClosed(this);
		}
	}

	public interface InterstitialListener {
		void onLoaded(InterstitialAd interstitialAd);

		void onShown(InterstitialAd interstitialAd);

		void onClosed(InterstitialAd interstitialAd);
	}
}
