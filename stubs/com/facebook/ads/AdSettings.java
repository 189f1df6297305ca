// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): a test device is only
// logged, since no request leaves the device.
package com.facebook.ads;

import android.util.Log;

public final class AdSettings {

	private AdSettings() {
	}

	public static void addTestDevice(String deviceIdHash) {
		Log.i("AdSettings", "Test device added: " + deviceIdHash);
	}
}
