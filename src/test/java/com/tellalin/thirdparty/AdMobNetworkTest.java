/*
 * Drives AdMobNetwork through init, caching, availability checks, showing, banners and caching
 * timeouts. Callback outcomes go into answers, and the display, completion, gratification and
 * close events come from the AdManager singleton, which is cleared before each test. Unlike
 * AdColonyNetwork, this adapter also serves banners, and its failed availability checks pass a
 * null message. Every test except initRefusalsAndRetry initialises the network first, and all
 * answers arrive only once the main looper is idled.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.widget.FrameLayout;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdMobNetworkTest {

	private final List<String> answers = new ArrayList<>();
	private final AdMobNetwork network = new AdMobNetwork();
	private Activity activity;

	@Before
	public void setUp() {
		AdManager.getInstance().clearEvents();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static AdNetworkInfo info(String... keysAndValues) {
		Map<String, String> customData = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			customData.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new AdNetworkInfo("AdMob", customData);
	}

	/**
	 * The format is "name ok value" or "name failed reason" with no colon, so "available failed
	 * null" means onFailure was given null.
	 */
	private <S> Callbacks.WithSuccessAndFailure<S, String> record(String name) {
		return new Callbacks.WithSuccessAndFailure<S, String>() {
			@Override
			public void onSuccess(S success) {
				answers.add(name + " ok " + success);
			}

			@Override
			public void onFailure(String failure) {
				answers.add(name + " failed " + failure);
			}
		};
	}

	@Test
	public void interstitialIsCachedThenShownOnce() {
		// TestDeviceId goes in the custom data next to amount; the interstitial flow has no reward
		// amount.
		network.initNetwork(activity, info("TestDeviceId", "device-1", "amount", "2"));
		AdConfig config = new AdConfig(AdFormat.INTERSTITIAL, false, "menu");
		network.cacheAd(config, record("cache"));
		assertEquals(List.of(), answers);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(config, record("available"));
		network.showAd(config, failure -> answers.add("show failed"));
		// After one show, the next check fails and a second show fails too. The show callback
		// records only that it failed, not the message.
		network.checkAdAvailability(config, record("available"));
		network.showAd(config, failure -> answers.add("show failed"));
		assertEquals(List.of("cache ok 0.0", "available ok null", "available failed null", "show failed"),
				answers);
		assertEquals(List.of("displayed INTERSTITIAL@menu AdMob", "closed INTERSTITIAL@menu AdMob"),
				AdManager.getInstance().getEvents());
	}

	@Test
	public void rewardedVideoIsCachedThenShownAndGratified() {
		// The rewarded flow needs no TestDeviceId. After caching and idling, the video is
		// available, and showing it must emit the four events in order.
		network.initNetwork(activity, info("amount", "2"));
		AdConfig config = new AdConfig(AdFormat.VIDEO, true, "bonus");
		network.cacheAd(config, record("cache"));
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(config, record("available"));
		network.showAd(config, failure -> answers.add("show failed"));
		assertEquals(List.of("cache ok 0.0", "available ok null"), answers);
		assertEquals(List.of("displayed VIDEO/rewarded@bonus AdMob", "completed VIDEO/rewarded@bonus AdMob",
				"gratified 1.0 VIDEO/rewarded@bonus AdMob", "closed VIDEO/rewarded@bonus AdMob"),
				AdManager.getInstance().getEvents());
	}

	@Test
	public void bannerGoesIntoTheContainerAndIsDestroyed() {
		// An empty custom-data map still initialises the network.
		network.initNetwork(activity, info());
		AdConfig config = new AdConfig(AdFormat.BANNER, false, "home");
		FrameLayout container = new FrameLayout(activity);
		// The banner view lands in the container the BannerUnit wraps once the looper idles.
		// destroyBannerAd then removes it, leaving the container empty.
		network.loadBannerAd(config, new BannerUnit(container), record("banner"));
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("banner ok null"), answers);
		assertEquals(1, container.getChildCount());
		network.destroyBannerAd(config);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void cachingTimeoutDropsLateAnswersOfEachFormat() {
		network.initNetwork(activity, info());
		AdConfig interstitial = new AdConfig(AdFormat.INTERSTITIAL, false, "menu");
		AdConfig video = new AdConfig(AdFormat.VIDEO, true, "bonus");
		AdConfig banner = new AdConfig(AdFormat.BANNER, false, "home");
		FrameLayout container = new FrameLayout(activity);
		network.cacheAd(interstitial, record("interstitial"));
		network.cacheAd(video, record("video"));
		network.loadBannerAd(banner, new BannerUnit(container), record("banner"));
		// The timeouts come before the looper idles, so every late answer is dropped. No cache or
		// banner callback is recorded, both ads are unavailable, and the container stays empty.
		network.notifyCachingTimeout(interstitial);
		network.notifyCachingTimeout(video);
		network.notifyCachingTimeout(banner);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(interstitial, record("available"));
		network.checkAdAvailability(video, record("available"));
		assertEquals(List.of("available failed null", "available failed null"), answers);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void supportedConfigsAndRewardAmount() {
		network.initNetwork(activity, info("amount", "1.1"));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "s")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "s")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "s")));
		assertTrue(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, false, "s")));
		assertTrue(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, true, "s")));
		assertTrue(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "s")));
		// A reward amount is reported only for rewarded video; interstitial gives 0.
		assertEquals(1.1f, network.getAdVC(new AdConfig(AdFormat.VIDEO, true, "s")), 0);
		assertEquals(0, network.getAdVC(new AdConfig(AdFormat.INTERSTITIAL, false, "s")), 0);
		// A fresh instance is needed because init runs only once. "lots" does not parse, yet the
		// network still initialises, with a reward of 0.
		AdMobNetwork unparsed = new AdMobNetwork();
		unparsed.initNetwork(activity, info("amount", "lots"));
		assertTrue(unparsed.isInitialised());
		assertEquals(0, unparsed.getAdVC(new AdConfig(AdFormat.VIDEO, true, "s")), 0);
	}

	@Test
	public void initRefusalsAndRetry() {
		// Before init, a banner fails with the message " load banner Failed". The record format
		// adds its own space, which gives the double space in the expected line.
		network.loadBannerAd(new AdConfig(AdFormat.BANNER, false, "home"),
				new BannerUnit(new FrameLayout(activity)), record("banner"));
		assertEquals(List.of("banner failed  load banner Failed"), answers);
		// An Application context and a null custom-data map are both refused, so a later valid
		// init can still succeed.
		network.initNetwork(RuntimeEnvironment.getApplication(), info("amount", "3"));
		assertFalse(network.isInitialised());
		network.initNetwork(activity, new AdNetworkInfo("AdMob", null));
		assertFalse(network.isInitialised());
		network.initNetwork(activity, info("amount", "3"));
		assertTrue(network.isInitialised());
		// A second init is ignored: the reward stays 3, not 4.
		network.initNetwork(activity, info("amount", "4"));
		assertEquals(3, network.getAdVC(new AdConfig(AdFormat.VIDEO, true, "s")), 0);
	}
}
