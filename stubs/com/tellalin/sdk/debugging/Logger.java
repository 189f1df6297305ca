// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here): writes to
// Android's log.
package com.tellalin.sdk.debugging;

import android.util.Log;

public final class Logger {

	private static final String TAG = "Tellalin";

	private Logger() {
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void printStackTrace(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
