// Stand-in for AerServ (an ad service, not rebuilt here): with no network, show() is answered later
// on the main looper (AD_FAILED when no placement is given); the banner is a plain view that says
// "Ad". A killed banner reports nothing more.
package com.aerserv.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AerServBanner extends TextView {

	private AerServConfig config;

	public AerServBanner(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public AerServBanner configure(AerServConfig config) {
		this.config = config;
		return this;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (config == null) {
				return;
			}
			if (config.placement == null || config.placement.isEmpty()) {
				config.eventListener.onAerServEvent(AerServEvent.AD_FAILED);
				return;
			}
			setText("Ad");
			config.eventListener.onAerServEvent(AerServEvent.AD_LOADED);
		});
	}

	public void kill() {
		setText("");
		config = null;
	}
}
