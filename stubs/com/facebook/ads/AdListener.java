// Stand-in for Facebook Audience Network (an ad service, not rebuilt here).
package com.facebook.ads;

public interface AdListener {

	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError adError);
}
