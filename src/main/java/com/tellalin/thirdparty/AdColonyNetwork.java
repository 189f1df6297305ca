/*
 * Adapts the AdColony SDK to the AdNetwork interface, so the host SDK can configure it and then
 * cache, check and show video and interstitial ads through one object. initNetwork must run first
 * with an Activity context. It checks that the SDK classes are present, reads the app id, the zone
 * list and an optional reward amount from the network's custom data, configures AdColony, and
 * builds one video manager and one interstitial manager. cacheAd, showAd and checkAdAvailability
 * then branch on the ad format: VIDEO configs go to the video manager and every other format goes
 * to the interstitial manager. Banners are refused, and several interface callbacks are left
 * empty.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.AdColony.AdColonyInterstitialManager;
import com.tellalin.thirdparty.AdColony.AdColonyVideoAdManager;

import java.util.Map;

public class AdColonyNetwork implements AdNetwork
{
	private static final String TAG = AdColonyNetwork.class.getName();
	/**
	 * Keys expected in the network's custom data; initNetwork goes on only when both are present.
	 */
	private static final String APP_ID_KEY = "appId";
	private static final String ALL_ZONE_IDS_KEY = "allZoneIds";

	private Context context = null;
	private AdColonyInterstitialManager adColonyInterstitialManager;
	private AdColonyVideoAdManager adColonyVideoAdManager;
	private AdNetworkInfo adNetworkInfo = null;
	/**
	 * Set only at the very end of a successful initNetwork; while it is false, a later initNetwork
	 * call may try again.
	 */
	private boolean isInitialized = false;
	/**
	 * Reward value that getAdVC reports for rewarded configs; it stays 0 unless the custom data
	 * holds a parseable amount.
	 */
	private float amount = 0;

	@Override
	public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
		Logger.i(TAG+" Init network called!!");

		// The lock is on the class, so concurrent initNetwork calls on any instance run one at a
		// time; each check below returns early and leaves the network uninitialized.
		synchronized (AdColonyNetwork.class)
		{
			if (isInitialized)
			{
				Logger.i(TAG+" Network Already Initialized!!");
				return;
			}

			// AdColony.configure takes an Activity, so an application or service context is
			// rejected here.
			if (!(context instanceof Activity))
			{
				Logger.i(TAG + " Init Configurations Error!. Needs Activity context");
				return;
			}

			if(!sdkEnabled()){
				return;
			}

			if(extrasAreValid(adNetworkInfo))
			{
				Logger.i(TAG+ " Network Extras Are Valid.");
				// Context and info are stored before configure runs, so they stay set even if
				// configure throws and the method returns uninitialized.
				this.context = context;
				this.adNetworkInfo =	adNetworkInfo;

				final String appId	=	adNetworkInfo.getCustomData().get(APP_ID_KEY);
				final String[] allZoneIds	=	extractAllZoneIds(adNetworkInfo.getCustomData());

				Logger.i(TAG+" Calling Configure !");

				try
				{
					// The host SDK's third-party user id is passed to AdColony as its user id.
					AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions().setUserID(AdManager.getInstance().getThirdPartyUserId());
					AdColony.configure((Activity) context, adColonyAppOptions,appId,allZoneIds);

					Logger.i(TAG + " SDK Version: " +AdColony.getSDKVersion());

					// An unparseable amount such as "abc" is logged and leaves amount at its
					// previous value, while "2.5" gives 2.5.
					if(adNetworkInfo.getCustomData().containsKey("amount")) {
						try {
							amount = Float.parseFloat(adNetworkInfo.getCustomData().get("amount"));
						} catch (Exception ex) {
							Logger.printStackTrace(TAG + " Could not parse amount", ex);
						}
					}
					// The managers are built only after configure succeeds, and the later ad calls
					// depend on them, so initNetwork must have completed first.
					adColonyInterstitialManager	=	new AdColonyInterstitialManager(adNetworkInfo);
					adColonyVideoAdManager  = new AdColonyVideoAdManager(adNetworkInfo);
				}
				catch (Throwable throwable)
				{
					// Any throwable, including linkage errors from the SDK, ends init without
					// setting isInitialized.
					Logger.printStackTrace(TAG+ " Init Configurations Error !", throwable);
					return;
				}

				Logger.i(TAG+ " Network Initialized.");
				isInitialized	=	true;
			}
			else
			{
				Logger.i(TAG+ " Network extras are not valid !");
			}

		}
	}


	@Override
	public AdNetworkInfo getAdNetworkInfo() {
		return adNetworkInfo;
	}

	/**
	 * Requires both the appId and allZoneIds keys; only their presence is checked, not their
	 * values.
	 */
	private boolean extrasAreValid(final AdNetworkInfo adNetworkInfo)
	{
		return adNetworkInfo != null && adNetworkInfo.getCustomData() != null
				&& adNetworkInfo.getCustomData().containsKey(APP_ID_KEY)
				&& adNetworkInfo.getCustomData().containsKey(ALL_ZONE_IDS_KEY);
	}

	/**
	 * Splits on commas without trimming. "z1,z2" gives two ids, "z1, z2" keeps the leading space
	 * on the second, and String.split drops trailing empty entries, so "z1,z2," also gives two.
	 */
	private String[] extractAllZoneIds(final Map<String, String> keyAndValue)
	{
		return keyAndValue.get(ALL_ZONE_IDS_KEY).split(",");
	}


	@Override
	public void cacheAd(AdConfig adConfig,Callbacks.WithSuccessAndFailure<Double,String> adCacheSuccessAndFailureCallbacks) {
		Logger.i(TAG+ " Cache ad called.");
		// Only the stored context is checked, and it is set only after initNetwork has passed its
		// Activity and SDK checks.
		if(!(context instanceof Activity)){
			adCacheSuccessAndFailureCallbacks.onFailure("Activity Not Available. Ad Caching Failed");
			return;
		}

		// VIDEO goes to the video manager; every other format, including ones that
		// supportsAdConfig rejects, goes to the interstitial manager.
		if(AdFormat.VIDEO == adConfig.adFormat)
		{
			adColonyVideoAdManager.fetchAd(adConfig,adCacheSuccessAndFailureCallbacks);
		}
		else
		{
			adColonyInterstitialManager.fetchAd(adConfig, adCacheSuccessAndFailureCallbacks);
		}
	}

	@Override
	public void showAd(final AdConfig adConfig, final Callbacks.WithOnlyFailure<String> adPlayFaiureCallbacks) {
		Logger.i(TAG+ " Play Ad called.");
		if(!(context instanceof Activity))
		{
			Logger.i(TAG+ " Activity Not Available ! Play ad Failed");
			adPlayFaiureCallbacks.onFailure("Activity Not Available ! Play ad Failed");
			return;
		}

		if(AdFormat.VIDEO == adConfig.adFormat)
		{
			adColonyVideoAdManager.showAd(adConfig, adPlayFaiureCallbacks);
		}else
		{
			adColonyInterstitialManager.showAd(adConfig,adPlayFaiureCallbacks);
		}

	}

	/**
	 * Reports success with a null campaign when the matching manager says an ad is ready; a false
	 * answer or any throwable ends in the single failure call at the bottom.
	 */
	public void checkAdAvailability(AdConfig adConfig,
			Callbacks.WithSuccessAndFailure<AdCampaign, String> adAvailabilityFailureCallbacks) {

		Logger.i(TAG+ " CheckAdAvailability called.");

		try {
			if(AdFormat.VIDEO == adConfig.adFormat){
				if (adColonyVideoAdManager.checkAdAvailable(adConfig))
				{
					adAvailabilityFailureCallbacks.onSuccess(null);
					return;
				}
			}else{
				if (adColonyInterstitialManager.checkAdAvailable(adConfig))
				{
					adAvailabilityFailureCallbacks.onSuccess(null);
					return;
				}
			}
		}catch (Throwable e){
			Logger.printStackTrace(TAG + " Failed to find availability.", e);
		}
		adAvailabilityFailureCallbacks.onFailure("Ad Not Available.");
	}

    @Override
    public void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit, Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks) {
		// This network serves no banners, which matches supportsAdConfig rejecting BANNER.
		callbacks.onFailure("Invalid Network !");
    }

	@Override
	public void destroyBannerAd(AdConfig config) {

	}

	@Override
	public void notifyCachingTimeout(AdConfig adConfig) {
		// Only VIDEO and INTERSTITIAL timeouts are forwarded; any other format is ignored.
		if(AdFormat.VIDEO == adConfig.adFormat){
		    adColonyVideoAdManager.notifyTimeOut(adConfig);
        }else if(AdFormat.INTERSTITIAL == adConfig.adFormat) {
			adColonyInterstitialManager.notifyTimeOut(adConfig);
		}
	}

	@Override
	public double getAdVC(AdConfig adConfig) {
		// A rewarded config gets the parsed amount, for example 2.5; a non-rewarded one gets 0.
		if(adConfig.isRewarded){
			return amount;
		}
		return 0D;
	}


	@Override
	public boolean supportsAdConfig(AdConfig adConfig) {
		// Accepts rewarded VIDEO and non-rewarded INTERSTITIAL; rejects branding, banners,
		// rewarded interstitials and non-rewarded videos, and lets any other format through.
		if(AdFormat.BRANDING == adConfig.adFormat){
			return false;
		}
		if(AdFormat.INTERSTITIAL == adConfig.adFormat && adConfig.isRewarded){
			return false;
		}
		if(AdFormat.VIDEO == adConfig.adFormat && !adConfig.isRewarded){
			return false;
		}
		if(AdFormat.BANNER == adConfig.adFormat){
			return false;
		}
		return true;
	}

	@Override
    public boolean verifyCampaignForAdConfig(final AdConfig adConfig, final boolean checkForDownloadedCampaign)
    {
        return true;
    }

    @Override
	public boolean isInitialised() {
		return isInitialized;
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

    /**
     * Probes the classpath for two AdColony classes; a missing class or a linkage error counts as
     * the SDK being absent, and init stops.
     */
    private boolean sdkEnabled(){
    	try{
    		Class.forName("com.adcolony.sdk.AdColony");
    		Class.forName("com.adcolony.sdk.AdColonyInterstitial");
		}catch (Throwable throwable){
			Logger.e(TAG + " SDK not found");
			return false;
		}
    	return true;
	}
}
