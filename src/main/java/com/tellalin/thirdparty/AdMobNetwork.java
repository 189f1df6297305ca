/*
 * Adapts the Google Mobile Ads SDK to the AdNetwork interface and routes video, interstitial and
 * banner requests to three managers. initNetwork needs an Activity context and the SDK classes on
 * the classpath. It reads an optional test device id and reward amount from the custom data and
 * builds all three managers with them. cacheAd, showAd and checkAdAvailability send VIDEO configs
 * to the video manager and every other format to the interstitial manager, while banner loading is
 * posted to the UI thread of the stored Activity. The managers exist only after a successful
 * initNetwork, so it must be called first.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.thirdparty.AdMob.AdMobBannerManager;
import com.tellalin.thirdparty.AdMob.AdMobInterstitialManager;
import com.tellalin.thirdparty.AdMob.AdMobVideoAdManager;

public class AdMobNetwork implements AdNetwork {

	private static final String TAG = AdMobNetwork.class.getName();
	private static final String TEST_DEVICE_ID = "TestDeviceId";
	private Context context = null;
	private AdMobInterstitialManager adMobInterstitialManager;
	private AdMobVideoAdManager adMobVideoAdManager;
	private AdMobBannerManager adMobBannerManager;
	private AdNetworkInfo adNetworkInfo;
	private double amount = 0D;
	private boolean isInitialized = false;

	@Override
	public boolean isInitialised() {
		return isInitialized;
	}

	@Override
	public void initNetwork(Context context, AdNetworkInfo adNetworkInfo) {
		Logger.d(TAG + " Init network called !");
		// The lock is class-wide, so init is serialized across instances; each failed check
		// returns without marking the network initialized.
		synchronized (AdMobNetwork.class) {
			if (isInitialized) {
				Logger.d(TAG + " Network already initialized !");
				return;
			}

			if (!(context instanceof Activity)) {
				Logger.d(TAG + " Activity context needed !");
				return;
			}

			if (!sdkEnabled()) {
				Logger.d(TAG + " Init Configurations Error !");
				return;
			}

			// Context is stored before the extras are validated, so it stays set even when the
			// extras check fails.
			this.context = context;

			if (extrasAreValid(adNetworkInfo)) {
				this.adNetworkInfo = adNetworkInfo;

				// The test device id is optional and may be null when the key is absent; each
				// manager receives it unchanged.
				String testDeviceId = adNetworkInfo.getCustomData().get(TEST_DEVICE_ID);

				Logger.d(TAG + " init network initialized !");

				if(adNetworkInfo.getCustomData().containsKey("amount")) {
					try {
						// The value is parsed as a float and widened to double, so "0.1" becomes
						// 0.10000000149011612; an unparseable value is logged and amount stays as
						// it was.
						amount = Float.parseFloat(adNetworkInfo.getCustomData().get("amount"));
					} catch (Exception ex) {
						Logger.printStackTrace(TAG + " Could not parse amount", ex);
					}
				}

				adMobVideoAdManager = new AdMobVideoAdManager(adNetworkInfo, testDeviceId);
				adMobInterstitialManager = new AdMobInterstitialManager(adNetworkInfo, testDeviceId);
				adMobBannerManager = new AdMobBannerManager(adNetworkInfo, testDeviceId);
				isInitialized = true;
			} else {
				Logger.d(TAG + " Init Configurations Error or SDK Error !");
			}
		}
	}

    /**
     * Probes for three SDK ad classes; any throwable from loading them makes init stop.
     */
    private boolean sdkEnabled(){
        try{
            Class.forName("com.google.android.gms.ads.AdRequest");
            Class.forName("com.google.android.gms.ads.AdListener");
            Class.forName("com.google.android.gms.ads.InterstitialAd");
        }catch (Throwable throwable){
            Logger.e(TAG + " SDK not found");
            return false;
        }
        return true;
    }

    @Override
	public AdNetworkInfo getAdNetworkInfo() {
		return adNetworkInfo;
	}

	@Override
	public void cacheAd(AdConfig adConfig,
						Callbacks.WithSuccessAndFailure<Double, String> adCacheSuccessAndFailureCallbacks) {
		// The stored Activity context is passed on to the manager that does the loading.
		if (AdFormat.VIDEO == adConfig.adFormat)
		{
			adMobVideoAdManager.fetchAd(adConfig,
					adCacheSuccessAndFailureCallbacks, context);
		} else
		{
			adMobInterstitialManager.fetchAd(adConfig,
					adCacheSuccessAndFailureCallbacks, context);
		}
	}

	@Override
	public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> adPlayFaiureCallbacks) {
		if (AdFormat.VIDEO == adConfig.adFormat)
		{
			adMobVideoAdManager.showAd(adConfig, adPlayFaiureCallbacks);
		} else
		{
			adMobInterstitialManager.showAd(adConfig, adPlayFaiureCallbacks);
		}

	}

	/**
	 * Success carries a null campaign; failure carries a null message, both when no ad is ready
	 * and when a manager throws.
	 */
	public void checkAdAvailability(AdConfig adConfig,
									Callbacks.WithSuccessAndFailure<AdCampaign, String> adAvailabilityFailureCallbacks) {

		try {
			if (AdFormat.VIDEO == adConfig.adFormat)
			{
				if (adMobVideoAdManager
						.isVideoAvailable(adConfig))
				{
					adAvailabilityFailureCallbacks.onSuccess(null);
					return;
				}
			} else
			{
				if (adMobInterstitialManager
						.isInterstitialAvailable(adConfig))
				{
					adAvailabilityFailureCallbacks.onSuccess(null);
					return;
				}
			}
		} catch (Throwable e) {
			Logger.printStackTrace(TAG + " Failed to find availability",
                    e);
		}
		adAvailabilityFailureCallbacks.onFailure(null);

	}

    @Override
    public void loadBannerAd(final AdConfig adConfig, final BannerUnit bannerUnit, final Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks) {
        try
        {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adMobBannerManager.loadBanner(adConfig, bannerUnit, callbacks,context);
                }
            });
        }
        catch (Throwable throwable)
        {
			callbacks.onFailure(" load banner Failed");
        }
    }

	private boolean extrasAreValid(final AdNetworkInfo adNetworkInfo) {
		// Only a non-null custom data map is required; no key is mandatory.
		return adNetworkInfo != null && adNetworkInfo.getCustomData() != null;
	}

	@Override
	public void destroyBannerAd(AdConfig config) {
		adMobBannerManager.destroyBanner(config);
	}

	@Override
	public void notifyCachingTimeout(AdConfig adConfig) {
		// Timeouts are forwarded for VIDEO, INTERSTITIAL and BANNER; any other format is ignored.
		if (AdFormat.VIDEO == adConfig.adFormat)
		{
			adMobVideoAdManager.notifyCachingTimeout();
		} else if (AdFormat.INTERSTITIAL == adConfig.adFormat)
		{
			adMobInterstitialManager.notifyCachingTimeout();
		} else if (AdFormat.BANNER == adConfig.adFormat)
		{
			adMobBannerManager.notifyCachingTimeout();
		}
	}

	@Override
	public double getAdVC(AdConfig adConfig) {
		// A rewarded config gets the parsed amount; a non-rewarded one gets 0.
		if(adConfig.isRewarded){
			return amount;
		}
		return 0D;
	}

	@Override
	public boolean supportsAdConfig(AdConfig adConfig) {
		// Accepts rewarded VIDEO, non-rewarded INTERSTITIAL and banners; rejects branding,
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
