// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here): the methods
// the adapters implement.
package com.tellalin.sdk.adnetworks;

import android.content.Context;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public interface AdNetwork {

	boolean isInitialised();

	void initNetwork(Context context, AdNetworkInfo adNetworkInfo);

	AdNetworkInfo getAdNetworkInfo();

	void cacheAd(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> callbacks);

	void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callbacks);

	void loadBannerAd(AdConfig adConfig, BannerUnit bannerUnit,
			Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks);

	void destroyBannerAd(AdConfig adConfig);

	void notifyCachingTimeout(AdConfig adConfig);

	double getAdVC(AdConfig adConfig);

	boolean supportsAdConfig(AdConfig adConfig);

	void adClosed(AdConfig adConfig);

	boolean isTellalinNetwork();

	void showAdInContainer(AdConfig adConfig, Callbacks.WithSuccessAndFailure<AdCampaign, String> callbacks);

	boolean verifyCampaignForAdConfig(AdConfig adConfig, boolean checkForDownloadedCampaign);
}
