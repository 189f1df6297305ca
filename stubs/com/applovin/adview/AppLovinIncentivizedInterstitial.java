// Stand-in for AppLovin (an ad service, not rebuilt here): preload loads through the SDK's ad
// service; showing the loaded ad reports displayed, fully watched, reward verified, then hidden.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {

	private final String zoneId;
	private final AppLovinSdk sdk;
	private AppLovinAd ad;

	private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
		this.zoneId = zoneId;
		this.sdk = sdk;
	}

	public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial(zoneId, sdk);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd loaded) {
				ad = loaded;
				listener.adReceived(loaded);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener videoPlaybackListener, AppLovinAdDisplayListener adDisplayListener) {
		if (ad == null) {
			return;
		}
		AppLovinAd shown = ad;
		ad = null;
		Log.i("AppLovinIncentivized", "Shown: " + zoneId + " on " + context.getClass().getSimpleName());
		// Nothing is played in this stub: unlike AppLovin, which reports these callbacks as the
		// video runs and closes, it calls them at once, in order, with 100 percent watched.
		adDisplayListener.adDisplayed(shown);
		videoPlaybackListener.videoPlaybackEnded(shown, 100, true);
		rewardListener.userRewardVerified(shown);
		adDisplayListener.adHidden(shown);
	}
}
