/*
 * fetchAd records the callbacks as pending and starts a Flurry fetch. A fetch that answers while
 * still pending is kept in loadedAds and reported as success with 0.0. showAd removes and displays
 * the kept ad, so each one plays at most once. The listener reports display, optional reward and
 * close to AdManager. notifyCachingTimeout clears the pending fetches so later answers are
 * dropped.
 */
package com.tellalin.thirdparty.Flurry;

import android.content.Context;

import com.flurry.android.FlurryAdInterstitial;
import com.flurry.android.FlurryAdInterstitialListener;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches and shows Flurry interstitials, one per AdConfig, with the config's screen name as the ad
 * space. A rewarded config earns the amount given at construction when its ad is closed.
 */
public class FlurryInterstitialManager {
    private static final String TAG = FlurryInterstitialManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    /**
     * Reward passed to AdManager on close for rewarded configs; for example, with 5.0 every closed
     * rewarded ad reports 5.0.
     */
    private final double amount;
    // Fetches still waiting for their answer; a caching timeout empties it, so late answers are dropped.
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<Double, String>> pendingFetches = new HashMap<>();
    private final Map<AdConfig, FlurryAdInterstitial> loadedAds = new HashMap<>();

    public FlurryInterstitialManager(AdNetworkInfo adNetworkInfo, double amount) {
        this.adNetworkInfo = adNetworkInfo;
        this.amount = amount;
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callbacks, Context context) {
        Logger.d(TAG + " Fetch interstitial called for " + adConfig);
        // Replaces any earlier callbacks for this config, so only the newest fetch's answer passes
        // the remove check.
        pendingFetches.put(adConfig, callbacks);
        FlurryAdInterstitial interstitial = new FlurryAdInterstitial(context, adConfig.screenName);
        interstitial.setListener(new FlurryAdInterstitialListener() {
            @Override
            public void onFetched(FlurryAdInterstitial ad) {
                // True only while these exact callbacks are still mapped; after a timeout or a
                // newer fetch the ad is not kept.
                if (!pendingFetches.remove(adConfig, callbacks)) {
                    Logger.d(TAG + " Interstitial fetched after caching timeout, dropped");
                    return;
                }
                // The kept ad is the one handed to the listener, which replaces any ad kept before
                // for this config.
                loadedAds.put(adConfig, ad);
                callbacks.onSuccess(0.0);
            }

            @Override
            public void onError(FlurryAdInterstitial ad, String error) {
                Logger.e(TAG + " Interstitial fetch failed: " + error);
                if (pendingFetches.remove(adConfig, callbacks)) {
                    callbacks.onFailure(error);
                }
            }

            @Override
            public void onDisplay(FlurryAdInterstitial ad) {
                AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
            }

            @Override
            public void onClose(FlurryAdInterstitial ad) {
                // The reward is reported before adClosed, so AdManager already knows about the
                // reward when it handles the close.
                if (adConfig.isRewarded) {
                    AdManager.getInstance().adGratified(adConfig, amount, adNetworkInfo);
                }
                AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            }
        });
        interstitial.fetchAd();
    }

    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback, Context context) {
        // Taken out before display, so calling showAd again for the same config fails until a new
        // fetch succeeds.
        FlurryAdInterstitial interstitial = loadedAds.remove(adConfig);
        if (interstitial == null) {
            callback.onFailure("Ad Not Available");
            return;
        }
        // Success has no callback here; onDisplay reports it to AdManager.
        interstitial.displayAd();
    }

    public boolean isInterstitialAvailable(AdConfig adConfig) {
        return loadedAds.containsKey(adConfig);
    }

    /**
     * Only pending fetches are dropped; ads already in loadedAds stay showable.
     */
    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout, pending fetches dropped");
        pendingFetches.clear();
    }
}
