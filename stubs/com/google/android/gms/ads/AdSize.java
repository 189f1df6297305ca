// Stand-in for Google Mobile Ads (an ad service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp. */
public class AdSize {

	private static final int ANCHORED_HEIGHT_DP = 50;

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The height here is always 50 dp, while Google Mobile Ads picks an adaptive height for the
	 * device and orientation.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, ANCHORED_HEIGHT_DP);
	}
}
