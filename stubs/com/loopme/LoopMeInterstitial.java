// Stand-in for the LoopMe SDK (an ad service, not rebuilt here): with no network, a load is
// answered later on the main looper with a placeholder ad (or a failure when the app key is
// empty); showing it logs and reports shown, then hidden.
package com.loopme;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LoopMeInterstitial {

	public static final String TAG = "LoopMeInterstitial";

	private final String appKey;
	private final Activity activity;
	private Listener listener;
	private boolean ready;

	private LoopMeInterstitial(String appKey, Activity activity) {
		this.appKey = appKey;
		this.activity = activity;
	}

	public static LoopMeInterstitial getInstance(String appKey, Activity activity) {
		return new LoopMeInterstitial(appKey, activity);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (appKey == null || appKey.isEmpty()) {
				if (listener != null) {
					listener.onLoopMeInterstitialLoadFail(this, new LoopMeError("Wrong app key"));
				}
				return;
			}
			ready = true;
			if (listener != null) {
				listener.onLoopMeInterstitialLoadSuccess(this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) {
			return;
		}
		ready = false;
		Log.i(TAG, "Interstitial shown: " + appKey + " on " + activity.getClass().getSimpleName());
		if (listener != null) {
			listener.onLoopMeInterstitialShow(this);
			listener.onLoopMeInterstitialHide(this);
		}
	}

	public interface Listener {
		void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

		void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);
	}
}
