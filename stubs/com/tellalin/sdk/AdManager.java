// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here): it records and
// logs each event an adapter reports.
package com.tellalin.sdk;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

	private static final AdManager INSTANCE = new AdManager();

	private final List<String> events = new ArrayList<>();
	private String thirdPartyUserId = "user-1";

	public static AdManager getInstance() {
		return INSTANCE;
	}

	public String getThirdPartyUserId() {
		return thirdPartyUserId;
	}

	public void setThirdPartyUserId(String thirdPartyUserId) {
		this.thirdPartyUserId = thirdPartyUserId;
	}

	public void adDisplayed(AdConfig adConfig, AdNetworkInfo adNetworkInfo) {
		record("displayed", adConfig, adNetworkInfo);
	}

	public void adClosed(AdConfig adConfig, AdNetworkInfo adNetworkInfo) {
		record("closed", adConfig, adNetworkInfo);
	}

	public void adCompleted(AdConfig adConfig, AdNetworkInfo adNetworkInfo) {
		record("completed", adConfig, adNetworkInfo);
	}

	public void adSkipped(AdConfig adConfig, AdNetworkInfo adNetworkInfo) {
		record("skipped", adConfig, adNetworkInfo);
	}

	public void adGratified(AdConfig adConfig, double amount, AdNetworkInfo adNetworkInfo) {
		record("gratified " + amount, adConfig, adNetworkInfo);
	}

	/** The events told so far, oldest first, each as "event config network". */
	public synchronized List<String> getEvents() {
		return new ArrayList<>(events);
	}

	public synchronized void clearEvents() {
		events.clear();
	}

	private synchronized void record(String event, AdConfig adConfig, AdNetworkInfo adNetworkInfo) {
		String line = event + " " + adConfig + " " + adNetworkInfo;
		events.add(line);
		Logger.i("AdManager " + line);
	}
}
