/*
 * FyberNetwork implements AdNetwork for rewarded video only. initNetwork must succeed first: it
 * needs an Activity context, the Fyber classes and non-null custom data. cacheAd asks
 * VideoRequester for an Intent and stores it in the static map shared with FyberActivity. showAd
 * starts FyberActivity with the config and network info as extras. Each request is matched against
 * the requests map, so answers after a timeout or a newer request are ignored. Banners are
 * refused, and several members return fixed values.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fyber.ads.VideoRequester;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for Fyber rewarded video. A cached video is the Intent Fyber answers, kept per ad config
 * until FyberActivity, which showAd starts, plays it and clears it.
 */
public class FyberNetwork implements AdNetwork {

    private static final String TAG = FyberNetwork.class.getName();
    /**
     * Static and reached only through the synchronized static accessors, so FyberActivity and
     * every instance see the same intents.
     */
    private static final Map<AdConfig, Intent> intents = new HashMap<>();
    /**
     * Holds the live request object per config; an answer counts only while its own object is
     * still mapped.
     */
    private final Map<AdConfig, VideoRequester.Callback> requests = new HashMap<>();
    private AdNetworkInfo adNetworkInfo;
    private Context context;
    private boolean isInitialized = false;

    public static synchronized Intent getIntent(AdConfig adConfig) {
        return intents.get(adConfig);
    }

    /**
     * A null intent removes the entry, which is how a played video is cleared.
     */
    public static synchronized void setIntent(Intent intent, AdConfig adConfig) {
        if (intent == null) {
            intents.remove(adConfig);
        } else {
            intents.put(adConfig, intent);
        }
    }

    @Override
    public boolean isInitialised() {
        return isInitialized;
    }

    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
        Logger.i(TAG + " Init network called !");
        // Locks on the class, so concurrent init calls are serialised and a second call sees the
        // flag set by the first.
        synchronized (FyberNetwork.class) {
            if (isInitialized) {
                Logger.i(TAG + " Network already initialized !");
                return;
            }
            // FyberActivity is started from this context, so it must be an Activity.
            if (!(context instanceof Activity)) {
                Logger.i(TAG + " Activity context needed !");
                return;
            }
            // Any failed check leaves isInitialized false, so a later call may try again.
            if (!sdkEnabled()) {
                Logger.i(TAG + " Init Configurations Error !");
                return;
            }
            if (extrasAreValid(adNetworkInfo)) {
                this.context = context;
                this.adNetworkInfo = adNetworkInfo;
                Logger.i(TAG + " Network initialized !");
                isInitialized = true;
            } else {
                Logger.i(TAG + " Init Configurations Error !");
            }
        }
    }

    private boolean sdkEnabled() {
        try {
            // Loads the class by name; any Throwable, such as a missing class or linkage error,
            // counts as the library being absent.
            Class.forName("com.fyber.ads.VideoRequester");
            return true;
        } catch (Throwable exception) {
            Logger.e(TAG + " SDK not found");
            return false;
        }
    }

    private boolean extrasAreValid(AdNetworkInfo adNetworkInfo) {
        // Only checks that custom data exists; its content is not examined.
        return adNetworkInfo != null && adNetworkInfo.getCustomData() != null;
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    @Override
    public void cacheAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callback) {
        Logger.i(TAG + " Cache Ad Called");
        // An answer is taken only while its request is still the pending one for this config:
        // a timeout or a newer request for the config drops it.
        VideoRequester.Callback request = new VideoRequester.Callback() {
            @Override
            public void onAdAvailable(Intent intent) {
                // Compares with this callback object itself, so an answer is ignored if
                // notifyCachingTimeout removed the entry or a newer cacheAd replaced it.
                if (!requests.remove(adConfig, this)) {
                    Logger.i(TAG + " Late answer dropped");
                    return;
                }
                setIntent(intent, adConfig);
                callback.onSuccess(0.0);
            }
        };
        try {
            // Registered before the request starts, so an answer delivered during request() still
            // finds its entry.
            requests.put(adConfig, request);
            VideoRequester.request(context, request);
        } catch (Throwable t) {
            // Removes whatever is mapped for the config so that a failed request leaves nothing
            // pending.
            requests.remove(adConfig);
            Logger.printStackTrace(TAG + " Cache Ad Failed ", t);
            callback.onFailure("Ad Caching Failed");
        }
    }

    @Override
    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback) {
        Logger.i(TAG + " Play Ad Called");
        // The availability check reads the shared map, so an intent already played and cleared by
        // FyberActivity counts as unavailable.
        if (getIntent(adConfig) == null) {
            Logger.i(TAG + " Rewarded Ad is currently not available!!");
            callback.onFailure("Ad Not Available !");
            return;
        }
        // FyberActivity reads these two extras, plays the kept intent and reports to AdManager.
        Intent intent = new Intent(context, FyberActivity.class);
        // Both objects travel as Intent extras, so AdConfig and AdNetworkInfo must be storable as
        // extras.
        intent.putExtra("adRequestInfo", adConfig);
        intent.putExtra("network", adNetworkInfo);
        // context is the Activity kept by initNetwork, so showAd assumes initialisation succeeded.
        context.startActivity(intent);
    }

    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Gives the same answer showAd uses to decide; success carries no campaign.
        if (getIntent(adConfig) != null) {
            callback.onSuccess(null);
        } else {
            callback.onFailure("Ad not available");
        }
    }

    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Always fails, since only rewarded video is served.
        callback.onFailure("Invalid Network !");
    }

    @Override
    public void destroyBannerAd(AdConfig adConfig) {
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {
        Logger.i(TAG + " Time Out In Fetching Ad");
        // Later answers for this config find no entry and are dropped; an intent already stored
        // stays available.
        requests.remove(adConfig);
    }

    /**
     * No amount is configured, so every config earns 0.
     */
    @Override
    public double getAdVC(AdConfig adConfig) {
        return 0D;
    }

    /**
     * Only rewarded video is served.
     */
    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Both must hold, so a rewarded interstitial or a non-rewarded video is rejected.
        return AdFormat.VIDEO == adConfig.adFormat && adConfig.isRewarded;
    }

    @Override
    public void adClosed(AdConfig adConfig) {
    }

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
    }

    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean checkForDownloadedCampaign) {
        // Always true: no campaign is checked, whatever checkForDownloadedCampaign says.
        return true;
    }
}
