/*
 * Adapts the Leadbolt AppTracker SDK to the AdNetwork interface for non-rewarded video and
 * non-rewarded interstitial ads. initNetwork starts an auto-caching session with the "ApiKey"
 * custom data and installs one AdListener for all SDK events. cacheAd, showAd and
 * checkAdAvailability first pin the network to a single AdConfig: the first call stores a clone,
 * and calls with any unequal config fail until the pin is cleared by a close, a load failure, a
 * caching timeout or a failed show. A cache request that cannot be answered at once is answered
 * later, exactly once, by the listener or by notifyCachingTimeout, with isTimedOut marking whether
 * a reply is still owed.
 */
package com.tellalin.thirdparty;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class LeadboltNetwork implements AdNetwork {

    private static final String TAG = LeadboltNetwork.class.getName();
    private AdNetworkInfo adNetworkInfo;
    private boolean isInitialized = false;
    /**
     * True means no cache reply is owed; cacheAd sets it false only while waiting on
     * loadModuleToCache.
     */
    private boolean isTimedOut = true;
    private AdConfig adConfig;
    private Context context;
    private AdListener listener;
    /**
     * Callback of the pending cache request, answered later by onModuleCached or onModuleFailed.
     */
    private Callbacks.WithSuccessAndFailure<Double, String> callback;


    @Override
    public void initNetwork(Context context, AdNetworkInfo ninfo) {
        Logger.i(TAG + " Init network called!!");
        synchronized (LeadboltNetwork.class) {
            if (isInitialized) {
                Logger.i(TAG + " Network already initialized !");
                return;
            }
            // Unlike initialisation failures after it, a missing SDK leaves adNetworkInfo and
            // context unset.
            if (!sdkEnabled())
                return;
            this.adNetworkInfo = ninfo;
            this.context = context;
            if (adNetworkInfo != null && adNetworkInfo.getCustomData()
                    != null && adNetworkInfo.getCustomData().containsKey("ApiKey")) {
                String apiKey = adNetworkInfo.getCustomData().get("ApiKey");
                try {
                    // ENABLE_AUTO_CACHE lets the SDK cache ads by itself, which is why
                    // onModuleCached can arrive with no request pending.
                    AppTracker.startSession(context, apiKey, AppTracker.ENABLE_AUTO_CACHE);
                    listener = new AdListener();
                    AppTracker.setModuleListener(listener);
                    Logger.i(TAG + " Network initialized !");
                    isInitialized = true;
                } catch (Throwable exception) {
                    Logger.printStackTrace(TAG + " SDK Init error or SDK error", exception);
                }
            } else {
                Logger.i(TAG + " Init Configurations Error !");
            }
        }
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    private boolean sdkEnabled() {
        try {
            Class.forName("com.apptracker.android.track.AppTracker");
            return true;
        } catch (Throwable exception) {
            Logger.e(TAG + " SDK not found");
            return false;
        }
    }

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void cacheAd(AdConfig config, Callbacks.WithSuccessAndFailure<Double, String> callback) {

        Logger.i(TAG + " cache Ad called !");
        try {
            // Pins the network to one config: the first call stores a clone, and equal configs
            // pass afterwards.
            if (adConfig == null || config.equals(adConfig)) {
                if (adConfig == null) {
                    adConfig = config.clone();
                }
            } else {
                callback.onFailure("Fetch Ad Failed. Wrong AdConfig.");
                return;
            }
            // Interstitials use the "inapp" module type; every other format uses "video".
            String type = "video";
            if (AdFormat.INTERSTITIAL == config.adFormat) {
                type = "inapp";
            }
            // Before a successful init the listener is null, so this throws and the catch reports
            // failure.
            listener.setAdConfig(config);
            if (AppTracker.isAdReady(type)) {
                // Already cached, so the callback is answered now and isTimedOut stays true,
                // leaving no reply owed to the listener.
                callback.onSuccess(0d);
            } else {
                this.callback = callback;
                // Marks a reply as owed; the first of onModuleCached, onModuleFailed or
                // notifyCachingTimeout sets it back to true.
                isTimedOut = false;
                AppTracker.loadModuleToCache(context, type);
            }
        } catch (Throwable t) {
            adConfig = null;
            isTimedOut = true;
            Logger.printStackTrace(TAG + t.getMessage(), t);
            callback.onFailure("Cache ad Failed");
        }
    }

    @Override
    public void showAd(AdConfig config, Callbacks.WithOnlyFailure<String> failureCallback) {
        Logger.i(TAG + " Show ad called !");

        try {
            if (adConfig == null || config.equals(adConfig)) {
                if (adConfig == null) {
                    adConfig = config.clone();
                }
            } else {
                failureCallback.onFailure("Fetch ad Failed. Wrong AdConfig.");
                return;
            }
            String type = "video";
            if (AdFormat.INTERSTITIAL == config.adFormat) {
                type = "inapp";
            }
            if (AppTracker.isAdReady(type)) {
                AppTracker.loadModule(context, type);
            } else {
                Logger.i(TAG + " No ad is currently available !");
                requestFailed("Show ad failed", failureCallback);
            }

        } catch (Throwable t) {
            requestFailed("Show ad failed", failureCallback);
        }
    }

    /**
     * Pins the config as cacheAd does, then answers from AppTracker.isAdReady with a null
     * campaign; the trailing failure is reached only after an exception.
     */
    public void checkAdAvailability(AdConfig config, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        try {
            if (adConfig == null || config.equals(adConfig)) {
                if (adConfig == null) {
                    adConfig = config.clone();
                }
            } else {
                callback.onFailure("Fetch ad Failed. Wrong AdConfig.");
                return;
            }
            String type = "video";
            if (AdFormat.INTERSTITIAL == config.adFormat) {
                type = "inapp";
            }
            if (AppTracker.isAdReady(type)) {
                callback.onSuccess(null);
                return;
            } else {
                Logger.i(TAG + " No ad is currently available !");
                callback.onFailure("No ad is currently available !");
                return;
            }

        } catch (Throwable t) {
            Logger.printStackTrace(TAG + " Failed to find availability", t);
        }
        callback.onFailure("No ad is currently available !");
    }

    @Override
    public void loadBannerAd(AdConfig config, BannerUnit adInstance, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        callback.onFailure("Invalid Network !");
    }


    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {
        isTimedOut = true;
        Logger.i(TAG + " Time Out In Fetching Ad");
        this.adConfig = null;
    }

    @Override
    public double getAdVC(AdConfig config) {
        return 0;
    }

    @Override
    public void adClosed(AdConfig config) {

    }


    @Override
    public boolean supportsAdConfig(AdConfig config) {
        if (AdFormat.BRANDING == config.adFormat)
            return false;
        if (AdFormat.INTERSTITIAL == config.adFormat && config.isRewarded)
            return false;

        if (AdFormat.VIDEO == config.adFormat && config.isRewarded)
            return false;


        return AdFormat.BANNER != config.adFormat;
    }

    @Override
    public boolean isInitialised() {
        return isInitialized;
    }

    /**
     * Clears the pin as well, so a failed show lets the next request use any config.
     */
    private void requestFailed(String reason, Callbacks.WithOnlyFailure<String> failureCallback) {
        adConfig = null;
        failureCallback.onFailure(reason);
    }

    private class AdListener implements AppModuleListener {
        /**
         * Config of the latest cacheAd, used for display and close events; showAd does not change
         * it.
         */
        private AdConfig config;

        void setAdConfig(AdConfig config) {
            this.config = config;
        }


        @Override
        public void onModuleCached(String s) {
            Logger.i(TAG + " Ad Received");
            // isTimedOut also means "already answered" or "nothing asked yet", as when auto cache
            // caches before any cacheAd. Whichever comes first of cached, failed or timeout answers
            // the stored callback, and the others are ignored.
            if (!isTimedOut) {
                isTimedOut = true;
                callback.onSuccess(0d);
            }
        }

        @Override
        public void onModuleLoaded(String s) {
            Logger.i(TAG + " Ad Displayed");
            AdManager.getInstance().adDisplayed(config, adNetworkInfo);
        }

        @Override
        public void onModuleClicked(String s) {

        }

        @Override
        public void onModuleClosed(String s, boolean video) {
            Logger.i(TAG + " Ad Closed " + s);
            // The SDK's video flag selects the event: a video close reports completion, any other
            // close reports a close.
            if (video)
                AdManager.getInstance().adCompleted(config, adNetworkInfo);
            else
                AdManager.getInstance().adClosed(config, adNetworkInfo);
            // Clears the pin so the next cache may use another config.
            adConfig = null;

        }


        @Override
        public void onModuleFailed(String s, String errString, boolean video) {
            Logger.i(TAG + " Ad Load Failed " + errString);
            // Answered only while a cache reply is owed; the pin is cleared only in that case.
            if (!isTimedOut) {
                isTimedOut = true;
                callback.onFailure("Ad load failed " + errString);
                adConfig = null;
            }
        }
    }

    @Override
    public void destroyBannerAd(AdConfig config) {

    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

    }
    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean fromTellalinServer) {
        // Every campaign is accepted.
        return true;
    }


}
