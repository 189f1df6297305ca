/*
 * Adapts the IronSource mediation SDK to the AdNetwork interface for rewarded video and
 * non-rewarded interstitial ads. initNetwork must run first, with an Activity: it reads the app
 * key and reward amount from the network's custom data, starts the SDK, attaches the two listeners
 * and registers for lifecycle events so the SDK is paused and resumed with that Activity. cacheAd,
 * showAd and checkAdAvailability only ask the SDK whether an ad is ready and pin each format to
 * one screen name. The listeners then report display, completion, reward and close to AdManager,
 * using the config saved by the last cache or show call, and release the screen pin.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class IronSourceNetwork implements AdNetwork, Application.ActivityLifecycleCallbacks {

    private static final String TAG = IronSourceNetwork.class.getName();
    private static final String APP_KEY = "appKey";
    /**
     * Saved at init and passed with every AdManager event so the events are attributed to this
     * network.
     */
    private AdNetworkInfo adNetworkInfo;
    /**
     * Config of the rewarded video most recently cached or shown; the rewarded listener reports
     * every event against it.
     */
    private AdConfig adConfig;
    /**
     * Interstitial counterpart of adConfig, used by the interstitial listener.
     */
    private AdConfig adConfigInterstitial;
    /**
     * Class name of the init Activity, compared in onActivityPaused to decide whether to pause the
     * SDK.
     */
    private String activityClassName = null;
    /**
     * Reward value from the "amount" custom data entry; it stays 0.0 when the entry is absent or
     * cannot be parsed.
     */
    private double rewardAmount;
    private Context context = null;
    private boolean isInitialized = false;
    /**
     * Screen name holding the rewarded video slot; empty means no screen holds it, so any screen
     * may cache or show.
     */
    private String currentScreen = "";
    /**
     * Same screen pin for interstitials, kept apart so the two formats never block each other.
     */
    private String currentInterstitialScreen = "";


    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
        // Locks on the class rather than the instance, so initialisations of separate instances
        // cannot run at the same time either.
        synchronized (IronSourceNetwork.class) {
            if (isInitialized) {
                Logger.i(TAG + " init network already initialized !");
                return;
            }
            // IronSource.init and lifecycle registration both need an Activity, so an application
            // context is turned away and isInitialized stays false.
            if (!(context instanceof Activity)) {
                Logger.i(TAG + " Init Configurations Error. Needs Activity context");
                return;
            }
            this.context = context;
            this.adNetworkInfo = adNetworkInfo;

            // A missing SDK is only logged here and execution continues into the steps below.
            if (!sdkEnabled()) {
                Logger.i(TAG + " Init Configurations Error");
            }
            activityClassName = context.getClass().getName();
            // Unregistered first, so an init called again after a failed one registers only once.
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
            // Without an app key the lifecycle callbacks stay registered but the SDK is never
            // started and isInitialized stays false.
            if (this.adNetworkInfo != null && this.adNetworkInfo.getCustomData() != null
                    && this.adNetworkInfo.getCustomData().containsKey(APP_KEY)) {
                String key = this.adNetworkInfo.getCustomData().get(APP_KEY);
                if (this.adNetworkInfo.getCustomData().containsKey("amount")) {
                    try {
                        rewardAmount = Double.parseDouble(this.adNetworkInfo.getCustomData().get("amount"));
                    } catch (Throwable e) {
                        Logger.printStackTrace(TAG + " Could not parse amount", e);
                    }
                }
                // The user id from AdManager is preferred; when it is null or empty, the device's
                // advertiser id is used instead.
                String userId = AdManager.getInstance().getThirdPartyUserId();
                try {
                    IronSource.setUserId(TextUtils.isEmpty(userId) ? IronSource.getAdvertiserId(context) : userId);
                    // Only the interstitial and rewarded video units are started, which is why
                    // banners are refused elsewhere.
                    IronSource.init((Activity) context, key, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
                    IronSource.setRewardedVideoListener(mRewardedVideoListener);
                    IronSource.setInterstitialListener(interstitialListener);
                    // Set only after the SDK starts and both listeners are attached; any exception
                    // leaves it false so a later init can retry.
                    isInitialized = true;

                } catch (Throwable e) {
                    Logger.printStackTrace(TAG + "  SDK Init Error", e);
                    isInitialized = false;
                }
            } else {
                Logger.i(TAG + " Init Configurations Error");
            }
        }
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    @Override
    public void cacheAd(AdConfig config, Callbacks.WithSuccessAndFailure<Double, String> callback) {
        Logger.i(TAG + " Cache Ad Called");
        try {
            // Any format other than VIDEO is treated as interstitial here.
            if (AdFormat.VIDEO == config.adFormat) {
                if (currentScreen.length() != 0 && !currentScreen.equalsIgnoreCase(config.screenName)) {
                    callback.onFailure("Ad Caching Failed !");
                    return;
                }
                if (IronSource.isRewardedVideoAvailable()) {
                    adConfig = config;
                    currentScreen = adConfig.screenName;
                    // A value of 0.0 is always reported on success.
                    callback.onSuccess(0.0);
                } else {
                    callback.onFailure("Ad Caching Failed !");
                }
            } else {
                if (currentInterstitialScreen.length() != 0 && !currentInterstitialScreen.equalsIgnoreCase(config.screenName)) {
                    callback.onFailure("Ad Caching Failed !");
                    return;
                }
                if (IronSource.isInterstitialReady()) {
                    adConfigInterstitial = config;
                    currentInterstitialScreen = adConfigInterstitial.screenName;
                    callback.onSuccess(0.0);
                } else {
                    callback.onFailure("Ad Caching Failed !");
                }

            }
        } catch (Throwable e) {
            // Releases the pin only for the format that failed, so the other format's screen is
            // kept.
            if (AdFormat.VIDEO == config.adFormat)
                currentScreen = "";
            else if (AdFormat.INTERSTITIAL == config.adFormat)
                currentInterstitialScreen = "";
            Logger.printStackTrace(TAG + " Cache Ad Failed ", e);
            callback.onFailure("Ad Caching Failed");
        }
    }

    @Override
    public void showAd(AdConfig config, Callbacks.WithOnlyFailure<String> failure) {
        Logger.i(TAG + " Play Ad Called");
        if (AdFormat.VIDEO == config.adFormat) {
            // Rewarded-ness must match the format: video has to be rewarded and interstitial must
            // not be, as in supportsAdConfig.
            if (!config.isRewarded) {
                Logger.i(TAG + " Non rewarded video is requested !");
                requestFailed("Invalid Ad Config !", failure);
            } else if (currentScreen.length() != 0 && !currentScreen.equalsIgnoreCase(config.screenName)) {
                requestFailed("Ad Not Available !", failure);
            } else {
                // Saved before showing so the listener events that follow the show are reported
                // with this config.
                adConfig = config;
                try {
                    if (IronSource.isRewardedVideoAvailable()) {
                        IronSource.showRewardedVideo();
                    } else {
                        Logger.i(TAG + " Rewarded Ad is currently not available!!");
                        // Releases the pin because no listener event will come to clear it when
                        // nothing is shown.
                        currentScreen = "";
                        requestFailed("Ad Not Available !", failure);
                    }
                } catch (Throwable e) {
                    currentScreen = "";
                    requestFailed("Ad Not Available !", failure);
                }
            }
        } else {
            if (config.isRewarded) {
                Logger.i(TAG + " Rewarded interstitial is requested !");
                requestFailed("Invalid Ad Config !", failure);
            } else if (currentInterstitialScreen.length() != 0 && !currentInterstitialScreen.equalsIgnoreCase(config.screenName)) {
                requestFailed("Ad Not Available !", failure);
            } else {
                adConfigInterstitial = config;
                try {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                    } else {
                        Logger.i(TAG + " Ad is currently not available!!");
                        currentInterstitialScreen = "";
                        requestFailed("Ad Not Available !", failure);
                    }
                } catch (Throwable e) {
                    currentInterstitialScreen = "";
                    requestFailed("Ad Not Available !", failure);
                }
            }
        }
    }


    private void requestFailed(String reason, Callbacks.WithOnlyFailure<String> failure) {
        failure.onFailure(reason);
    }

    /**
     * Reports success with a null campaign when the SDK has the format ready and either no screen
     * holds the slot or the slot's screen matches the request, ignoring case. Every other case,
     * including an exception, reaches the single failure at the end.
     */
    public void checkAdAvailability(AdConfig config, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

        try {
            if (AdFormat.VIDEO == config.adFormat) {
                if (currentScreen.length() == 0) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        callback.onSuccess(null);
                        return;
                    }
                } else if (currentScreen.equalsIgnoreCase(config.screenName) && IronSource.isRewardedVideoAvailable()) {
                    callback.onSuccess(null);
                    return;
                }
            } else {
                if (currentInterstitialScreen.length() == 0) {
                    if (IronSource.isInterstitialReady()) {
                        callback.onSuccess(null);
                        return;
                    }
                } else if (currentInterstitialScreen.equalsIgnoreCase(config.screenName) && IronSource.isInterstitialReady()) {
                    callback.onSuccess(null);
                    return;
                }
            }

        } catch (Throwable t) {
            Logger.printStackTrace(TAG + " Failed to find availability", t);
        }
        callback.onFailure("Ad not available");

    }

    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Banners are never served by this network.
        callback.onFailure("Invalid Network !");
    }


    @Override
    public double getAdVC(AdConfig config) {
        if (config.isRewarded)
            return rewardAmount;
        else
            return 0;
    }


    @Override
    public void adClosed(AdConfig config) {

    }


    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public boolean supportsAdConfig(AdConfig config) {
        if (AdFormat.BRANDING == config.adFormat)
            return false;
        if (AdFormat.INTERSTITIAL == config.adFormat && config.isRewarded)
            return false;

        if (AdFormat.VIDEO == config.adFormat && !config.isRewarded)
            return false;

        return AdFormat.BANNER != config.adFormat;
    }

    @Override
    public boolean isInitialised() {
        return isInitialized;
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {

    }


    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.i(TAG + " onRewardedVideoAdOpened");
            // Reported with the config saved by the last cacheAd or showAd for video.
            AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Logger.i(TAG + " onRewardedVideoAdClosed");
            AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            // Clears the pin so another screen can cache the next rewarded video.
            currentScreen = "";
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {
            Logger.i(TAG + " onRewardedVideoAvailabilityChanged " + b);
        }

        @Override
        public void onRewardedVideoAdStarted() {
            Logger.i(TAG + " onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            Logger.i(TAG + " onVideoEnd");
            // Video completion is reported when playback ends, separately from the reward grant.
            AdManager.getInstance().adCompleted(adConfig, adNetworkInfo);
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // The local rewardAmount below shadows the field: the amount credited comes from the
            // SDK placement, not from custom data.
            if (adConfig.isRewarded) {
                String rewardName = placement.getRewardName();
                int rewardAmount = placement.getRewardAmount();
                Logger.i(TAG + " onRewardedVideoAdRewarded: " + "rewardName=" + rewardName + ", rewardAmount=" + rewardAmount);
                AdManager.getInstance().adGratified(adConfig, rewardAmount, adNetworkInfo);
            }

        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            Logger.i(TAG + " " + ironSourceError.getErrorMessage());
            // A failed show is reported to AdManager as a close, and the pin is released as after
            // a normal close.
            AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            currentScreen = "";
        }

    };

    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            Logger.i(TAG + " onInterstitialAdReady");

        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            Logger.i(TAG + " onInterstitialAdLoadFailed");
        }

        @Override
        public void onInterstitialAdOpened() {
            Logger.i(TAG + " onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            Logger.i(TAG + " onInterstitialAdClosed");
            // Interstitials have no separate end event, so closing reports both completion and
            // close.
            AdManager.getInstance().adCompleted(adConfigInterstitial, adNetworkInfo);
            AdManager.getInstance().adClosed(adConfigInterstitial, adNetworkInfo);
            currentInterstitialScreen = "";
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            Logger.i(TAG + " onInterstitialShowSuccess");
            // Display is reported on show success instead of on open.
            AdManager.getInstance().adDisplayed(adConfigInterstitial, adNetworkInfo);
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Logger.i(TAG + " onInterstitialShowFail");
            // Like the rewarded path, a failed show is reported as a close and the pin released.
            AdManager.getInstance().adClosed(adConfigInterstitial, adNetworkInfo);
            currentInterstitialScreen = "";
        }

        @Override
        public void onInterstitialAdClicked() {
            Logger.i(TAG + " onInterstitialAdClicked");

        }
    };


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // Matched by class against the Activity given to initNetwork, so a recreated instance
            // of it is the one resumed.
            if (activity.getClass().getName().equals(context.getClass().getName())) {
                Logger.i(TAG + " Resumed ironsource");
                // Before initNetwork sets context, this comparison throws and the catch below only
                // logs it.
                IronSource.onResume(activity);
            }
        } catch (Throwable t) {
            Logger.printStackTrace(TAG, t);

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            // Pauses the SDK only for the Activity class recorded at init; all other activities
            // pass through untouched.
            if (activity.getClass().getName().equals(activityClassName)) {
                Logger.i(TAG + " Paused ironsource");
                IronSource.onPause(activity);
            }
        } catch (Throwable t) {
            Logger.printStackTrace(TAG, t);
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
    }


    /**
     * Looks up four SDK classes by name; it returns false if any of them is absent from the app.
     */
    private boolean sdkEnabled() {
        try {
            Class.forName("com.ironsource.mediationsdk.IronSource");
            Class.forName("com.ironsource.mediationsdk.model.Placement");
            Class.forName("com.ironsource.mediationsdk.sdk.InterstitialListener");
            Class.forName("com.ironsource.mediationsdk.sdk.RewardedVideoListener");
            return true;
        } catch (Throwable exception) {
            Logger.e(TAG + "  SDK not found");
            return false;
        }
    }


    @Override
    public void destroyBannerAd(AdConfig adConfig) {
    }

    @Override
    public void showAdInContainer(AdConfig config, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

    }

    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean fromTellalinServer) {
        // Every campaign is accepted.
        return true;
    }


}
