/*
 * Each loadBanner creates a new AdView, records its callbacks as pending and starts the load; the
 * listener decides whether the answer still counts. A success only counts while its own callbacks
 * are still pending for the config. It then replaces any banner already shown for that config,
 * adds the view to the container and reports success with no campaign. notifyCachingTimeout clears
 * every pending load, and destroy(activity) tears down the banners created with that activity.
 */
package com.tellalin.thirdparty.Facebook;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads Facebook banners into their BannerUnit's container, one per AdConfig, with the config's
 * screen name as the placement id.
 */
public class FacebookBannerManager {
    private static final String TAG = FacebookBannerManager.class.getName();
    // Loads still waiting for their answer; a caching timeout empties it, so late answers are dropped.
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String>> pendingLoads = new HashMap<>();
    private final Map<AdConfig, AdView> banners = new HashMap<>();

    public FacebookBannerManager(AdNetworkInfo adNetworkInfo, String testDeviceId) {
        if (testDeviceId != null) {
            AdSettings.addTestDevice(testDeviceId);
        }
    }

    public void loadBanner(final AdConfig adConfig, Context context, final BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks) {
        Logger.d(TAG + " Load banner called for " + adConfig);
        // put replaces any earlier callbacks for the same config, so only the newest load's answer
        // can be delivered.
        pendingLoads.put(adConfig, callbacks);
        final AdView adView = new AdView(context, adConfig.screenName);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // remove(key, value) succeeds only if these exact callbacks are still mapped, so a
                // timeout or a newer load for the config makes it false.
                if (!pendingLoads.remove(adConfig, callbacks)) {
                    Logger.d(TAG + " Banner loaded after caching timeout, dropped");
                    // A dropped banner was never added to a container, so it only needs
                    // destroying.
                    adView.destroy();
                    return;
                }
                // Removes the previous banner for this config first, so the container holds at
                // most one banner per config.
                destroyBanner(adConfig);
                bannerUnit.getContainer().addView(adView);
                banners.put(adConfig, adView);
                callbacks.onSuccess(null);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e(TAG + " Banner load failed: " + adError.getErrorMessage());
                // A failure is reported only while the load is still pending; otherwise it is only
                // logged.
                if (pendingLoads.remove(adConfig, callbacks)) {
                    callbacks.onFailure(adError.getErrorMessage());
                }
            }
        });
        adView.loadAd();
    }

    public void destroyBanner(AdConfig adConfig) {
        AdView adView = banners.remove(adConfig);
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView.destroy();
        }
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout, pending banner loads dropped");
        pendingLoads.clear();
    }

    public void destroy(Activity activity) {
        // Iterates over a copy of the keys because destroyBanner removes entries from banners
        // while the loop runs.
        for (AdConfig adConfig : new ArrayList<>(banners.keySet())) {
            // Compares identity, so only banners whose AdView was built with this very activity as
            // context are destroyed.
            if (banners.get(adConfig).getContext() == activity) {
                destroyBanner(adConfig);
            }
        }
    }
}
