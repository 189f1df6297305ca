// Stand-in for the Millennial Media SDK (an ad service, not rebuilt here): ads can be made only
// once it is initialized.
package com.millennialmedia;

import android.app.Application;

public final class MMSDK {

	private static boolean initialized;

	private MMSDK() {
	}

	public static void initialize(Application application) {
		initialized = true;
	}

	static void checkCreate(String placementId) throws MMException {
		if (!initialized) {
			throw new MMException("Unable to create instance, the SDK is not initialized");
		}
		if (placementId == null || placementId.isEmpty()) {
			throw new MMException("Unable to create instance, placement ID cannot be empty");
		}
	}
}
