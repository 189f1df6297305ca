// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here): only what the
// adapters and FyberActivity use.
package com.tellalin.sdk;

import com.tellalin.sdk.adnetworks.AdFormat;

import java.io.Serializable;
import java.util.Objects;

/** One ad request: its format, whether it is rewarded, and the screen it is shown on. */
public class AdConfig implements Serializable, Cloneable {

	public AdFormat adFormat;
	public boolean isRewarded;
	public String screenName;

	public AdConfig(AdFormat adFormat, boolean isRewarded, String screenName) {
		this.adFormat = adFormat;
		this.isRewarded = isRewarded;
		this.screenName = screenName;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AdConfig)) {
			return false;
		}
		AdConfig that = (AdConfig) other;
		return adFormat == that.adFormat && isRewarded == that.isRewarded
				&& Objects.equals(screenName, that.screenName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(adFormat, isRewarded, screenName);
	}

	@Override
	public AdConfig clone() {
		return new AdConfig(adFormat, isRewarded, screenName);
	}

	@Override
	public String toString() {
		return adFormat + (isRewarded ? "/rewarded" : "") + "@" + screenName;
	}
}
