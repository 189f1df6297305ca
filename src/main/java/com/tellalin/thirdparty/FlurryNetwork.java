/*
 * Adapts the Flurry SDK to the AdNetwork interface for interstitials and banners. initNetwork
 * needs the Flurry class and an ApiKey entry in custom data. It reads an optional reward amount,
 * initialises the agent and starts a session, then builds an interstitial manager, which gets the
 * amount, and a banner manager. Caching, showing and availability checks accept only INTERSTITIAL.
 * Banner load and destroy go to the banner manager, and all of these use the context saved at
 * init.
 */
package com.tellalin.thirdparty;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.Flurry.FlurryBannerManager;
import com.tellalin.thirdparty.Flurry.FlurryInterstitialManager;

public class FlurryNetwork implements AdNetwork{
    private  final static String TAG = FlurryNetwork.class.getName();
    private FlurryInterstitialManager flurryInterstitialManager;
    private FlurryBannerManager flurryBannerManager;
    private Context context = null;
    private final static String API_KEY = "ApiKey";
    private AdNetworkInfo adNetworkInfo;
    private boolean isInitialized = false;
    private double amount = 0;

    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
        Logger.d(TAG +" init network called !");
        // The lock on the class object serialises init across instances; isInitialized belongs to
        // each instance.
        synchronized (FlurryNetwork.class){
            if(isInitialized){
                Logger.d(TAG+" Network already initialized !");
            }else {
                // The context is stored before any check and without requiring an Activity, so it
                // is kept even when init fails.
                this.context = context;
                if(!sdkEnabled()) {
                    Logger.d(TAG + " Init Configurations Error !");

                }
                else if (extrasAreValid(adNetworkInfo)) {
                    this.adNetworkInfo = adNetworkInfo;
                    String apiKey = adNetworkInfo.getCustomData().get(API_KEY);
                    Logger.d(TAG + " init network initialized !!");
                    // The value is parsed as a float and widened, so "3" gives 3.0. An unparseable
                    // value is logged, and amount keeps its previous value, which is 0 on first
                    // init.
                    if(adNetworkInfo.getCustomData().containsKey("amount")){
                        try {
                            amount = Float.parseFloat(adNetworkInfo.getCustomData().get("amount"));
                        } catch (Exception e) {
                            Logger.printStackTrace(TAG+" Could not parse amount", e);
                        }
                    }
                    // Flurry logging follows the Tellalin debugging flag.
                    FlurryAgent.setLogEnabled(TellalinAds.Debugging.isEnabled());
                    // The agent is initialised with the same key that starts the session, and a
                    // session that is already active is left running rather than started again.
                    FlurryAgent.init(context, apiKey);
                    if(!FlurryAgent.isSessionActive()) {
                        FlurryAgent.onStartSession(context, apiKey);
                    }
                    // Built after the amount is parsed, because the interstitial manager receives
                    // it at construction.
                    flurryInterstitialManager = new FlurryInterstitialManager(adNetworkInfo, amount);
                    flurryBannerManager = new FlurryBannerManager(adNetworkInfo);
                    isInitialized = true;

                } else
                    Logger.d(TAG + " Init Configurations Error or SDK Error !");
            }
        }
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    /**
     * Only the presence of the ApiKey entry is checked, so its value may still be null or empty.
     */
    private boolean extrasAreValid(AdNetworkInfo adNetworkInfo){
        if (adNetworkInfo == null ||
                adNetworkInfo.getCustomData() == null ||
                !adNetworkInfo.getCustomData().containsKey(API_KEY))
            return false;
        return true;
    }

    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double,String> callbacks) {
        // Only INTERSTITIAL is cached; any other format fails at once with a message and never
        // reaches a manager.
        if(AdFormat.INTERSTITIAL == adConfig.adFormat)
            flurryInterstitialManager.fetchAd(adConfig, callbacks, context);
        else
            callbacks.onFailure("Invalid Ad Format");
    }

    @Override
    public void showAd(AdConfig adConfig,Callbacks.WithOnlyFailure<String> callback) {
        if(AdFormat.INTERSTITIAL == adConfig.adFormat)
        flurryInterstitialManager.showAd(adConfig,callback,context);
        else
            callback.onFailure("Invalid Ad Format");
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Do nothing
    }

    /**
     * A non-INTERSTITIAL format, a missing ad or a thrown error all end in onFailure with the same
     * message.
     */
    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

        try {
            if (AdFormat.INTERSTITIAL == adConfig.adFormat) {
                if (flurryInterstitialManager.isInterstitialAvailable(adConfig)) {
                    callback.onSuccess(null);
                    return;
                }
            }
        }catch (Throwable t){
            Logger.printStackTrace(TAG + " Failed to find availability", t);
        }
        callback.onFailure("Ad Not Available");

    }

    @Override
    public void adClosed(AdConfig adConfig) {

    }

    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        flurryBannerManager.loadBanner(adConfig,bannerUnit,callback,context);
    }

    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean isChildLogical) {
        return true;
    }

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void destroyBannerAd(AdConfig adConfig) {
        flurryBannerManager.destroyBanner(adConfig);
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {
        if(AdFormat.INTERSTITIAL == adConfig.adFormat){
            flurryInterstitialManager.notifyCachingTimeout();
        }
        else if(AdFormat.BANNER == adConfig.adFormat){
            flurryBannerManager.notifyCachingTimeout();
        }
    }

    @Override
    public double getAdVC(AdConfig adConfig)
    {
        // For example, an amount of 3.0 is returned only when isRewarded is true; otherwise the
        // value is 0.
        if(adConfig.isRewarded)
            return amount;
        return 0;
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Rejects branding, rewarded interstitials and all video, and accepts the rest, such as
        // banners and plain interstitials.
        if(AdFormat.BRANDING == adConfig.adFormat)
            return false;
        if(AdFormat.INTERSTITIAL == adConfig.adFormat && adConfig.isRewarded){
            return false;
        }
        if(AdFormat.VIDEO == adConfig.adFormat){
            return false;
        }
        return true;
    }

    @Override
    public boolean isInitialised(){
        return isInitialized;
    }

    private boolean sdkEnabled(){
        try{
            // Any loading error means the Flurry classes are unavailable, and init stops before
            // touching FlurryAgent.
            Class.forName("com.flurry.android.FlurryAgent");
            return true;
        } catch (Throwable t){
            Logger.e(TAG + " SDK not found");
        }
        return false;
    }
}
