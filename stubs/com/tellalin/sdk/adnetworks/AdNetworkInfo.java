// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here).
package com.tellalin.sdk.adnetworks;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A network as the host configures it: its name and the custom data its adapter reads. */
public class AdNetworkInfo implements Serializable {

	private final String name;
	private final HashMap<String, String> customData;

	public AdNetworkInfo(String name, Map<String, String> customData) {
		this.name = name;
		this.customData = customData == null ? null : new HashMap<>(customData);
	}

	public Map<String, String> getCustomData() {
		return customData;
	}

	@Override
	public String toString() {
		return name;
	}
}
