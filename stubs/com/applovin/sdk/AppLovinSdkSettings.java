// Stand-in for AppLovin (an ad service, not rebuilt here).
package com.applovin.sdk;

public class AppLovinSdkSettings {

	private boolean verboseLogging;

	/**
	 * The flag is stored but never read here, unlike AppLovin, where it turns on verbose logging.
	 */
	public void setVerboseLogging(boolean verboseLogging) {
		this.verboseLogging = verboseLogging;
	}
}
