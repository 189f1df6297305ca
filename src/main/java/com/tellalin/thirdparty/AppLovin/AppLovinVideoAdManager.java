/*
 * Each fetchAd creates an incentivized interstitial for the config's zone, records the callbacks
 * in pendingCallbacks and preloads it; answerDue lets the load answer reach the caller only while
 * that exact entry is pending. A filled interstitial waits in loadedAds until showAd removes it
 * and shows it with three listeners: the reward listener gratifies, the playback listener reports
 * completion when the video is fully watched, and the display listener reports open and close.
 * notifyCachingTimeout clears every pending entry at once.
 */
package com.tellalin.thirdparty.AppLovin;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows rewarded videos, one loaded ad per AdConfig; the screen name is the zone. A
 * verified reward gratifies the amount given at construction.
 */
public class AppLovinVideoAdManager {

    private static final String TAG = AppLovinVideoAdManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    private final double amount;
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<Double, String>> pendingCallbacks = new HashMap<>();
    private final Map<AdConfig, AppLovinIncentivizedInterstitial> loadedAds = new HashMap<>();

    public AppLovinVideoAdManager(AdNetworkInfo adNetworkInfo, double amount) {
        this.adNetworkInfo = adNetworkInfo;
        this.amount = amount;
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> responseHolder, Context context) {
        Logger.d(TAG + " Fetching video for zone " + adConfig.screenName);
        // The interstitial is created before the preload so the listener can store the same object
        // that was loaded.
        final AppLovinIncentivizedInterstitial incentivizedInterstitial =
                AppLovinIncentivizedInterstitial.create(adConfig.screenName, AppLovinSdk.getInstance(context));
        // The callbacks are recorded before the preload starts, so even an answer delivered right
        // away finds its entry.
        pendingCallbacks.put(adConfig, responseHolder);
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (answerDue(adConfig, responseHolder)) {
                    loadedAds.put(adConfig, incentivizedInterstitial);
                    responseHolder.onSuccess(0D);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (answerDue(adConfig, responseHolder)) {
                    responseHolder.onFailure("Ad Load Failed. Error code: " + errorCode);
                }
            }
        });
    }

    public void showAd(final AdConfig adConfig, Callbacks.WithOnlyFailure<String> responseHolder, Context context) {
        AppLovinIncentivizedInterstitial incentivizedInterstitial = loadedAds.remove(adConfig);
        if (incentivizedInterstitial == null) {
            Logger.d(TAG + " No Ad Available ! Play ad Failed");
            responseHolder.onFailure("No Ad Available ! Play ad Failed");
            return;
        }
        // The first listener credits the amount fixed at construction to the AdConfig captured
        // here, not an amount taken from the ad.
        incentivizedInterstitial.show(context,
                ad -> AdManager.getInstance().adGratified(adConfig, amount, adNetworkInfo),
                (ad, percentViewed, fullyWatched) -> {
                    // A partial view, for example percentViewed 60 with fullyWatched false,
                    // reports no completion, while any gratification from the reward listener
                    // still stands.
                    if (fullyWatched) {
                        AdManager.getInstance().adCompleted(adConfig, adNetworkInfo);
                    }
                },
                new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
                    }
                });
    }

    public boolean checkAdAvailable(AdConfig adConfig) {
        return loadedAds.containsKey(adConfig);
    }

    /**
     * The answers to all pending fetches are dropped when they come.
     */
    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timed out.");
        pendingCallbacks.clear();
    }

    /**
     * True once per fetch, unless caching timed out or a newer fetch for the AdConfig replaced it.
     */
    private boolean answerDue(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> responseHolder) {
        // For example, fetches A then B for one config leave B in the map; A's answer fails the
        // removal and is dropped, while B's succeeds once.
        if (pendingCallbacks.remove(adConfig, responseHolder)) {
            return true;
        }
        Logger.d(TAG + " Late answer dropped.");
        return false;
    }
}
