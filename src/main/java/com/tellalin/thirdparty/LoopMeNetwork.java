/*
 * Adapts the LoopMe SDK to the AdNetwork contract. initNetwork checks that the LoopMe classes can
 * be loaded, that it was given an Activity context and that custom data holds an app key; only
 * then does it build a banner manager and an interstitial manager and mark the network
 * initialised. Interstitial caching, showing and availability checks go to the interstitial
 * manager, while banner loading, destruction and timeouts go to the banner manager. The instance
 * also listens to the application's activity lifecycle, keeping the most recently resumed activity
 * as its context and pausing, resuming or destroying banners for the activity they were loaded
 * from.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.LoopMe.LoopMeBannerManager;
import com.tellalin.thirdparty.LoopMe.LoopMeInterstitialManager;

public class LoopMeNetwork implements AdNetwork, Application.ActivityLifecycleCallbacks {
    /**
     * TAG prefixes each log message; APP_KEY is the custom-data key that holds the LoopMe app key.
     */
    private static final String TAG = LoopMeNetwork.class.getName(), APP_KEY = "AppKey";
    private Context context = null;
    private boolean isInitialized = false;
    private AdNetworkInfo adNetworkInfo = null;
    /**
     * Both managers stay null until an init succeeds, so callers must see isInitialised() return
     * true before using the ad methods below.
     */
    private LoopMeInterstitialManager interstitialManager;
    private LoopMeBannerManager bannerManager;

    public LoopMeNetwork() {
    }

    @Override
    public void initNetwork(final Context context, final AdNetworkInfo adNetworkInfo) {
        Logger.d(TAG + " init network called!!");
        // Locks on the class object rather than the instance, so init calls on separate instances
        // are serialised too.
        synchronized (LoopMeNetwork.class) {
            if (isInitialized) {
                Logger.d(TAG + " init network already initialized !");
                return;
            }
            if (!sdkEnabled()) {
                Logger.d(TAG + " Init Error!");
                return;
            }
            // An Activity is required here because getApplication() below is only reachable
            // through it.
            if (!(context instanceof Activity)) {
                Logger.d(TAG + " Init Configurations Error . Needs Activity context");
                return;
            }
            this.context = context;
            this.adNetworkInfo = adNetworkInfo;
            // Unregistered first, so an init called again after one without an app key registers
            // only once.
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
            if (extrasAreValid()) {
                String app_key = this.adNetworkInfo.getCustomData().get(APP_KEY);
                // With Tellalin debugging enabled, the configured key is replaced by a fixed test key
                // for banners.
                app_key = (TellalinAds.Debugging.isEnabled()) ? "test_mpu" : app_key;
                bannerManager = new LoopMeBannerManager(app_key);
                interstitialManager = new LoopMeInterstitialManager(adNetworkInfo, context);
                // Set only with both managers made, so a later init with an app key can still
                // initialise.
                isInitialized = true;
            } else {
                Logger.d(TAG + " Init Configurations Error.");
            }
        }
    }

    /**
     * Looks up both LoopMe classes by name. Catching Throwable means a missing SDK class yields
     * false instead of crashing init.
     */
    private boolean sdkEnabled() {
        try {
            Class.forName("com.loopme.LoopMeInterstitial");
            Class.forName("com.loopme.LoopMeBanner");
            return true;
        } catch (Throwable e) {
            Logger.e(TAG + " SDK not found");
            return false;
        }
    }

    /**
     * Checks only that the key is present. A key mapped to an empty or null value still passes.
     */
    private boolean extrasAreValid() {
        if (adNetworkInfo == null || adNetworkInfo.getCustomData() == null) {
            return false;
        }
        if (!adNetworkInfo.getCustomData().containsKey(APP_KEY)) {
            return false;
        }
        return true;
    }

    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> callback) {
        // Only interstitials are cached here, because banners load through loadBannerAd. The app
        // key is read on each call, and with debugging on it is swapped for a fixed interstitial
        // test key.
        if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            String app_key = adNetworkInfo.getCustomData().get(APP_KEY);
            app_key = (TellalinAds.Debugging.isEnabled()) ? "test_interstitial_l" : app_key;
            interstitialManager.fetchAd(adConfig, callback, app_key);
        } else {
            callback.onFailure("Invalid Ad Format. Ad Not Available.");
        }
    }

    @Override
    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback) {
        if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            interstitialManager.showAd(adConfig, callback);
        } else {
            callback.onFailure("Invalid Ad Format. Ad Not Available.");
        }
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Banners are reported as supported even though cacheAd and showAd reject them, since
        // banners are served only through loadBannerAd.
        if (AdFormat.INTERSTITIAL == adConfig.adFormat || AdFormat.BANNER == adConfig.adFormat) {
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

    /**
     * Success carries a null campaign, so the callback learns only whether an interstitial is
     * ready.
     */
    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            if (interstitialManager.isInterstitialAvailable(adConfig)) {
                callback.onSuccess(null);
            } else {
                callback.onFailure("Ad Not Available.");
            }
        } else {
            callback.onFailure("Invalid Ad Format. Ad Not Available.");
        }
    }

    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // context may since have been replaced by the last resumed activity. Its class name is
        // recorded so that later lifecycle callbacks can tell which activity owns the banner.
        if (context instanceof Activity) {
            bannerManager.setCallingActivity(((Activity) context).getClass().getName());
            bannerManager.loadBanner(adConfig, bannerUnit, callback, context);
        } else {
            callback.onFailure("Activity Needed.");
        }
    }

    @Override
    public void adClosed(AdConfig adConfig) {

    }


    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

    }

    /**
     * No campaign check is done for this network; every config is accepted.
     */
    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean isInMemory) {
        return true;
    }

    @Override
    public double getAdVC(AdConfig adConfig) {
        return 0.0;
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    @Override
    public void destroyBannerAd(AdConfig adConfig) {
        bannerManager.destroyBanner(adConfig);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Banners load on the activity resumed last, not on one that may since be destroyed.
        context = activity;
        // bannerManager stays null when the network was initialised without an app key
        if (bannerManager != null && activity.getClass().getName().equals(bannerManager.getCallingActivity())) {
            bannerManager.resume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Matching is by class name, so any instance of the recorded activity class pauses the
        // banner, not only the one that loaded it.
        if (bannerManager != null && activity.getClass().getName().equals(bannerManager.getCallingActivity())) {
            bannerManager.pause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Releases banner resources when the owning activity class is destroyed. As with pause,
        // any instance of that class matches.
        if (bannerManager != null && activity.getClass().getName().equals(bannerManager.getCallingActivity())) {
            bannerManager.destroy();
        }
    }

    @Override
    public void notifyCachingTimeout(AdConfig mAdConfig) {
        // Banner timeouts reach the banner manager; other formats are ignored.
        if (AdFormat.INTERSTITIAL == mAdConfig.adFormat) {
            interstitialManager.notifyCachingTimeout();
        } else if (AdFormat.BANNER == mAdConfig.adFormat) {
            bannerManager.notifyCachingTimeout();
        }
    }
}
