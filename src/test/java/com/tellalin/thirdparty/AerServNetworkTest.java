/*
 * Drives AerServNetwork through its public calls under Robolectric and logs every callback answer
 * as a string in a shared list. Each test compares that list, and the AdManager event log, against
 * expected sequences. Cache and banner answers come back only once the main looper is idled, so
 * each test idles it between making a request and checking the result. The helper info builds the
 * custom data: a fixed app id and, optionally, the reward amount.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.banners.BannerUnit;
import com.tellalin.sdk.listeners.Callbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AerServNetworkTest {

	/**
	 * Marking the interstitial as rewarded is what adds a gratified event when it is shown; the
	 * banner config is not rewarded.
	 */
	private final AdConfig rewarded = new AdConfig(AdFormat.INTERSTITIAL, true, "home");
	private final AdConfig banner = new AdConfig(AdFormat.BANNER, false, "home");
	private final List<String> answers = new ArrayList<>();
	/**
	 * Built with setup so the activity is created, started and resumed; the network refuses an
	 * application context, as the last test shows.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AerServNetwork network = new AerServNetwork();

	@Before
	public void setUp() {
		// AdManager is a singleton, so its event log is cleared here to keep events from earlier
		// tests out of the getEvents comparisons.
		AdManager.getInstance().clearEvents();
	}

	@Test
	public void cachesChecksAndShowsARewardedInterstitial() {
		// info(true) adds amount "2.5", which comes back both in the gratified event and from
		// getAdVC.
		network.initNetwork(activity, info(true));
		network.cacheAd(rewarded, record());
		// The cache answer goes through the main looper, so nothing is logged until it is idled.
		assertEquals(Collections.emptyList(), answers);
		ShadowLooper.idleMainLooper();
		// By now the cache has answered "success 0.0", and this first check succeeds with a null
		// value.
		network.checkAdAvailability(rewarded, record());
		network.showAd(rewarded, failure -> answers.add("failure " + failure));
		// The show above used up the cached ad, so this check and the next show both fail with "Ad
		// Not Available".
		network.checkAdAvailability(rewarded, record());
		network.showAd(rewarded, failure -> answers.add("failure " + failure));
		assertEquals(Arrays.asList("success 0.0", "success null", "failure Ad Not Available",
				"failure Ad Not Available"), answers);
		// One display gives displayed, then gratified with the amount 2.5, then closed.
		assertEquals(Arrays.asList("displayed " + rewarded + " AerServ", "gratified 2.5 " + rewarded + " AerServ",
				"closed " + rewarded + " AerServ"), AdManager.getInstance().getEvents());
		assertEquals(2.5, network.getAdVC(rewarded), 0);
	}

	@Test
	public void loadsAndDestroysABanner() {
		FrameLayout container = new FrameLayout(activity);
		network.initNetwork(activity, info(false));
		// The BannerUnit wraps the container that the loaded view is added to; success arrives
		// with null after idling.
		network.loadBannerAd(banner, new BannerUnit(container), record());
		ShadowLooper.idleMainLooper();
		assertEquals(Collections.singletonList("success null"), answers);
		assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
		// Destroying the banner removes its view, leaving the container empty.
		network.destroyBannerAd(banner);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void cachingTimeoutDropsLateAnswersOfTheBannerThatTimedOutOnly() {
		AdConfig otherBanner = new AdConfig(AdFormat.BANNER, false, "menu");
		FrameLayout container = new FrameLayout(activity);
		network.initNetwork(activity, info(false));
		network.cacheAd(rewarded, record());
		network.loadBannerAd(banner, new BannerUnit(container), record());
		network.loadBannerAd(otherBanner, new BannerUnit(container), record());
		// Both timeouts are sent before the looper runs, while all three requests are still
		// pending; the menu banner gets no timeout.
		network.notifyCachingTimeout(rewarded);
		network.notifyCachingTimeout(banner);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(rewarded, record());
		// Only the menu banner answered; the timed-out rewarded cache stayed silent, and its ad is
		// not available.
		assertEquals(Arrays.asList("success null", "failure Ad Not Available"), answers);
		// The single child is the menu banner's view; the late view of the home banner was never
		// added.
		assertEquals(1, container.getChildCount());
		// info(false) sets no amount, so the reward value is 0.
		assertEquals(0, network.getAdVC(rewarded), 0);
	}

	@Test
	public void servesOnlyInterstitialsAndBannersAndNeedsAnActivityAndAnAppId() {
		// An application context is refused even with full custom data.
		network.initNetwork(RuntimeEnvironment.getApplication(), info(true));
		assertFalse(network.isInitialised());
		// An activity is refused without an appId.
		network.initNetwork(activity, new AdNetworkInfo("AerServ", Collections.singletonMap("amount", "2")));
		assertFalse(network.isInitialised());
		network.initNetwork(activity, info(false));
		// Passing a banner config to cacheAd and showAd fails with "Invalid Ad Format", while
		// checkAdAvailability only reports that no ad is available.
		network.cacheAd(banner, record());
		network.showAd(banner, failure -> answers.add("failure " + failure));
		network.checkAdAvailability(banner, record());
		assertEquals(Arrays.asList("failure Invalid Ad Format", "failure Invalid Ad Format", "failure Ad Not Available"),
				answers);
		assertTrue(network.supportsAdConfig(rewarded));
		assertTrue(network.supportsAdConfig(banner));
		// Video is refused even when rewarded, and branding is refused too.
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, true, "home")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "home")));
	}

	private static AdNetworkInfo info(boolean withAmount) {
		Map<String, String> customData = new HashMap<>();
		customData.put("appId", "app-1");
		if (withAmount) {
			customData.put("amount", "2.5");
		}
		return new AdNetworkInfo("AerServ", customData);
	}

	/**
	 * The type parameter lets one recorder serve callbacks of any success type; a null value is
	 * logged as "success null".
	 */
	private <S> Callbacks.WithSuccessAndFailure<S, String> record() {
		return new Callbacks.WithSuccessAndFailure<S, String>() {
			@Override
			public void onSuccess(S success) {
				answers.add("success " + success);
			}

			@Override
			public void onFailure(String failure) {
				answers.add("failure " + failure);
			}
		};
	}
}
