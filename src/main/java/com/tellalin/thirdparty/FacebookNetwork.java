/*
 * Adapts the Facebook Audience Network SDK to the AdNetwork interface for interstitials and
 * banners. initNetwork checks for the SDK classes and an Activity context, then registers this
 * object for application activity lifecycle callbacks. It creates an interstitial manager and a
 * banner manager that share the TestDeviceId from custom data. After that, the lifecycle callbacks
 * point the context at the last resumed activity, which banner loading uses, and tell the banner
 * manager when an activity is destroyed. Caching, showing and availability checks all go through
 * the interstitial manager whatever the format.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.Facebook.FacebookBannerManager;
import com.tellalin.thirdparty.Facebook.FacebookInterstitialManager;

public class FacebookNetwork implements AdNetwork,Application.ActivityLifecycleCallbacks{
    private final static String TAG = FacebookNetwork.class.getName();
    private FacebookInterstitialManager facebookInterstitialManager;
    private FacebookBannerManager facebookBannerManager;
    private Context context = null;
    private static final String TEST_DEVICE_ID = "TestDeviceId";
    private AdNetworkInfo adNetworkInfo;
    private boolean isInitialized = false;
    @Override
    public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {

        Logger.d(TAG +" Init network called !");
        // The lock on the class object serialises init across instances, while isInitialized
        // belongs to each instance.
        synchronized (FacebookNetwork.class){
            if(isInitialized){
                Logger.d(TAG+" Network already initialized !");
            }else{
                // A missing SDK returns silently here, apart from the error that sdkEnabled logs.
                if (!sdkEnabled()) {
                    return;
                }
                if (!(context instanceof Activity)){
                    Logger.d(TAG + " Init Configurations Error ! Needs Activity context");
                    return;
                }
                else if (extrasAreValid(adNetworkInfo)) {
                    // Callbacks are registered only on a successful init, so onActivityResumed and
                    // onActivityDestroyed run only after both managers exist.
                    this.context = context;
                    ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
                    this.adNetworkInfo = adNetworkInfo;
                    // Null when the key is absent, and passed as is to both managers.
                    String testDeviceID = adNetworkInfo.getCustomData().get(TEST_DEVICE_ID);

                    facebookBannerManager = new FacebookBannerManager(adNetworkInfo, testDeviceID);
                    facebookInterstitialManager = new FacebookInterstitialManager(adNetworkInfo, testDeviceID);

                    Logger.d(TAG + " Network initialized !");
                    isInitialized = true;
                } else {
                    Logger.d(TAG + " Configurations Error !");
                }

            }
        }
    }

    @Override
    public boolean isTellalinNetwork() {
        return false;
    }

    @Override
    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    @Override
    public double getAdVC(AdConfig adConfig) {
        // This network never reports a reward value.
        return 0;
    }

    @Override
    public void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double,String> callbacks) {
        // Every format goes to the interstitial manager; only supportsAdConfig keeps videos and
        // branding away.
        facebookInterstitialManager.fetchAd(adConfig, callbacks, context);
    }

    @Override
    public void showAd(AdConfig adConfig,Callbacks.WithOnlyFailure<String> callback) {
        Logger.d(TAG + " Play interstitial called !");
        facebookInterstitialManager.showAd(adConfig,callback);
    }

    @Override
    public void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        // Do nothing
    }

    /**
     * Answers through the callback: onSuccess(null) when the interstitial manager has an ad ready,
     * otherwise onFailure with a message.
     */
    public void checkAdAvailability(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callback) {
        Logger.d(TAG + " Facebook Check Ad Available called !");
        if(facebookInterstitialManager.isInterstitialAvailable(adConfig)) {
            callback.onSuccess(null);
        }else{
            callback.onFailure("No Ad Available.");

        }
    }


    @Override
    public void adClosed(AdConfig adConfig) {
    }

    @Override
    public void loadBannerAd(AdConfig adConfig,final BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks) {
        Logger.d(TAG + " Load Banner called");

        // context is the one saved by a successful init, then the activity resumed last. If init
        // never succeeded it is null, and the failure branch runs.
        if(context instanceof Activity){
            try {
                // The final copy lets the anonymous Runnable use the config. The catch below sees
                // only errors thrown while posting to the UI thread, not those thrown inside run.
                final AdConfig config = adConfig;
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // context is read when run executes, so a resume between posting and
                        // running changes which activity the banner uses.
                        facebookBannerManager.loadBanner(config,context, bannerUnit, callbacks);
                    }
                });
            }catch (Throwable t){
                callbacks.onFailure(" load banner Failed");
            }

        }
        else {
            callbacks.onFailure("Banner Load Failed ! Needs Activity context !");
        }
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
    public void destroyBannerAd(AdConfig adConfig) {
        facebookBannerManager.destroyBanner(adConfig);
    }

    @Override
    public void notifyCachingTimeout(AdConfig adConfig) {
        // VIDEO and any other format are ignored, matching the formats this network accepts.
        if(AdFormat.INTERSTITIAL == adConfig.adFormat){
            facebookInterstitialManager.notifyCachingTimeout();
        }
        else if(AdFormat.BANNER == adConfig.adFormat){
            facebookBannerManager.notifyCachingTimeout();
        }
    }

    @Override
    public boolean supportsAdConfig(AdConfig adConfig){
        // Rejects branding, rewarded interstitials and every video, and accepts the rest, such as
        // banners and non-rewarded interstitials.
        if(AdFormat.BRANDING == adConfig.adFormat)
            return false;
        if(AdFormat.INTERSTITIAL == adConfig.adFormat && adConfig.isRewarded){
            return false;
        }
        if(AdFormat.VIDEO == adConfig.adFormat ){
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
            Class.forName("com.facebook.ads.Ad");
            Class.forName("com.facebook.ads.AdError");
            Class.forName("com.facebook.ads.AdSettings");
            return true;
        } catch (Throwable t){
            Logger.e(TAG + " SDK not found");
        }
        return false;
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
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d(TAG+" "+activity.getClass().getName()+" destroyed");
        // Lets the banner manager release whatever it holds for the destroyed activity.
        facebookBannerManager.destroy(activity);
    }


}
