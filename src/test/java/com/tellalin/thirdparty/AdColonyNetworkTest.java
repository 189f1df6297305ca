/*
 * Exercises AdColonyNetwork through the calls a mediation host makes: initNetwork with custom
 * data, then cacheAd, checkAdAvailability, showAd and notifyCachingTimeout. Every callback outcome
 * is recorded into answers in order. Display, completion, gratification and close events are read
 * from the AdManager singleton, whose events are cleared before each test because they would
 * otherwise carry over from earlier tests. initValid must run before the ad calls, since an
 * uninitialised network fails caching at once.
 */
package com.tellalin.thirdparty;

import android.app.Activity;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdColonyNetworkTest {

	/**
	 * The boolean marks the reward: the events show VIDEO as "VIDEO/rewarded@shop" and
	 * INTERSTITIAL without the rewarded tag.
	 */
	private static final AdConfig INTERSTITIAL = new AdConfig(AdFormat.INTERSTITIAL, false, "menu");
	private static final AdConfig VIDEO = new AdConfig(AdFormat.VIDEO, true, "shop");

	/**
	 * Assertions compare the whole list, so both the order and the number of answers matter.
	 */
	private final List<String> answers = new ArrayList<>();
	private final AdColonyNetwork network = new AdColonyNetwork();
	private Activity activity;

	@Before
	public void setUp() {
		AdManager.getInstance().clearEvents();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Pairs up alternating keys and values. An odd count throws ArrayIndexOutOfBoundsException at
	 * the last key.
	 */
	private static AdNetworkInfo info(String... keysAndValues) {
		Map<String, String> customData = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			customData.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new AdNetworkInfo("AdColony", customData);
	}

	/**
	 * Turns each outcome into one line. For example, a cache success carrying 0.0 becomes "cache
	 * ok 0.0" and a failure becomes "check failed: " plus the reason.
	 */
	private <S> Callbacks.WithSuccessAndFailure<S, String> record(final String call) {
		return new Callbacks.WithSuccessAndFailure<S, String>() {
			public void onSuccess(S success) {
				answers.add(call + " ok " + success);
			}

			public void onFailure(String failure) {
				answers.add(call + " failed: " + failure);
			}
		};
	}

	private void initValid() {
		// allZoneIds carries two comma-separated zones. amount 2.5 is the reward that getAdVC
		// later reports for VIDEO.
		network.initNetwork(activity, info("appId", "app", "allZoneIds", "zi,zv", "amount", "2.5"));
		assertTrue(network.isInitialised());
	}

	@Test
	public void interstitialIsCachedCheckedAndShownOnce() {
		initValid();
		network.cacheAd(INTERSTITIAL, record("cache"));
		// Caching answers only after the looper idles, so nothing has been recorded yet.
		assertTrue(answers.isEmpty());
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		// The show callback only receives failures, so a successful show adds nothing to answers.
		// The check after it fails, which shows a shown interstitial is used up.
		network.showAd(INTERSTITIAL, failure -> answers.add("show failed: " + failure));
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		assertEquals(Arrays.asList("cache ok 0.0", "check ok null", "check failed: Ad Not Available."), answers);
		assertEquals(Arrays.asList("displayed INTERSTITIAL@menu AdColony", "closed INTERSTITIAL@menu AdColony"),
				AdManager.getInstance().getEvents());
	}

	@Test
	public void rewardedVideoIsCompletedAndGratifiedWithTheAmount() {
		initValid();
		network.cacheAd(VIDEO, record("cache"));
		ShadowLooper.idleMainLooper();
		network.showAd(VIDEO, failure -> answers.add("show failed: " + failure));
		// Showing the rewarded video must emit four events in order, and the gratified event
		// carries the 2.5 from custom data.
		assertEquals(Arrays.asList("cache ok 0.0"), answers);
		assertEquals(Arrays.asList("displayed VIDEO/rewarded@shop AdColony", "completed VIDEO/rewarded@shop AdColony",
				"gratified 2.5 VIDEO/rewarded@shop AdColony", "closed VIDEO/rewarded@shop AdColony"),
				AdManager.getInstance().getEvents());
		assertEquals(2.5, network.getAdVC(VIDEO), 0);
	}

	@Test
	public void timeoutDropsTheLateAnswerOfEitherFormat() {
		initValid();
		network.cacheAd(VIDEO, record("cache"));
		network.cacheAd(INTERSTITIAL, record("cache"));
		// Both timeouts come before the looper runs, so the late cache answers are dropped. No
		// cache line is recorded, and both ads then count as unavailable.
		network.notifyCachingTimeout(VIDEO);
		network.notifyCachingTimeout(INTERSTITIAL);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(VIDEO, record("check"));
		network.showAd(INTERSTITIAL, failure -> answers.add("show failed: " + failure));
		assertEquals(Arrays.asList("check failed: Ad Not Available.",
				"show failed: Ad Not Available ! Play ad Failed"), answers);
		// Nothing was shown, so no events were reported.
		assertTrue(AdManager.getInstance().getEvents().isEmpty());
	}

	@Test
	public void initNeedsAnActivityAppIdAndZonesAndRunsOnce() {
		// Three refusals in turn: an Application instead of an Activity, no appId, and no
		// allZoneIds. None of them initialises the network.
		network.initNetwork(RuntimeEnvironment.getApplication(), info("appId", "app", "allZoneIds", "zi"));
		network.initNetwork(activity, info("allZoneIds", "zi"));
		network.initNetwork(activity, info("appId", "app"));
		assertFalse(network.isInitialised());
		network.cacheAd(INTERSTITIAL, record("cache"));
		// Caching before init fails immediately, with no idle needed.
		assertEquals(Arrays.asList("cache failed: Activity Not Available. Ad Caching Failed"), answers);

		// An amount that does not parse still initialises the network, with a reward of 0. Init
		// then runs only once, so the later amount 7 is ignored and getAdVC stays 0.
		network.initNetwork(activity, info("appId", "app", "allZoneIds", "zi", "amount", "lots"));
		network.initNetwork(activity, info("appId", "app", "allZoneIds", "zi", "amount", "7"));
		assertTrue(network.isInitialised());
		assertEquals(0, network.getAdVC(VIDEO), 0);
	}

	@Test
	public void onlyInterstitialAndRewardedVideoAreServed() {
		initValid();
		// Only non-rewarded interstitials and rewarded videos are served, and the interstitial
		// carries no reward amount.
		assertTrue(network.supportsAdConfig(INTERSTITIAL));
		assertTrue(network.supportsAdConfig(VIDEO));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "menu")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "menu")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "menu")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "menu")));
		assertEquals(0, network.getAdVC(INTERSTITIAL), 0);
		// Banners are refused through the failure callback, even when the banner unit is null.
		network.loadBannerAd(new AdConfig(AdFormat.BANNER, false, "menu"), null, record("banner"));
		assertEquals(Arrays.asList("banner failed: Invalid Network !"), answers);
	}
}
