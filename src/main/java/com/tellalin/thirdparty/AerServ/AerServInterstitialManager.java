/*
 * fetchAd stores the callbacks in pendingFetches and builds an AerServInterstitial from a config
 * whose listener handles every lifecycle event of that fetch. PRELOAD_READY moves the interstitial
 * into loadedAds and reports success, and AD_FAILED reports failure, both only while the fetch is
 * still pending. Impression and dismissal go to the AdManager, with gratification before close for
 * rewarded configs. showAd removes the stored interstitial and shows it.
 */
package com.tellalin.thirdparty.AerServ;

import android.content.Context;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.listeners.Callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Preloads and shows AerServ interstitials, one per AdConfig, with the config's screen name as the
 * placement. A rewarded config earns the amount given at construction when its ad is dismissed.
 */
public class AerServInterstitialManager
{
    private static final String TAG = AerServInterstitialManager.class.getName();
    private final AdNetworkInfo adNetworkInfo;
    private final double amount;
    // Fetches still waiting for their answer; a caching timeout empties it, so late answers are dropped.
    private final Map<AdConfig, Callbacks.WithSuccessAndFailure<Double, String>> pendingFetches = new HashMap<>();
    private final Map<AdConfig, AerServInterstitial> loadedAds = new HashMap<>();

    public AerServInterstitialManager(AdNetworkInfo adNetworkInfo, double amount)
    {
        this.adNetworkInfo = adNetworkInfo;
        this.amount = amount;
    }

    public void fetchAd(final AdConfig adConfig, final Callbacks.WithSuccessAndFailure<Double, String> callbacks, Context context)
    {
        Logger.d(TAG + " Fetch interstitial called for " + adConfig);
        pendingFetches.put(adConfig, callbacks);
        // A one-element array lets the anonymous listener reach an interstitial that is built only
        // after the listener exists; a final local could not be assigned later.
        final AerServInterstitial[] interstitial = new AerServInterstitial[1];
        AerServConfig config = new AerServConfig(context, adConfig.screenName).setEventListener(new AerServEventListener()
        {
            @Override
            public void onAerServEvent(AerServEvent event)
            {
                switch (event)
                {
                    case PRELOAD_READY:
                        // Removing the exact callbacks rejects answers that come after a timeout,
                        // which clears every pending fetch, and after a newer fetch for the same
                        // config, which replaced the entry.
                        if (!pendingFetches.remove(adConfig, callbacks))
                        {
                            Logger.d(TAG + " Interstitial loaded after caching timeout, dropped");
                            return;
                        }
                        loadedAds.put(adConfig, interstitial[0]);
                        callbacks.onSuccess(0.0);
                        break;
                    case AD_FAILED:
                        Logger.e(TAG + " Interstitial load failed");
                        if (pendingFetches.remove(adConfig, callbacks))
                        {
                            callbacks.onFailure("Ad Load Failed");
                        }
                        break;
                    case AD_IMPRESSION:
                        AdManager.getInstance().adDisplayed(adConfig, adNetworkInfo);
                        break;
                    case AD_DISMISSED:
                        // A rewarded config is credited on every dismissal, with no check on how
                        // much was watched, and before adClosed, so the AdManager sees
                        // gratification first.
                        if (adConfig.isRewarded)
                        {
                            AdManager.getInstance().adGratified(adConfig, amount, adNetworkInfo);
                        }
                        AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        interstitial[0] = new AerServInterstitial(config);
    }

    public void showAd(AdConfig adConfig, Callbacks.WithOnlyFailure<String> callback, Context context)
    {
        // Removal makes each preloaded interstitial show once; isInterstitialAvailable returns
        // false afterwards until a new fetch is ready.
        AerServInterstitial interstitial = loadedAds.remove(adConfig);
        if (interstitial == null)
        {
            callback.onFailure("Ad Not Available");
            return;
        }
        interstitial.show();
    }

    public boolean isInterstitialAvailable(AdConfig adConfig)
    {
        return loadedAds.containsKey(adConfig);
    }

    public void notifyCachingTimeout()
    {
        Logger.d(TAG + " Caching timeout, pending fetches dropped");
        // Unlike the banner manager, the fetches of all configs are dropped at once, not just one
        // config's.
        pendingFetches.clear();
    }
}
