/*
 * fetchAd records the callbacks as pending and starts a Facebook load. A success that is still
 * pending moves the ad into loadedAds and reports 0.0. showAd takes the ad out of loadedAds, so
 * each fetched ad can be shown at most once. The listener forwards display and dismissal to
 * AdManager with this manager's network info. notifyCachingTimeout clears the pending fetches, so
 * answers that arrive later are ignored.
 */
package com.tellalin.thirdparty.Facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows Facebook interstitials, one per AdConfig, with the config's screen name as the
 * placement id.
 */
public class FacebookInterstitialManager {
    private static final String TAG = FacebookInterstitialManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    // Fetches still waiting for their answer; a caching timeout empties it, so late answers are dropped.
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<Double, String>> pendingFetches = new HashMap<>();
    private final Map<AdConfig, InterstitialAd> loadedAds = new HashMap<>();

    public FacebookInterstitialManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        this.adNetworkInfo = adNetworkInfo;
        if (testDeviceId != null) {
            AdSettings.addTestDevice(testDeviceId);
        }
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callbacks, Context context) {
        Logger.d(TAG + " Fetch interstitial called for " + adConfig);
        // A newer fetch for the same config overwrites these callbacks, so the older fetch's
        // answer fails the remove check in its listener.
        pendingFetches.put(adConfig, callbacks);
        final InterstitialAd interstitialAd = new InterstitialAd(context, adConfig.screenName);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // True only while these exact callbacks are still pending; a timeout or a newer
                // fetch makes it false and the ad is not kept.
                if (!pendingFetches.remove(adConfig, callbacks)) {
                    Logger.d(TAG + " Interstitial loaded after caching timeout, dropped");
                    return;
                }
                // A later successful fetch for the same config replaces the ad kept here.
                loadedAds.put(adConfig, interstitialAd);
                // Success always carries 0.0 as its value.
                callbacks.onSuccess(0.0);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e(TAG + " Interstitial load failed: " + adError.getErrorMessage());
                if (pendingFetches.remove(adConfig, callbacks)) {
                    callbacks.onFailure(adError.getErrorMessage());
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display and dismissal are reported to AdManager rather than to the fetch
                // callbacks, which have already been answered by this point.
                AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            }
        });
        interstitialAd.loadAd();
    }

    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback) {
        // Removing before show means a second showAd for the same config fails until another fetch
        // succeeds.
        InterstitialAd interstitialAd = loadedAds.remove(adConfig);
        if (interstitialAd == null) {
            callback.onFailure("No Ad Available.");
            return;
        }
        // Success has no callback here; it is reported through onInterstitialDisplayed.
        interstitialAd.show();
    }

    public boolean isInterstitialAvailable(AdConfig adConfig) {
        // True from a counted load until showAd takes the ad; the check does not ask the ad itself
        // whether it is still valid.
        return loadedAds.containsKey(adConfig);
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout, pending fetches dropped");
        pendingFetches.clear();
    }
}
