/*
 * Adapts the Google Mobile Ads library to the AdNetwork interface. initNetwork needs an Activity
 * context and the ads classes on the classpath. It reads an optional test device id and reward
 * amount from the extra_param JSON, then builds one video, one interstitial and one banner
 * manager. Later calls route by AdFormat: VIDEO goes to the video manager, banner loading and
 * destroying go to the banner manager, and other formats go to the interstitial manager. The
 * managers and context are shared state set only by a successful initNetwork, so the other calls
 * need it to have run first.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.CustomAdMob.CustomAdMobBannerManager;
import com.tellalin.thirdparty.CustomAdMob.CustomAdMobInterstitialManager;
import com.tellalin.thirdparty.CustomAdMob.CustomAdMobVideoAdManager;

import org.json.JSONObject;

public class CustomAdMobNetwork implements AdNetwork{
    private CustomAdMobVideoAdManager adMobVideoAdManager;
    private CustomAdMobInterstitialManager adMobInterstitialManager;
    private CustomAdMobBannerManager adMobBannerManager;
    private final static String TAG = CustomAdMobNetwork.class.getName();
    private Context context = null;
    private AdNetworkInfo adNetworkInfo;
    private final static String TEST_DEVICE_ID = "TestDeviceId";
    private double amount = 0;
    private boolean isInitialized = false;

    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
        Logger.d(TAG + " Init network called !");
        // Locking on the class object serialises init across every instance, but isInitialized
        // belongs to each instance, so a second instance still runs its own init.
        synchronized (CustomAdMobNetwork.class) {
            if(isInitialized) {
                Logger.d(TAG + " Network already initialized !");
            } else {
                // A null or non-Activity context returns here without setting any state, so
                // isInitialised stays false and a later call can try again.
                if (!(context instanceof Activity)){
                    Logger.d(TAG +" Activity context needed !");
                    return;
                }
                else if (!sdkEnabled()) {
                    Logger.d(TAG + " Init Configurations Error !");
                    return;
                }
                // The context is stored before the extras check, so it is set even when the config
                // is rejected below.
                this.context = context;
                if (extrasAreValid(adNetworkInfo)) {

                    this.adNetworkInfo = adNetworkInfo;
                    // Stays empty when extra_param is absent, blank or unparseable, and the
                    // managers are still built with that empty id.
                    String testDeviceID = "";
                    if(adNetworkInfo.getCustomData().containsKey("extra_param")){
                        String extraParamSring = adNetworkInfo.getCustomData().get("extra_param");
                        if(!TextUtils.isEmpty(extraParamSring))
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(extraParamSring);
                                testDeviceID = jsonObject.optString(TEST_DEVICE_ID);
                                // Falls back to 0 when the key is missing or not numeric; for
                                // example {"amount": 5} gives 5.0, which getAdVC returns for
                                // rewarded configs.
                                amount = jsonObject.optDouble("amount", 0);
                            } catch (Throwable e) {
                                Logger.printStackTrace(TAG + " Could not parse extra param", e);
                            }
                        }
                        Logger.d(TAG + " init network initialized !");
                    }


                        adMobVideoAdManager = new CustomAdMobVideoAdManager(adNetworkInfo, testDeviceID);
                        adMobInterstitialManager = new CustomAdMobInterstitialManager(adNetworkInfo, testDeviceID);
                        adMobBannerManager = new CustomAdMobBannerManager(adNetworkInfo, testDeviceID);

                    // Set only after all three managers exist, so a true isInitialised means the
                    // routing methods find non-null managers.
                    isInitialized = true;
                } else {
                    Logger.d(TAG + " Init Configurations Error or SDK Error!");
                }
            }
        }
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double,String> callbacks) {
        // Only VIDEO goes to the video manager; every other format, BANNER included, is fetched
        // through the interstitial manager.
        if(AdFormat.VIDEO == adConfig.adFormat) {

                adMobVideoAdManager.fetchAd(adConfig, callbacks, context);
        }
        else{

                adMobInterstitialManager.fetchAd(adConfig, callbacks, context);
        }
    }

    @Override
    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback) {
        if(AdFormat.VIDEO == adConfig.adFormat) {

                adMobVideoAdManager.showAd(adConfig, callback);

        }
        else{

                adMobInterstitialManager.showAd(adConfig, callback);
        }

    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Do nothing
    }

    /**
     * Answers through the callback: onSuccess(null) when the matching manager has a ready ad,
     * otherwise onFailure(null), also when a manager throws or has not been created yet.
     */
    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {

        try {
            if (AdFormat.VIDEO == adConfig.adFormat) {
                if (adMobVideoAdManager.isVideoAvailable(adConfig)) {
                    callback.onSuccess(null);
                    return;
                }
            } else {
                if (adMobInterstitialManager.isInterstitialAvailable(adConfig)) {
                    callback.onSuccess(null);
                    return;
                }
            }
        }catch (Throwable t){
            Logger.printStackTrace(TAG + " Failed to find availability", t);
        }
        callback.onFailure(null);
    }


    @Override
    public void adClosed(AdConfig adConfig) {
    }

    @Override
    public void loadBannerAd(AdConfig adConfig,BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        adMobBannerManager.loadBanner(adConfig,bannerUnit, callback,context);
    }

    @Override
    public boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean isChildLogical) {
        return true;
    }

    private boolean extrasAreValid(AdNetworkInfo adNetworkInfo){
        if (adNetworkInfo == null || adNetworkInfo.getCustomData() == null)
            return false;
        return true;
    }



    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public void destroyBannerAd(AdConfig adConfig) {
        adMobBannerManager.destroyBanner(adConfig);
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig){
        // Formats other than VIDEO, INTERSTITIAL and BANNER are ignored here.
        if(AdFormat.VIDEO == adConfig.adFormat){
            adMobVideoAdManager.notifyCachingTimeout();
        }
        else if(AdFormat.INTERSTITIAL == adConfig.adFormat){
            adMobInterstitialManager.notifyCachingTimeout();
        }
        else if(AdFormat.BANNER == adConfig.adFormat){
            adMobBannerManager.notifyCachingTimeout();
        }
    }

    @Override
    public double getAdVC(AdConfig adConfig)
    {
        // Non-rewarded configs are worth 0 whatever amount was configured.
        if(adConfig.isRewarded)
            return amount;
        return 0;
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig) {
        // Rejects branding, rewarded interstitials and non-rewarded videos and accepts the rest;
        // for example a VIDEO config with isRewarded false fails at the third check, while a
        // rewarded VIDEO passes all three.
        if(AdFormat.BRANDING == adConfig.adFormat)
            return false;
        if(AdFormat.INTERSTITIAL == adConfig.adFormat && adConfig.isRewarded){
            return false;
        }
        if(AdFormat.VIDEO == adConfig.adFormat && !adConfig.isRewarded){
            return false;
        }
        return true;
    }

    @Override
    public boolean isInitialised(){
        return isInitialized;
    }

    /**
     * Probing classes by name tells whether the Google Mobile Ads library is bundled; any loading
     * error, not only ClassNotFoundException, counts as absent.
     */
    private boolean sdkEnabled(){
        try{
            Class.forName("com.google.android.gms.ads.AdRequest");
            Class.forName("com.google.android.gms.ads.AdListener");
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            return true;
        } catch (Throwable t){
            Logger.e(TAG + " SDK not found");
        }
        return false;
    }
}
