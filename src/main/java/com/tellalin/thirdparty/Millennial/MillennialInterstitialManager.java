/*
 * fetchAd snapshots the caching round, creates an interstitial for the placement and loads it. A
 * load from the current round is kept under its config and reported with 0.0. showAd removes the
 * kept ad and shows it only if ready. Show and close go to AdManager, and notifyCachingTimeout
 * raises the round so loads still running are ignored.
 */
package com.tellalin.thirdparty.Millennial;

import android.content.Context;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads Millennial interstitials for a placement and keeps each loaded one for the AdConfig it was
 * fetched for, until it is shown.
 */
public class MillennialInterstitialManager {
    private static final String TAG = MillennialInterstitialManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    private final Map<AdConfig, InterstitialAd> interstitials = new HashMap<>();
    // Raised by each caching timeout: fetches started before it are answered no more.
    private int cachingRound = 0;

    public MillennialInterstitialManager(AdNetworkInfo adNetworkInfo) {
        this.adNetworkInfo = adNetworkInfo;
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callback, Context context, String placementId) {
        Logger.d(TAG + " Fetch Ad called for placement " + placementId);
        // Captured before the ad is created, so the listener can compare it against later
        // timeouts.
        final int round = cachingRound;
        InterstitialAd interstitialAd;
        try {
            // On MMException the failure is reported at once and no load starts.
            interstitialAd = InterstitialAd.createInstance(placementId);
        } catch (MMException e) {
            Logger.printStackTrace(TAG + " Unable to create interstitial", e);
            callback.onFailure(e.getMessage());
            return;
        }
        interstitialAd.setListener(new InterstitialAd.InterstitialListener() {
            @Override
            public void onLoaded(InterstitialAd ad) {
                // A load started before the latest timeout is not kept and no callback fires.
                if (round != cachingRound) {
                    Logger.d(TAG + " Ad loaded after caching timeout. Dropped.");
                    return;
                }
                // Replaces any ad kept earlier for this config.
                interstitials.put(adConfig, ad);
                callback.onSuccess(0.0);
            }

            @Override
            public void onShown(InterstitialAd ad) {
                AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
            }

            @Override
            public void onClosed(InterstitialAd ad) {
                AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            }
        });
        interstitialAd.load(context);
    }

    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback, Context context, String placementId) {
        // Removed even when not ready, so each kept ad gets a single chance to show; placementId
        // is used only for logging.
        InterstitialAd interstitialAd = interstitials.remove(adConfig);
        if (interstitialAd != null && interstitialAd.isReady()) {
            Logger.d(TAG + " Showing Ad for placement " + placementId);
            interstitialAd.show(context);
        } else {
            callback.onFailure("No Ad Available.");
        }
    }

    /**
     * placementId plays no part in the check, which looks only at the ad kept for the config.
     */
    public boolean isInterstitialAvailable(AdConfig adConfig, String placementId) {
        InterstitialAd interstitialAd = interstitials.get(adConfig);
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout");
        // Ads already kept stay showable; only loads in progress are ignored.
        cachingRound++;
    }
}
