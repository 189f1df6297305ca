/*
 * loadBanner registers the callbacks in pendingLoads, then configures a new AerServBanner with an
 * event listener and calls show on it. On AD_LOADED the listener claims the pending entry; if the
 * entry is gone the banner is killed, and otherwise the config's old banner is destroyed and the
 * new one is attached and stored. On AD_FAILED the failure reaches the caller only if the entry
 * was still pending. The constructor takes the network info but keeps none of it.
 */
package com.tellalin.thirdparty.AerServ;

import android.content.Context;
import android.view.ViewGroup;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads AerServ banners into their BannerUnit's container, one per AdConfig, with the config's
 * screen name as the placement.
 */
public class AerServBannerManager
{
    private static final String TAG = AerServBannerManager.class.getName();
    // Loads still waiting for their answer; a caching timeout removes the config's entry, so its late
    // answer is dropped.
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String>> pendingLoads = new HashMap<>();
    private final Map<AdConfig, AerServBanner> banners = new HashMap<>();

    public AerServBannerManager(AdNetworkInfo adNetworkInfo)
    {
    }

    public void loadBanner(final AdConfig adConfig, final BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks, Context context)
    {
        Logger.d(TAG + " Load banner called for " + adConfig);
        pendingLoads.put(adConfig, callbacks);
        final AerServBanner banner = new AerServBanner(context);
        banner.configure(new AerServConfig(context, adConfig.screenName).setEventListener(new AerServEventListener()
        {
            @Override
            public void onAerServEvent(AerServEvent event)
            {
                if (AerServEvent.AD_LOADED == event)
                {
                    // remove(key, value) succeeds only for this call's own callbacks, so a later
                    // loadBanner for the same config, which overwrote the entry, makes this
                    // earlier answer count as stale.
                    if (!pendingLoads.remove(adConfig, callbacks))
                    {
                        Logger.d(TAG + " Banner loaded after caching timeout, dropped");
                        banner.kill();
                        return;
                    }
                    // The old banner is removed from its parent and killed before the new one is
                    // attached, so a successful reload swaps the config's banner instead of
                    // stacking a second one.
                    destroyBanner(adConfig);
                    bannerUnit.getContainer().addView(banner);
                    banners.put(adConfig, banner);
                    callbacks.onSuccess(null);
                }
                else if (AerServEvent.AD_FAILED == event)
                {
                    Logger.e(TAG + " Banner load failed");
                    if (pendingLoads.remove(adConfig, callbacks))
                    {
                        callbacks.onFailure("Banner Load Failed");
                    }
                }
            }
        })).show();
    }

    public void destroyBanner(AdConfig adConfig)
    {
        AerServBanner banner = banners.remove(adConfig);
        if (banner != null)
        {
            ((ViewGroup) banner.getParent()).removeView(banner);
            banner.kill();
        }
    }

    public void notifyCachingTimeout(AdConfig adConfig)
    {
        Logger.d(TAG + " Caching timeout, pending banner load dropped for " + adConfig);
        // Only this config's pending load is dropped; loads for other configs still answer.
        pendingLoads.remove(adConfig);
    }
}
