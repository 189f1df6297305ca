/*
 * loadBanner records the callbacks as pending, creates a Flurry banner bound to the unit's
 * container and fetches it. When a fetch answers while still pending, any older banner for the
 * config is destroyed first. The new one is then displayed, kept, and success is reported with no
 * campaign. Failures reach the callbacks only while pending, and notifyCachingTimeout clears all
 * pending loads.
 */
package com.tellalin.thirdparty.Flurry;

import android.content.Context;

import com.flurry.android.FlurryAdBanner;
import com.flurry.android.FlurryAdBannerListener;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches Flurry banners into their BannerUnit's container, one per AdConfig, with the config's
 * screen name as the ad space.
 */
public class FlurryBannerManager {
    private static final String TAG = FlurryBannerManager.class.getName();
    // Fetches still waiting for their answer; a caching timeout empties it, so late answers are dropped.
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String>> pendingLoads = new HashMap<>();
    private final Map<AdConfig, FlurryAdBanner> banners = new HashMap<>();

    /**
     * The network info is not used; nothing is set up at construction.
     */
    public FlurryBannerManager(AdNetworkInfo adNetworkInfo) {
    }

    public void loadBanner(final AdConfig adConfig, BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks, Context context) {
        Logger.d(TAG + " Load banner called for " + adConfig);
        pendingLoads.put(adConfig, callbacks);
        // The container is given at construction, so displayAd later draws into it without another
        // addView.
        FlurryAdBanner banner = new FlurryAdBanner(context, bannerUnit.getContainer(), adConfig.screenName);
        banner.setListener(new FlurryAdBannerListener() {
            @Override
            public void onFetched(FlurryAdBanner ad) {
                // Fails when a timeout cleared the map or a newer load replaced these callbacks;
                // the fetched banner is then neither displayed nor kept.
                if (!pendingLoads.remove(adConfig, callbacks)) {
                    Logger.d(TAG + " Banner fetched after caching timeout, dropped");
                    return;
                }
                // Destroys the banner shown before for this config before displaying the new one.
                destroyBanner(adConfig);
                ad.displayAd();
                banners.put(adConfig, ad);
                callbacks.onSuccess(null);
            }

            @Override
            public void onError(FlurryAdBanner ad, String error) {
                Logger.e(TAG + " Banner fetch failed: " + error);
                if (pendingLoads.remove(adConfig, callbacks)) {
                    callbacks.onFailure(error);
                }
            }
        });
        // The listener is set before fetchAd, so no answer can arrive without it.
        banner.fetchAd();
    }

    public void destroyBanner(AdConfig adConfig) {
        FlurryAdBanner banner = banners.remove(adConfig);
        if (banner != null) {
            banner.destroy();
        }
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout, pending banner loads dropped");
        pendingLoads.clear();
    }
}
