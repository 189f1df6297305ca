// Stand-in for AppLovin (an ad service, not rebuilt here): showing an ad logs and reports
// displayed, then hidden.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

	private final Context context;
	private AppLovinAdDisplayListener adDisplayListener;

	AppLovinInterstitialAdDialog(Context context) {
		this.context = context;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
		this.adDisplayListener = adDisplayListener;
	}

	public void showAndRender(AppLovinAd ad) {
		Log.i("AppLovinInterstitial", "Shown: " + ad.getZoneId() + " on " + context.getClass().getSimpleName());
		adDisplayListener.adDisplayed(ad);
		adDisplayListener.adHidden(ad);
	}
}
