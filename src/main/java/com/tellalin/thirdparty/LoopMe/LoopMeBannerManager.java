/*
 * loadBanner snapshots the current caching round, binds a new LoopMeBannerView to a LoopMe banner
 * and loads it. A success from the same round replaces the config's old banner, adds the view to
 * the container, shows the banner and keeps both. A success from a past round is destroyed
 * instead. notifyCachingTimeout only raises the round counter. pause, resume and destroy apply to
 * every kept banner.
 */
package com.tellalin.thirdparty.LoopMe;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.loopme.LoopMeBanner;
import com.loopme.LoopMeBannerView;
import com.loopme.LoopMeError;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads LoopMe banners into their BannerUnit's container and keeps each shown one for its
 * AdConfig. The banners pause, resume and are destroyed with the calling activity.
 */
public class LoopMeBannerManager {
    private static final String TAG = LoopMeBannerManager.class.getName();
    private final String appKey;
    private final Map<AdConfig, LoopMeBanner> banners = new HashMap<>();
    private final Map<AdConfig, LoopMeBannerView> bannerViews = new HashMap<>();
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String callingActivity;
    // Raised by each caching timeout: loads started before it are answered no more.
    private int cachingRound = 0;

    public LoopMeBannerManager(String appKey) {
        this.appKey = appKey;
    }

    public void setCallingActivity(String callingActivity) {
        this.callingActivity = callingActivity;
    }

    public String getCallingActivity() {
        return callingActivity;
    }

    public void loadBanner(final AdConfig adConfig, final BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callback, Context context) {
        Logger.d(TAG + " Load Banner called");
        // Captured at start so the listener can tell whether a timeout happened while loading.
        final int round = cachingRound;
        final LoopMeBannerView bannerView = new LoopMeBannerView(context);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        LoopMeBanner banner = LoopMeBanner.getInstance(appKey, (Activity) context);
        banner.bindView(bannerView);
        banner.setListener(new LoopMeBanner.Listener() {
            @Override
            public void onLoopMeBannerLoadSuccess(LoopMeBanner loopMeBanner) {
                // Example: a load starts at round 0, a timeout raises cachingRound to 1, then the
                // answer arrives; 0 != 1, so the banner is destroyed and no callback fires.
                if (round != cachingRound) {
                    Logger.d(TAG + " Banner loaded after caching timeout. Dropped.");
                    loopMeBanner.destroy();
                    return;
                }
                // Clears the config's previous banner and view before the new view is added.
                destroyBanner(adConfig);
                // The view fills the container's width and takes the height it needs.
                bannerUnit.getContainer().addView(bannerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loopMeBanner.show();
                banners.put(adConfig, loopMeBanner);
                bannerViews.put(adConfig, bannerView);
                callback.onSuccess(null);
            }

            @Override
            public void onLoopMeBannerLoadFail(LoopMeBanner loopMeBanner, LoopMeError error) {
                // A failed banner is destroyed whatever the round; the failure reaches the
                // callback only in the current round.
                loopMeBanner.destroy();
                if (round != cachingRound) {
                    return;
                }
                Logger.d(TAG + " Banner load failed: " + error.getMessage());
                callback.onFailure(error.getMessage());
            }
        });
        banner.load();
    }

    public void destroyBanner(AdConfig adConfig) {
        LoopMeBanner banner = banners.remove(adConfig);
        if (banner != null) {
            banner.destroy();
            // The view map is cleared together with the banner map, so each kept banner has its
            // view; the cast assumes the view is still attached.
            LoopMeBannerView bannerView = bannerViews.remove(adConfig);
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    public void notifyCachingTimeout() {
        Logger.d(TAG + " Caching timeout");
        cachingRound++;
    }

    /**
     * Acts on banners currently kept; loads still running are not paused.
     */
    public void pause() {
        for (LoopMeBanner banner : banners.values()) {
            banner.pause();
        }
    }

    public void resume() {
        for (LoopMeBanner banner : banners.values()) {
            banner.resume();
        }
    }

    public void destroy() {
        // Copies the keys into an array because destroyBanner removes entries from banners during
        // the loop.
        for (AdConfig adConfig : banners.keySet().toArray(new AdConfig[0])) {
            destroyBanner(adConfig);
        }
    }
}
