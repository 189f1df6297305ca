// Stand-in for Leadbolt AppTracker (an ad service, not rebuilt here).
package com.apptracker.android.listener;

public interface AppModuleListener {

	void onModuleCached(String placement);

	void onModuleLoaded(String placement);

	void onModuleClicked(String placement);

	void onModuleClosed(String placement, boolean video);

	void onModuleFailed(String placement, String error, boolean video);
}
