/*
 * fetchAd asks the shared AppLovin ad service for the next ad of the config's zone and, on
 * success, stores the AppLovinAd itself in loadedAds. showAd takes that ad out and wraps it in a
 * new interstitial dialog built for the given Context. Before rendering, it attaches a display
 * listener that reports display and hide to the AdManager.
 */
package com.tellalin.thirdparty.AppLovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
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
 * Loads and shows interstitials, one loaded ad per AdConfig; the screen name is the zone.
 */
public class AppLovinInterstitialManager {

    private static final String TAG = AppLovinInterstitialManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    private final Map<AdConfig, AppLovinAd> loadedAds = new HashMap<>();

    public AppLovinInterstitialManager(AdNetworkInfo adNetworkInfo) {
        this.adNetworkInfo = adNetworkInfo;
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> responseHolder, Context context) {
        Logger.d(TAG + " Fetching interstitial for zone " + adConfig.screenName);
        AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(adConfig.screenName, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A second successful fetch for the same AdConfig replaces the stored ad, and only
                // the newest one can be shown.
                loadedAds.put(adConfig, ad);
                responseHolder.onSuccess(0D);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                responseHolder.onFailure("Ad Load Failed. Error code: " + errorCode);
            }
        });
    }

    public void showAd(final AdConfig adConfig, Callbacks.WithOnlyFailure<String> responseHolder, Context context) {
        AppLovinAd ad = loadedAds.remove(adConfig);
        if (ad == null) {
            Logger.d(TAG + " No Ad Available ! Play ad Failed");
            responseHolder.onFailure("No Ad Available ! Play ad Failed");
            return;
        }
        // The dialog is created for each show, so its listener is bound to this call's AdConfig.
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            }
        });
        // The listener is set before showAndRender so that the display event of this ad is not
        // missed.
        dialog.showAndRender(ad);
    }

    /**
     * Returns true between a successful fetch and the next showAd for the same AdConfig.
     */
    public boolean checkAdAvailable(AdConfig adConfig, Context context) {
        return loadedAds.containsKey(adConfig);
    }
}
