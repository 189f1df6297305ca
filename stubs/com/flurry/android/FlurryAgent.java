// Stand-in for Flurry (an ad service, not rebuilt here): it keeps whether a session was started and
// logs what it is told when logging is on; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static boolean logEnabled;
	private static boolean sessionActive;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean isEnabled) {
		logEnabled = isEnabled;
	}

	public static void init(Context context, String apiKey) {
		log("Initialised with " + apiKey);
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionActive = true;
		log("Session started for " + apiKey);
	}

	private static void log(String message) {
		if (logEnabled) {
			Log.i("FlurryAgent", message);
		}
	}
}
