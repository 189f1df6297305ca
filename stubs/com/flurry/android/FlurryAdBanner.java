// Stand-in for Flurry (an ad service, not rebuilt here): with no network, a fetch is answered later
// on the main looper (an error when no ad space is given); displaying puts a plain view that says
// "Ad" into the banner's view group, and destroying takes it out.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class FlurryAdBanner {

	private final ViewGroup viewGroup;
	private final String adSpace;
	private final TextView banner;
	private FlurryAdBannerListener listener;

	public FlurryAdBanner(Context context, ViewGroup viewGroup, String adSpace) {
		this.viewGroup = viewGroup;
		this.adSpace = adSpace;
		banner = new TextView(context);
		banner.setGravity(Gravity.CENTER);
		banner.setText("Ad");
	}

	public void setListener(FlurryAdBannerListener listener) {
		this.listener = listener;
	}

	public void fetchAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adSpace == null || adSpace.isEmpty()) {
				listener.onError(this, "No ad space");
				return;
			}
			listener.onFetched(this);
		});
	}

	public void displayAd() {
		viewGroup.addView(banner);
	}

	public void destroy() {
		viewGroup.removeView(banner);
	}
}
