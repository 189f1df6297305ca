// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): with no network, a load
// is answered later on the main looper (an error when no placement is given); the banner is a plain
// view that says "Ad".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	private final String placementId;
	private AdListener adListener;

	public AdView(Context context, String placementId) {
		super(context);
		this.placementId = placementId;
		setGravity(Gravity.CENTER);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener == null) {
				return;
			}
			if (placementId == null || placementId.isEmpty()) {
				adListener.onError(this, new AdError("No placement id"));
				return;
			}
			setText("Ad");
			adListener.onAdLoaded(this);
		});
	}

	public void destroy() {
		setText("");
		adListener = null;
	}
}
