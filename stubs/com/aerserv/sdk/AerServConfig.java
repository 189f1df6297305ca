// Stand-in for AerServ (an ad service, not rebuilt here): a placement and the listener its ad
// reports to. Test mode is only logged, since no request leaves the device.
package com.aerserv.sdk;

import android.content.Context;
import android.util.Log;

public class AerServConfig {

	final Context context;
	final String placement;
	AerServEventListener eventListener;

	public AerServConfig(Context context, String placement) {
		this.context = context;
		this.placement = placement;
	}

	public AerServConfig setEventListener(AerServEventListener eventListener) {
		this.eventListener = eventListener;
		return this;
	}

	public static void setTestMode(boolean testMode) {
		Log.i("AerServConfig", "Test mode " + (testMode ? "on" : "off"));
	}
}
