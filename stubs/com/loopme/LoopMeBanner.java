// Stand-in for the LoopMe SDK (an ad service, not rebuilt here): with no network, a load is
// answered later on the main looper (a failure when the app key is empty); show puts a plain
// banner that says "Ad" into the bound view. A paused banner stops playing: its view is hidden
// until it is resumed.
package com.loopme;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LoopMeBanner {

	private final String appKey;
	private final Activity activity;
	private LoopMeBannerView bannerView;
	private Listener listener;
	private boolean ready;

	private LoopMeBanner(String appKey, Activity activity) {
		this.appKey = appKey;
		this.activity = activity;
	}

	public static LoopMeBanner getInstance(String appKey, Activity activity) {
		return new LoopMeBanner(appKey, activity);
	}

	public void bindView(LoopMeBannerView bannerView) {
		this.bannerView = bannerView;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (appKey == null || appKey.isEmpty()) {
				if (listener != null) {
					listener.onLoopMeBannerLoadFail(this, new LoopMeError("Wrong app key"));
				}
				return;
			}
			ready = true;
			if (listener != null) {
				listener.onLoopMeBannerLoadSuccess(this);
			}
		});
	}

	public void show() {
		if (!ready || bannerView == null) {
			return;
		}
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.rgb(255, 235, 130));
		bannerView.removeAllViews();
		bannerView.addView(banner);
	}

	public void pause() {
		if (bannerView != null) {
			bannerView.setVisibility(View.INVISIBLE);
		}
	}

	public void resume() {
		if (bannerView != null) {
			bannerView.setVisibility(View.VISIBLE);
		}
	}

	public void destroy() {
		if (bannerView != null) {
			bannerView.removeAllViews();
		}
		ready = false;
		listener = null;
	}

	public interface Listener {
		void onLoopMeBannerLoadSuccess(LoopMeBanner banner);

		void onLoopMeBannerLoadFail(LoopMeBanner banner, LoopMeError error);
	}
}
