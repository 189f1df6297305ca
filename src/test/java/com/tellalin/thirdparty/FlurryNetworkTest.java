/*
 * Tests FlurryNetwork under Robolectric: interstitial caching and showing, banner loading and
 * caching timeouts. It also covers init, which requires an ApiKey and can be retried after a
 * refusal. Answers are logged as "success" or "failure" with their value. AdManager is cleared
 * before each test, and its event log is compared for displayed and closed events. Cache and
 * banner answers arrive only after the main looper idles.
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
public class FlurryNetworkTest {

	private final AdConfig interstitial = new AdConfig(AdFormat.INTERSTITIAL, false, "home");
	private final AdConfig banner = new AdConfig(AdFormat.BANNER, false, "home");
	private final List<String> answers = new ArrayList<>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FlurryNetwork network = new FlurryNetwork();

	@Before
	public void setUp() {
		AdManager.getInstance().clearEvents();
	}

	@Test
	public void cachesChecksAndShowsAnInterstitial() {
		// An amount of "2.5" becomes the reward value for rewarded configs.
		network.initNetwork(activity, info("2.5"));
		network.cacheAd(interstitial, record());
		// Nothing is logged before the main looper idles.
		assertEquals(Collections.emptyList(), answers);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(interstitial, record());
		network.showAd(interstitial, failure -> answers.add("failure " + failure));
		network.checkAdAvailability(interstitial, record());
		// After one show the ad is used up, so this check and show both fail with "Ad Not
		// Available".
		network.showAd(interstitial, failure -> answers.add("failure " + failure));
		assertEquals(Arrays.asList("success 0.0", "success null", "failure Ad Not Available",
				"failure Ad Not Available"), answers);
		assertEquals(Arrays.asList("displayed " + interstitial + " Flurry", "closed " + interstitial + " Flurry"),
				AdManager.getInstance().getEvents());
		// The reward value follows the rewarded flag, not the format: a rewarded banner config
		// gets 2.5, the non-rewarded interstitial 0.
		assertEquals(2.5, network.getAdVC(new AdConfig(AdFormat.BANNER, true, "home")), 0);
		assertEquals(0, network.getAdVC(interstitial), 0);
	}

	@Test
	public void loadsAndDestroysABanner() {
		FrameLayout container = new FrameLayout(activity);
		network.initNetwork(activity, info(null));
		network.loadBannerAd(banner, new BannerUnit(container), record());
		ShadowLooper.idleMainLooper();
		// The banner load answers success with null once the looper has run.
		assertEquals(Collections.singletonList("success null"), answers);
		assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
		network.destroyBannerAd(banner);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void cachingTimeoutDropsLateAnswers() {
		FrameLayout container = new FrameLayout(activity);
		network.initNetwork(activity, info(null));
		network.cacheAd(interstitial, record());
		network.loadBannerAd(banner, new BannerUnit(container), record());
		// Both timeouts come before the looper runs: the interstitial never answers, and its ad
		// stays unavailable.
		network.notifyCachingTimeout(interstitial);
		network.notifyCachingTimeout(banner);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(interstitial, record());
		assertEquals(Collections.singletonList("failure Ad Not Available"), answers);
		// The late banner view is dropped as well, so the container stays empty.
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void cachesAndShowsOnlyInterstitialsAndRetriesInitWithoutApiKey() {
		// Without an ApiKey init is refused; the next call with a key succeeds, so a refusal does
		// not block a retry.
		network.initNetwork(activity, new AdNetworkInfo("Flurry", Collections.singletonMap("amount", "2")));
		assertFalse(network.isInitialised());
		network.initNetwork(activity, info("x"));
		assertTrue(network.isInitialised());
		// The amount "x" does not parse, so even a rewarded config gets 0.
		assertEquals(0, network.getAdVC(new AdConfig(AdFormat.BANNER, true, "home")), 0);
		network.cacheAd(banner, record());
		network.showAd(banner, failure -> answers.add("failure " + failure));
		network.checkAdAvailability(banner, record());
		// A banner config fails in cacheAd and showAd with "Invalid Ad Format", while
		// checkAdAvailability only reports that no ad is available.
		assertEquals(Arrays.asList("failure Invalid Ad Format", "failure Invalid Ad Format", "failure Ad Not Available"),
				answers);
		assertTrue(network.supportsAdConfig(interstitial));
		assertTrue(network.supportsAdConfig(banner));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "home")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "home")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "home")));
	}

	/**
	 * A null amount leaves the key out, so only the fixed ApiKey is sent.
	 */
	private static AdNetworkInfo info(String amount) {
		Map<String, String> customData = new HashMap<>();
		customData.put("ApiKey", "key-1");
		if (amount != null) {
			customData.put("amount", amount);
		}
		return new AdNetworkInfo("Flurry", customData);
	}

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
