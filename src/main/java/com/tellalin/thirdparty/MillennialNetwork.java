/*
 * Adapts the Millennial Media SDK to the AdNetwork contract. initNetwork checks for an Activity
 * context and the SDK classes, then posts a task to the UI thread that initialises MMSDK, creates
 * the interstitial and banner managers and sets isInitialized. Because that step runs later,
 * isInitialised() can still be false just after initNetwork returns. Every ad request first
 * resolves a placement id from a per-screen JSON mapping in custom data, falling back to the
 * screen name, and passes it to the matching manager.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.millennialmedia.MMSDK;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.Millennial.MillennialBannerManager;
import com.tellalin.thirdparty.Millennial.MillennialInterstitialManager;

import org.json.JSONObject;

public class MillennialNetwork implements AdNetwork {
    private static final String TAG = MillennialNetwork.class.getName();
    private AdNetworkInfo adNetworkInfo = null;
    private Context context = null;
    /**
     * Volatile because the flag is written on the UI thread but read from whatever thread calls
     * the network.
     */
    private volatile boolean isInitialized = false;
    private MillennialInterstitialManager interstitialManager;
    private MillennialBannerManager bannerManager;


    public MillennialNetwork() {
    }

    @Override
    public void initNetwork(final Context context, final AdNetworkInfo adNetworkInfo) {
        // Assigned before the lock and before any check, so even a repeated or rejected init
        // replaces the stored info.
        this.adNetworkInfo = adNetworkInfo;
        synchronized (MillennialNetwork.class) {
            if (isInitialized) {
                Logger.d(TAG + " Network already initialized !");
                return;
            }
            if (!(context instanceof Activity)) {
                Logger.d(TAG + " Init Configurations Error. Needs Activity context");
                return;
            }
            this.context = context;
            if (!sdkEnabled()) {
                Logger.d(TAG + " Init Configurations Error!");
                return;
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second init queued before this one ran finds the network initialised.
                    if (isInitialized) {
                        return;
                    }
                    try {
                        MMSDK.initialize(((Activity) context).getApplication());
                        interstitialManager = new MillennialInterstitialManager(MillennialNetwork.this.adNetworkInfo);
                        bannerManager = new MillennialBannerManager();
                        isInitialized = true;
                    } catch (Throwable t) {
                        Logger.d(TAG + " Init Configurations Error or SDK Error!");
                    }
                }
            });
        }
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }


    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> callback) {
        if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            interstitialManager.fetchAd(adConfig, callback, context, getPlacementId(adConfig));
        } else {
            callback.onFailure("Invalid Ad Format. Ad Not Available.");
        }
    }

    @Override
    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback) {
        Logger.d(TAG + " Play Ad Called");
        if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            interstitialManager.showAd(adConfig, callback, context, getPlacementId(adConfig));
        } else
            callback.onFailure("Invalid Ad Format. Ad Not Available.");
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Rewarded interstitials are excluded; only non-rewarded interstitials and banners are
        // accepted.
        if ((AdFormat.INTERSTITIAL == adConfig.adFormat && !adConfig.isRewarded) || AdFormat.BANNER == adConfig.adFormat) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInitialised() {
        return isInitialized;
    }

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void adClosed(AdConfig adConfig) {

    }


    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            // The availability check uses the same resolved placement id that caching used.
            if (interstitialManager.isInterstitialAvailable(adConfig, getPlacementId(adConfig))) {
                callback.onSuccess(null);
            } else {
                callback.onFailure("No Ad Available.");
            }
        } else {
            callback.onFailure("Invalid Ad Format. Ad Not Available.");
        }
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

    }

    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean isInMemory) {
        return true;
    }

    @Override
    public double getAdVC(AdConfig adConfig) {
        return 0.0;
    }

    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Unlike LoopMe, no Activity check is made; the placement id alone is passed to the banner
        // manager.
        bannerManager.loadBanner(adConfig, bannerUnit, callback, getPlacementId(adConfig));
    }

    @Override
    public void destroyBannerAd(AdConfig adConfig) {
        bannerManager.destroyBanner(adConfig);
    }

    @Override
    public void notifyCachingTimeout(AdConfig mAdConfig) {
        // Banner caching timeouts are not forwarded.
        if (AdFormat.INTERSTITIAL == mAdConfig.adFormat) {
            interstitialManager.notifyCachingTimeout();
        }
    }

    /**
     * screens_mapping_data is a JSON object keyed by screen name, whose values are JSON objects,
     * directly or as strings. For example, the entry "home" → {"non_incent":1,"network_screen":"
     * mm_home "} resolves to "mm_home".
     */
    private String getPlacementId(AdConfig adConfig) {
        String network_screen = "";
        if (adNetworkInfo.getCustomData().containsKey("screens_mapping_data")) {
            try {
                JSONObject object = new JSONObject(adNetworkInfo.getCustomData().get("screens_mapping_data"));
                String mapping_data = object.optString(adConfig.screenName);
                if (!TextUtils.isEmpty(mapping_data)) {
                    object = new JSONObject(mapping_data);
                    // With non_incent missing or not 1, the method returns the empty
                    // network_screen at once, skipping the screen-name fallback below.
                    if (object.optInt("non_incent") == 1) {
                        network_screen = object.optString("network_screen", "").trim();
                    } else {
                        Logger.d(TAG + " Failed." + "Requesting rewarded interstitial from facebook.");
                        return network_screen;
                    }
                }
            } catch (Exception e) {
                Logger.printStackTrace(TAG + " Invalid Mapping Json", e);
            }
        }
        // A missing mapping key, an absent screen entry or a blank network_screen all resolve to
        // adConfig.screenName.
        return (network_screen.length() == 0) ? adConfig.screenName : network_screen;
    }

    /**
     * Probes for the two Millennial classes by name, so a missing SDK returns false instead of
     * throwing.
     */
    private boolean sdkEnabled() {
        try {
            Class.forName("com.millennialmedia.MMSDK");
            Class.forName("com.millennialmedia.InterstitialAd");
            return true;
        } catch (Throwable e) {
            Logger.e(TAG + " SDK not found");
            return false;
        }
    }


}
