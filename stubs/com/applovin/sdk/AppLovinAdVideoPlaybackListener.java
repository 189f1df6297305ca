// Stand-in for AppLovin (an ad service, not rebuilt here).
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {

	void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
