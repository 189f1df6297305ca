/*
 * loadBanner creates a Millennial inline ad for the placement in the unit's container and replaces
 * any banner kept for the config. It then requests content and reports success with no campaign.
 * destroyBanner removes and destroys the kept ad.
 */
package com.tellalin.thirdparty.Millennial;

import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests Millennial inline ads into their BannerUnit's container and keeps each for its AdConfig
 * until it is destroyed.
 */
public class MillennialBannerManager {
    private static final String TAG = MillennialBannerManager.class.getName();
    private final Map<AdConfig, InlineAd> banners = new HashMap<>();

    public MillennialBannerManager() {
    }

    public void loadBanner(final AdConfig adConfig, BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callback, String placementId) {
        Logger.d(TAG + " Load Banner called for placement " + placementId);
        InlineAd inlineAd;
        try {
            // If creation throws MMException, the failure is reported and the banner kept for this
            // config is left in place.
            inlineAd = InlineAd.createInstance(placementId, bannerUnit.getContainer());
        } catch (MMException e) {
            Logger.printStackTrace(TAG + " Unable to create banner", e);
            callback.onFailure(e.getMessage());
            return;
        }
        // Only after creation succeeds is the old banner destroyed and the new one kept at once,
        // before its request answers.
        destroyBanner(adConfig);
        banners.put(adConfig, inlineAd);
        inlineAd.setListener(new InlineAd.InlineListener() {
            @Override
            public void onRequestSucceeded(InlineAd ad) {
                // Only success is forwarded to the callback.
                callback.onSuccess(null);
            }
        });
        inlineAd.request();
    }

    public void destroyBanner(AdConfig adConfig) {
        InlineAd inlineAd = banners.remove(adConfig);
        if (inlineAd != null) {
            inlineAd.destroy();
        }
    }
}
