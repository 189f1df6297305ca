/*
 * fetchAd snapshots the caching round and loads a LoopMe interstitial for the given app key. Only
 * a success from the current round is kept under its config and reported with 0.0. showAd removes
 * the kept ad and shows it only if it is ready. Show and hide events go to AdManager, and
 * notifyCachingTimeout invalidates fetches still running by raising the round.
 */
package com.tellalin.thirdparty.LoopMe;

import android.app.Activity;
import android.content.Context;

import com.loopme.LoopMeError;
import com.loopme.LoopMeInterstitial;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads LoopMe interstitials and keeps each loaded one for the AdConfig it was fetched for, until
 * it is shown.
 */
public class LoopMeInterstitialManager {
    private static final String TAG = LoopMeInterstitialManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    /**
     * fetchAd casts this to Activity, so it must be an Activity.
     */
    private final Context context;
    private final Map<AdConfig, LoopMeInterstitial> interstitials = new HashMap<>();
    // Raised by each caching timeout: fetches started before it are answered no more.
    private int cachingRound = 0;

    public LoopMeInterstitialManager(AdNetworkInfo adNetworkInfo, Context context) {
        this.adNetworkInfo = adNetworkInfo;
        this.context = context;
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callback, String appKey) {
        Logger.d(TAG + " Fetch Ad called");
        // Snapshot compared in the listener; for example, round 2 captured and a timeout raising
        // it to 3 makes the answer ignored.
        final int round = cachingRound;
        LoopMeInterstitial interstitial = LoopMeInterstitial.getInstance(appKey, (Activity) context);
        interstitial.setListener(new LoopMeInterstitial.Listener() {
            @Override
            public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
                if (round != cachingRound) {
                    Logger.d(TAG + " Ad loaded after caching timeout. Dropped.");
                    return;
                }
                // Replaces any ad kept earlier for this config.
                interstitials.put(adConfig, loopMeInterstitial);
                callback.onSuccess(0.0);
            }

            @Override
            public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError error) {
                if (round != cachingRound) {
                    return;
                }
                Logger.d(TAG + " Ad load failed: " + error.getMessage());
                callback.onFailure(error.getMessage());
            }

            @Override
            public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
                AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
            }

            @Override
            public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {
                AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            }
        });
        interstitial.load();
    }

    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback) {
        // Removed even when not ready, so an unready ad is discarded and a new fetch is needed.
        LoopMeInterstitial interstitial = interstitials.remove(adConfig);
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            callback.onFailure("Ad Not Available.");
        }
    }

    public boolean isInterstitialAvailable(AdConfig adConfig) {
        LoopMeInterstitial interstitial = interstitials.get(adConfig);
        // Both checks are needed, since a kept ad may no longer be ready.
        return interstitial != null && interstitial.isReady();
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout");
        // Only fetches in progress are affected; ads already kept stay showable.
        cachingRound++;
    }
}
