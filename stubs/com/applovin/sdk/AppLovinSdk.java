// Stand-in for AppLovin (an ad service, not rebuilt here): one SDK instance whose ad service
// answers loads later on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	private final AppLovinAdService adService = new AppLovinAdService();

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		Log.i("AppLovinSdk", "Initialized for " + context.getPackageName());
	}

	public static AppLovinSdk getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * The settings are ignored here, unlike AppLovin, which applies them to the SDK it returns.
	 */
	public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
		return INSTANCE;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
