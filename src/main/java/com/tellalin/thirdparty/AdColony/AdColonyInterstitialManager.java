/*
 * Wraps AdColony interstitial requests behind fetch, check, show and timeout calls keyed by
 * AdConfig. fetchAd records the caller's callbacks in pendingCallbacks, and the SDK listener
 * answers only if answerDue removes that exact pair, so a timeout or a later fetch for the same
 * AdConfig silences the earlier request. A filled ad waits in loadedAds until showAd takes it out.
 * Open and close events of the shown ad go to the AdManager singleton with this network's info.
 */
package com.tellalin.thirdparty.AdColony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows interstitials from the first zone of allZoneIds, one loaded ad per AdConfig.
 */
public class AdColonyInterstitialManager
{
	private static final String TAG = AdColonyInterstitialManager.class.getName();

	private final AdNetworkInfo adNetworkInfo;
	private final String zoneId;
	private final Map<AdConfig, Callbacks.WithSuccessAndFailure<Double, String>> pendingCallbacks = new HashMap<>();
	private final Map<AdConfig, AdColonyInterstitial> loadedAds = new HashMap<>();

	public AdColonyInterstitialManager(AdNetworkInfo adNetworkInfo)
	{
		this.adNetworkInfo = adNetworkInfo;
		// allZoneIds is read as a comma-separated list: with "a,b" the zone is "a", and with no
		// comma the whole value is the zone.
		this.zoneId = adNetworkInfo.getCustomData().get("allZoneIds").split(",")[0];
	}

	public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callbacks)
	{
		Logger.i(TAG + " Fetching interstitial for zone " + zoneId);
		// A second fetch for the same AdConfig overwrites this entry, so only the newest request's
		// answer is delivered.
		pendingCallbacks.put(adConfig, callbacks);
		AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener()
		{
			@Override
			public void onRequestFilled(AdColonyInterstitial ad)
			{
				if (answerDue(adConfig, callbacks))
				{
					loadedAds.put(adConfig, ad);
					callbacks.onSuccess(0D);
				}
			}

			@Override
			public void onRequestNotFilled(AdColonyZone zone)
			{
				if (answerDue(adConfig, callbacks))
				{
					callbacks.onFailure("No Fill For Zone " + zone.getZoneID());
				}
			}

			@Override
			public void onOpened(AdColonyInterstitial ad)
			{
				AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
			}

			@Override
			public void onClosed(AdColonyInterstitial ad)
			{
				AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
			}
		});
	}

	public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> adPlayFailureCallbacks)
	{
		// Removing rather than reading makes each loaded ad show at most once; a second showAd for
		// the same AdConfig fails until a new fetch is filled.
		AdColonyInterstitial ad = loadedAds.remove(adConfig);
		if (ad == null)
		{
			Logger.i(TAG + " Ad Not Available ! Play ad Failed");
			adPlayFailureCallbacks.onFailure("Ad Not Available ! Play ad Failed");
			return;
		}
		ad.show();
	}

	public boolean checkAdAvailable(AdConfig adConfig)
	{
		return loadedAds.containsKey(adConfig);
	}

	/**
	 * The answer to the pending fetch for this AdConfig is dropped when it comes.
	 */
	public void notifyTimeOut(AdConfig adConfig)
	{
		Logger.i(TAG + " Caching timed out.");
		pendingCallbacks.remove(adConfig);
	}

	/**
	 * True once per fetch, unless the fetch timed out or a newer fetch for the AdConfig replaced it.
	 */
	private boolean answerDue(AdConfig adConfig, Callbacks.WithSuccessAndFailure<Double, String> callbacks)
	{
		if (pendingCallbacks.remove(adConfig, callbacks))
		{
			return true;
		}
		Logger.i(TAG + " Late answer dropped.");
		return false;
	}
}
