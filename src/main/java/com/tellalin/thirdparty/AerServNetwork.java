/*
 * Adapts the AerServ SDK to the AdNetwork interface for interstitial and banner ads. initNetwork
 * needs an Activity context, the AerServ SDK class on the classpath and an appId key in the custom
 * data. It then reads an optional reward amount, sets the SDK's test mode from the host SDK's
 * debugging flag, and builds a banner manager and an interstitial manager, which is also given the
 * amount. Caching, showing and availability checks handle only INTERSTITIAL configs and fail for
 * any other format. Banner loading and destruction go to the banner manager with the stored
 * context.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;

import com.aerserv.sdk.AerServConfig;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.AerServ.AerServBannerManager;
import com.tellalin.thirdparty.AerServ.AerServInterstitialManager;

public class AerServNetwork implements AdNetwork
{
    private static final String TAG = AerServNetwork.class.getName();
    /**
     * Required custom data key; only its presence is checked here.
     */
    private static final String APP_ID = "appId";

    private Context context = null;
    private AerServInterstitialManager aerServInterstitialManager;
    private AerServBannerManager aerServBannerManager;
    private AdNetworkInfo adNetworkInfo;
    /**
     * Set only at the end of a successful initNetwork; while it is false, another call may retry.
     */
    private boolean isInitialized = false;
    /**
     * Reward value for rewarded configs, also handed to the interstitial manager; it stays 0
     * unless a parseable amount is supplied.
     */
    private double amount = 0D;

    @Override
    public boolean isInitialised()
    {
        return isInitialized;
    }

    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo)
    {
        Logger.d(TAG + " init network called !");
        // The lock is class-wide, so concurrent init calls are serialized; each failed check
        // returns without marking the network initialized.
        synchronized (AerServNetwork.class)
        {
            if (isInitialized)
            {
                Logger.d(TAG + " Network already initialized !");
                return;
            }
            if (!(context instanceof Activity))
            {
                Logger.d(TAG + " Activity context needed !");
                return;
            }
            // Context is stored before the SDK and extras checks, so it stays set when either of
            // them fails.
            this.context = context;
            if (!sdkEnabled())
            {
                Logger.d(TAG + " Init Configurations Error !");
                return;
            }
            if (extrasAreValid(adNetworkInfo))
            {
                this.adNetworkInfo = adNetworkInfo;
                Logger.d(TAG + " init network initialized !");


                if (adNetworkInfo.getCustomData().containsKey("amount")) {
                    try {
                        // "1.5" gives 1.5 as a double; an unparseable value is logged and amount
                        // keeps its previous value.
                        amount = Float.parseFloat(adNetworkInfo.getCustomData().get("amount"));
                    }catch (Exception ex){
                        Logger.printStackTrace(TAG + " Could not parse amount",ex);
                    }
                }

                // With host debugging enabled, AerServ runs in test mode; otherwise test mode is
                // switched off.
                AerServConfig.setTestMode(TellalinAds.Debugging.isEnabled());

                // The amount must be parsed before this line, because the interstitial manager
                // takes it when it is built.
                aerServInterstitialManager = new AerServInterstitialManager(adNetworkInfo, amount);
                aerServBannerManager = new AerServBannerManager(adNetworkInfo);

                isInitialized = true;
            }
            else
            {
                Logger.d(TAG + " Init Configurations Error or SDK Error !");
            }
        }

    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    private boolean sdkEnabled(){
        try{
            // Only this one SDK class is probed; any throwable from loading it counts as the SDK
            // being absent.
            Class.forName("com.aerserv.sdk.AerServSdk");
        }catch (Throwable throwable){
            Logger.e(TAG + " SDK not found");
            return false;
        }
        return true;
    }

    private boolean extrasAreValid(final AdNetworkInfo adNetworkInfo)
    {
        return adNetworkInfo != null && adNetworkInfo.getCustomData() != null
                && adNetworkInfo.getCustomData().containsKey(APP_ID);
    }

    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> adCacheSuccessAndFailureCallbacks)
    {
        // Only interstitials are cached here; banners go through loadBannerAd instead, and every
        // other format fails at once.
        if (AdFormat.INTERSTITIAL == adConfig.adFormat)
        {
            aerServInterstitialManager.fetchAd(adConfig, adCacheSuccessAndFailureCallbacks ,context);
        }
        else
        {
            adCacheSuccessAndFailureCallbacks.onFailure("Invalid Ad Format");
        }
    }

    @Override
    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> adPlayFailureCallbacks)
    {
        if (AdFormat.INTERSTITIAL == adConfig.adFormat)
        {
            aerServInterstitialManager.showAd(adConfig, adPlayFailureCallbacks, context);
        }
        else
        {
            adPlayFailureCallbacks.onFailure("Invalid Ad Format");
        }

    }

    /**
     * Success carries a null campaign; non-interstitial formats and any throwable from the manager
     * fall through to the failure call.
     */
    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> adAvailabilityFailureCallbacks)
    {

        try
        {
            if (AdFormat.INTERSTITIAL == adConfig.adFormat)
            {
                if (aerServInterstitialManager.isInterstitialAvailable(adConfig))
                {
                    adAvailabilityFailureCallbacks.onSuccess(null);
                    return;
                }
            }
        }
        catch (Throwable e)
        {
            Logger.printStackTrace(TAG + " Failed to find availability", e);
        }
        adAvailabilityFailureCallbacks.onFailure("Ad Not Available");
    }

    @Override
    public void loadBannerAd(AdConfig adConfig,BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks)
    {
        // The banner is loaded on the calling thread with the stored context; nothing here
        // switches threads.
        aerServBannerManager.loadBanner(adConfig, bannerUnit, callbacks, context);
    }

    @Override
    public void destroyBannerAd(AdConfig config)
    {
        aerServBannerManager.destroyBanner(config);
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig)
    {
        // The interstitial manager is told of the timeout without the config, while the banner
        // manager receives it; other formats are ignored.
        if (AdFormat.INTERSTITIAL == adConfig.adFormat)
        {
            aerServInterstitialManager.notifyCachingTimeout();
        }else if(AdFormat.BANNER == adConfig.adFormat)
        {
            aerServBannerManager.notifyCachingTimeout(adConfig);
        }

    }

    @Override
    public double getAdVC(AdConfig adConfig) {
        // A rewarded config gets the parsed amount; a non-rewarded one gets 0.
        if(adConfig.isRewarded){
            return amount;
        }
        return 0;
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Rejects branding and every video config; interstitials pass whether rewarded or not, and
        // banners pass too.
        if(AdFormat.BRANDING == adConfig.adFormat){
            return false;
        }
        if(AdFormat.VIDEO == adConfig.adFormat){
            return false;
        }
        return true;
    }

    @Override
    public void adClosed(AdConfig adConfig) {

    }

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks) {

    }

    @Override
    public boolean verifyCampaignForAdConfig(final AdConfig adConfig, final boolean checkForDownloadedCampaign)
    {
        return true;
    }
}
