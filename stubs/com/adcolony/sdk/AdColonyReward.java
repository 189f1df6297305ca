// Stand-in for AdColony (an ad service, not rebuilt here).
package com.adcolony.sdk;

public class AdColonyReward {

	private final String zoneId;

	AdColonyReward(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneID() {
		return zoneId;
	}
}
