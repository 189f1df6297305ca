// Stand-in for the Millennial Media SDK (an ad service, not rebuilt here): with no network, a
// request is answered later on the main looper with a plain banner that says "Ad", placed in the
// container the ad was made for.
package com.millennialmedia;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class InlineAd {

	private final ViewGroup container;
	private InlineListener listener;
	private TextView banner;

	private InlineAd(ViewGroup container) {
		this.container = container;
	}

	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
		MMSDK.checkCreate(placementId);
		return new InlineAd(container);
	}

	public void setListener(InlineListener listener) {
		this.listener = listener;
	}

	public void request() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) {
				return;
			}
			banner = new TextView(container.getContext());
			banner.setText("Ad");
			banner.setGravity(Gravity.CENTER);
			banner.setTextColor(Color.BLACK);
			banner.setBackgroundColor(Color.rgb(255, 235, 130));
			container.addView(banner);
			listener.onRequestSucceeded(this);
		});
	}

	public void destroy() {
		container.removeView(banner);
		listener = null;
	}

	public interface InlineListener {
		void onRequestSucceeded(InlineAd inlineAd);
	}
}
