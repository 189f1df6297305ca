/*
 * Nothing is asserted; every result is printed, so a run shows each adapter's behaviour rather
 * than checking it. run() gives each adapter a fresh Activity, then walks CONFIGS and skips the
 * configs it does not support. Banners go through load and destroy. The other formats go through
 * cache, check, show, a replay of any activity the show started, and an event dump, then a second
 * cache cut off by notifyCachingTimeout. AdManager events are cleared per config, so each dump
 * shows only that config's events.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.listeners.Callbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * README example: does the mediation host's part for every adapter (the host itself cannot be had;
 * a stand-in of it is under stubs/). For each one it makes an Activity and an AdNetworkInfo with
 * that adapter's custom-data keys, then initialises, caches, checks, shows, places a banner where
 * the adapter serves them, and times out a cache, printing each callback and each event the
 * adapter reports to AdManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {

	/**
	 * One config of each shape, all for the screen "home": a plain interstitial, a rewarded video,
	 * a non-rewarded video and a banner.
	 */
	private static final AdConfig[] CONFIGS = {
			new AdConfig(AdFormat.INTERSTITIAL, false, "home"),
			new AdConfig(AdFormat.VIDEO, true, "home"),
			new AdConfig(AdFormat.VIDEO, false, "home"),
			new AdConfig(AdFormat.BANNER, false, "home"),
	};

	@Test
	public void runEveryAdapter() throws Exception {
		run(new AdMobNetwork(), "TestDeviceId", "device-1", "amount", "5");
		// This adapter takes its settings as a single JSON string under extra_param instead of
		// separate keys.
		run(new CustomAdMobNetwork(), "extra_param", "{\"TestDeviceId\":\"device-1\",\"amount\":\"5\"}");
		run(new AdColonyNetwork(), "appId", "app-1", "allZoneIds", "zone-i,zone-v", "amount", "5");
		run(new AppLovinNetwork(), "amount", "5");
		run(new AerServNetwork(), "appId", "app-1", "amount", "5");
		run(new FacebookNetwork(), "TestDeviceId", "device-1");
		run(new FlurryNetwork(), "ApiKey", "key-1", "amount", "5");
		run(new LoopMeNetwork(), "AppKey", "key-1");
		// The mapping is keyed by "home", the screen name that every entry in CONFIGS uses.
		run(new MillennialNetwork(), "screens_mapping_data",
				"{\"home\":{\"non_incent\":1,\"network_screen\":\"placement-1\"}}");
		run(new IronSourceNetwork(), "appKey", "key-1", "amount", "5");
		run(new LeadboltNetwork(), "ApiKey", "key-1");
		// FyberNetwork gets an empty custom-data map.
		run(new FyberNetwork());

		System.out.println("== an init refused: AdColonyNetwork without appId ==");
		AdNetwork refused = new AdColonyNetwork();
		refused.initNetwork(Robolectric.buildActivity(Activity.class).setup().get(),
				info(refused, "allZoneIds", "zone-i"));
		System.out.println("isInitialised: " + refused.isInitialised());
	}

	private static void run(AdNetwork network, String... keysAndValues) throws Exception {
		String name = network.getClass().getSimpleName();
		System.out.println("== " + name + " ==");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Idling after init lets adapters that finish initialising on a posted task do so before
		// isInitialised is printed.
		network.initNetwork(activity, info(network, keysAndValues));
		ShadowLooper.idleMainLooper();
		System.out.println("isInitialised: " + network.isInitialised());
		for (AdConfig config : CONFIGS) {
			if (!network.supportsAdConfig(config)) {
				System.out.println(config + ": not supported");
				continue;
			}
			// Clearing here keeps events from the previous config out of this config's dump.
			AdManager.getInstance().clearEvents();
			System.out.println(config + ": getAdVC " + network.getAdVC(config));
			if (config.adFormat == AdFormat.BANNER) {
				FrameLayout container = new FrameLayout(activity);
				network.loadBannerAd(config, new BannerUnit(container), print("loadBannerAd"));
				ShadowLooper.idleMainLooper();
				System.out.println("  banner views in the container: " + container.getChildCount());
				network.destroyBannerAd(config);
				System.out.println("  after destroyBannerAd: " + container.getChildCount());
				continue;
			}
			network.cacheAd(config, print("cacheAd"));
			ShadowLooper.idleMainLooper();
			// Looked up by reflection with the exact parameter types AdConfig and
			// WithSuccessAndFailure. getMethod throws NoSuchMethodException for any adapter
			// without a public method of that signature.
			network.getClass().getMethod("checkAdAvailability", AdConfig.class, Callbacks.WithSuccessAndFailure.class)
					.invoke(network, config, print("checkAdAvailability"));
			network.showAd(config, failure -> System.out.println("  showAd onFailure " + failure));
			ShadowLooper.idleMainLooper();
			// Runs after idling, so any activity showAd started has already been recorded.
			playStartedActivities(activity);
			for (String event : AdManager.getInstance().getEvents()) {
				System.out.println("  AdManager " + event);
			}
			// The cache is requested again and timed out before the looper runs, so an adapter
			// that drops late answers prints nothing more for it.
			network.cacheAd(config, print("cacheAd"));
			System.out.println("  notifyCachingTimeout (an answer dropped by it prints nothing below)");
			network.notifyCachingTimeout(config);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Where showAd started an activity (Fyber's video), the host plays it and hands on its result. */
	private static void playStartedActivities(Activity activity) throws Exception {
		// getNextStartedActivity consumes the entry. null means showAd opened no activity, so
		// there is nothing to replay.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started == null) {
			return;
		}
		Activity player = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).create().get();
		ShadowActivity.IntentForResult video = shadowOf(player).getNextStartedActivityForResult();
		Activity played = Robolectric.buildActivity(
				Class.forName(video.intent.getComponent().getClassName()).asSubclass(Activity.class), video.intent)
				.create().get();
		// The video activity is only created. Whatever result it set in create is handed back to
		// the player through receiveResult, as the framework does when a started activity returns.
		shadowOf(player).receiveResult(video.intent, shadowOf(played).getResultCode(), shadowOf(played).getResultIntent());
	}

	private static AdNetworkInfo info(AdNetwork network, String... keysAndValues) {
		// LinkedHashMap keeps the pairs in the order given. The network name recorded is the
		// adapter's simple class name.
		Map<String, String> customData = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			customData.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new AdNetworkInfo(network.getClass().getSimpleName(), customData);
	}

	/**
	 * Prints each outcome indented under its call name, for example "  cacheAd onSuccess 0.0".
	 */
	private static <S> Callbacks.WithSuccessAndFailure<S, String> print(final String call) {
		return new Callbacks.WithSuccessAndFailure<S, String>() {
			@Override
			public void onSuccess(S success) {
				System.out.println("  " + call + " onSuccess " + success);
			}

			@Override
			public void onFailure(String failure) {
				System.out.println("  " + call + " onFailure " + failure);
			}
		};
	}
}
