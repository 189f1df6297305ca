// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): with no network, a load is
// answered later on the main looper with a plain banner that says "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * An unset ad unit id is not checked here, unlike Google Mobile Ads, which throws
	 * IllegalStateException for it as it does for a missing size.
	 */
	public void loadAd(AdRequest adRequest) {
		if (adSize == null) {
			throw new IllegalStateException("The ad size must be set before loadAd is called.");
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			TextView banner = new TextView(getContext());
			banner.setText("Ad");
			banner.setGravity(Gravity.CENTER);
			banner.setTextColor(Color.BLACK);
			banner.setBackgroundColor(Color.rgb(255, 235, 130));
			float density = getResources().getDisplayMetrics().density;
			removeAllViews();
			addView(banner, new LayoutParams((int) (adSize.getWidth() * density),
					(int) (adSize.getHeight() * density)));
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		removeAllViews();
		adListener = null;
	}
}
