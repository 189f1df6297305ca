// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here).
package com.tellalin.sdk.banners;

import android.view.ViewGroup;

/** The place on the host's screen that a banner goes into. */
public class BannerUnit {

	private final ViewGroup container;

	public BannerUnit(ViewGroup container) {
		this.container = container;
	}

	public ViewGroup getContainer() {
		return container;
	}
}
