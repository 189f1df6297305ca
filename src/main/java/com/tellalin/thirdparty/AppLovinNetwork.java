package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.AppLovin.AppLovinInterstitialManager;
import com.tellalin.thirdparty.AppLovin.AppLovinVideoAdManager;

public class AppLovinNetwork implements AdNetwork {

    private static final String TAG = AppLovinNetwork.class.getName();
    private Context context;
    private boolean isInitialized;
    private double amount;
    private AdNetworkInfo adNetworkInfo;
    private AppLovinVideoAdManager videoAdManager;
    private AppLovinInterstitialManager interstitialManager;

    public AppLovinNetwork() {
        this.context = null;
        this.isInitialized = false;
        this.amount = 0;
        this.adNetworkInfo = null;
    }

    /**
     * Method that gets called to initialize an AdNetwork.
     *
     * @param context       Activity context.
     * @param adNetworkInfo Contains the required configuration data for the AdNetwork.
     */
    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
        Logger.d(TAG + " Init network called!!");
        // The lock is the class object, so initialization is serialized across all instances,
        // while each instance keeps its own flag.
        synchronized (AppLovinNetwork.class) {
            if (isInitialized) {
                Logger.d(TAG + " Network already initialized!!");
                return;
            }

            // Returning here leaves the flag false, so a later call with an Activity can still
            // initialize.
            if (!(context instanceof Activity)) {
                Logger.d(TAG + " Init Configurations Error ! Needs Activity context");
                return;
            }

            // Without the AppLovin classes on the classpath, the network stays uninitialized and
            // no managers are created.
            if (!sdkEnabled()) {
                return;
            }

            AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings();
            sdkSettings.setVerboseLogging(TellalinAds.Debugging.isEnabled());

            this.context = context;
            this.adNetworkInfo = adNetworkInfo;
            // Missing info or custom data is only logged; init still proceeds with amount left at
            // 0.
            if (this.adNetworkInfo != null && this.adNetworkInfo.getCustomData() != null) {

                if (this.adNetworkInfo.getCustomData().containsKey("amount")) {
                    try {
                        // A value such as "2.5" gives 2.5. A non-String or unparsable value is
                        // caught and leaves the amount at 0.
                        amount = Float.parseFloat(this.adNetworkInfo.getCustomData().get("amount"));
                    } catch (Exception ex) {
                        Logger.printStackTrace(TAG + " Could not parse amount", ex);
                    }
                }
            } else {
                Logger.d(TAG + " Configurations Error !");
            }

            try {
                // initialize the AppLovinSdk with the provided context and the settings above
                AppLovinSdk.getInstance(sdkSettings, context);
                AppLovinSdk.initializeSdk(context);

                // The amount is passed by value here, so the managers see the value parsed above.
                videoAdManager = new AppLovinVideoAdManager(adNetworkInfo, amount);
                interstitialManager = new AppLovinInterstitialManager(adNetworkInfo);
            } catch (Throwable ex) {
                Logger.printStackTrace(TAG + " Init Configurations Error !", ex);
                return;
            }
            Logger.d(TAG + " Network Initialized.7.3.2");
            // The flag is set only after the SDK and both managers were created without error.
            isInitialized = true;
        }
    }

    /**
     * Method that gets called to check whether the AdNetwork has been initialised
     *
     * @return A boolean stating if the initialiseNetwork has been called
     */
    @Override
    public boolean isInitialised() {
        return isInitialized;
    }

    /**
     * Check whether the AdNetwork is an in-house tellalin implemented network (or an external third party ad network)
     *
     * @return Boolean (true if the AdNetwork is tellalin-specific)
     */
    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    /**
     * Method to get the {@link AdNetworkInfo} instance.
     *
     * @return The corresponding AdNetworkInfo object if it exists, null otherwise.
     */
    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    /**
     * Method to cache an ad.
     *
     * @param adConfig       The ad-config object.
     * @param responseHolder The object to post the returned status of success/failure and error message.
     */
    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> responseHolder) {
        Logger.d(TAG + " Cache Ad called !");

        // Any format other than VIDEO goes to the interstitial manager. Both managers are null
        // until initNetwork succeeds.
        if (AdFormat.VIDEO == adConfig.adFormat) {
            videoAdManager.fetchAd(adConfig, responseHolder, context);
        } else {
            interstitialManager.fetchAd(adConfig, responseHolder, context);
        }
    }

    /**
     * Method that notifies that caching has timed out. Only video ads are notified.
     */
    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {
        // Interstitial caching has no timeout notification.
        if (AdFormat.VIDEO == adConfig.adFormat) {
            videoAdManager.notifyCachingTimeout();
        }
    }

    /**
     * Method that requests the AdNetwork to display the currently cached ad.
     */
    @Override
    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> responseHolder) {
        Logger.d(TAG + " Play Ad called !");
        if (AdFormat.VIDEO == adConfig.adFormat) {
            videoAdManager.showAd(adConfig, responseHolder, context);
        } else {
            interstitialManager.showAd(adConfig, responseHolder, context);
        }
    }

    /**
     * Method that requests the AdNetwork to check for minimum campaign availability.
     * This is different from caching.
     */
    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> responseHolder) {
        try {
            if (AdFormat.VIDEO == adConfig.adFormat) {
                if (videoAdManager.checkAdAvailable(adConfig)) {
                    // Success carries no campaign object; callers get null.
                    responseHolder.onSuccess(null);
                    return;
                }
            } else {
                if (interstitialManager.checkAdAvailable(adConfig, context)) {
                    responseHolder.onSuccess(null);
                    return;
                }
            }
        } catch (Throwable t) {
            // Any error while checking is reported as the same failure as no ad.
            Logger.printStackTrace(TAG + " Failed to find availability",t);
        }
        responseHolder.onFailure("No Ad Available.");
    }

    /**
     * Function to check whether an Ad Network supports a particular ad config type or not.
     *
     * @returns boolean
     */
    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Supported only as rewarded video or non-rewarded interstitial. Formats not listed here
        // fall through to true.
        if (AdFormat.BRANDING == adConfig.adFormat) {
            return false;
        } else if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
            if (adConfig.isRewarded)
                return false;
        } else if (AdFormat.VIDEO == adConfig.adFormat) {
            if (!adConfig.isRewarded)
                return false;
        } else if (AdFormat.BANNER == adConfig.adFormat) {
            return false;
        }
        return true;
    }


    /**
     * Banner ads are not supported; always reports a failure.
     *
     * @param bannerUnit     the object that holds the banner container and size
     * @param responseHolder the object to post the failure to
     */
    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> responseHolder) {
        responseHolder.onFailure("Invalid Network !");
    }

    /**
     * Method that requests the AdNetwork to destroy the banner ad
     */
    @Override
    public void destroyBannerAd(AdConfig adConfig) {
    }

    /**
     * verify if the campaign is eligible for the adConfig
     */
    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean isTest) {
        return true;
    }


    @Override
    public void adClosed(AdConfig adConfig) {
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> responseHolder) {
    }

    /**
     * Returns the configured reward amount for rewarded ads, 0 otherwise.
     */
    @Override
    public double getAdVC(AdConfig adConfig) {

        // Rewarded configs reach here only as video, since rewarded interstitials are unsupported.
        if (adConfig.isRewarded) {
            return amount;
        }
        return 0;
    }

    private boolean sdkEnabled() {
        try {
            // These three classes must all load for the SDK to count as present. Throwable also
            // covers linkage errors, not just ClassNotFoundException.
            Class.forName("com.applovin.sdk.AppLovinSdk");
            Class.forName("com.applovin.adview.AppLovinIncentivizedInterstitial");
            Class.forName("com.applovin.sdk.AppLovinAd");
            return true;
        } catch (Throwable ex) {
            Logger.e(TAG + " SDK not found");
            return false;
        }
    }
}
