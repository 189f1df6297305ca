// Stand-in for Flurry (an ad service, not rebuilt here).
package com.flurry.android;

public interface FlurryAdBannerListener {

	void onFetched(FlurryAdBanner ad);

	void onError(FlurryAdBanner ad, String error);
}
