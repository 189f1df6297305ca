// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here).
package com.tellalin.sdk.adnetworks;

public enum AdFormat {
	VIDEO, INTERSTITIAL, BANNER, BRANDING
}
