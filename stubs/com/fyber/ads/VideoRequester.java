// Stand-in for the Fyber SDK (an ad service, not rebuilt here): with no network, a video request is
// answered later on the main looper with an Intent for the placeholder video, VideoActivity.
package com.fyber.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class VideoRequester {

	private VideoRequester() {
	}

	public interface Callback {
		void onAdAvailable(Intent intent);
	}

	public static void request(Context context, Callback callback) {
		Intent intent = new Intent(context, VideoActivity.class);
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdAvailable(intent));
	}
}
