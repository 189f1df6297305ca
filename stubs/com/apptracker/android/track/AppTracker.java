// Stand-in for Leadbolt AppTracker (an ad service, not rebuilt here): with no network, a placement
// asked for is cached later on the main looper with a placeholder ad; loading a module shows it,
// logs, and reports it loaded, then closed (and, with auto cache, caches the next one).
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

public class AppTracker {

	public static final boolean ENABLE_AUTO_CACHE = true;

	public static final String TAG = "AppTracker";

	private static final Set<String> cached = new HashSet<>();
	private static String apiKey;
	private static boolean autoCache;
	private static AppModuleListener moduleListener;

	public static void startSession(Context context, String apiKey, boolean autoCache) {
		AppTracker.apiKey = apiKey;
		AppTracker.autoCache = autoCache;
		cached.clear();
	}

	public static void setModuleListener(AppModuleListener listener) {
		moduleListener = listener;
	}

	public static boolean isAdReady(String placement) {
		return cached.contains(placement);
	}

	public static void loadModuleToCache(Context context, String placement) {
		new Handler(Looper.getMainLooper()).post(() -> {
			cached.add(placement);
			moduleListener.onModuleCached(placement);
		});
	}

	public static void loadModule(Context context, String placement) {
		cached.remove(placement);
		Log.i(TAG, "Module " + placement + " shown: key " + apiKey + " on " + context.getClass().getSimpleName());
		moduleListener.onModuleLoaded(placement);
		moduleListener.onModuleClosed(placement, "video".equals(placement));
		if (autoCache) {
			loadModuleToCache(context, placement);
		}
	}
}
