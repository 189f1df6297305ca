// Stand-in for AppLovin (an ad service, not rebuilt here).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {

	/**
	 * AppLovin's listener also passes the server's response map and has callbacks for rejected,
	 * over-quota and failed rewards; this stub has neither.
	 */
	void userRewardVerified(AppLovinAd ad);
}
