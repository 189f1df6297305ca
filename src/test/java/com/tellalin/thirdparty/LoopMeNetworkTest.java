/*
 * Robolectric tests of LoopMeNetwork, which serves unrewarded interstitials and banners.
 * Interstitials go through the cache, check and show path, with the cached ad used up by one show.
 * Banners are added to a BannerUnit's container and, as the tests check, follow the activity that
 * was resumed when they loaded: hidden when it pauses, shown again when it resumes, removed when
 * it is destroyed. The app key comes from the AppKey entry, and the global TellalinAds debugging
 * flag decides whether caching can succeed without a key value.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tellalin.TellalinAds;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoopMeNetworkTest {

	private static final AdConfig INTERSTITIAL = new AdConfig(AdFormat.INTERSTITIAL, false, "home");
	private static final AdConfig BANNER = new AdConfig(AdFormat.BANNER, false, "home");

	private final List<String> answers = new ArrayList<>();
	private ActivityController<Activity> controller;

	@Before
	public void setUp() {
		AdManager.getInstance().clearEvents();
		// The debugging flag is global and one test turns it on, so every test starts with it off;
		// with it off, a null app key makes caching fail.
		TellalinAds.Debugging.setEnabled(false);
		controller = Robolectric.buildActivity(Activity.class).setup();
	}

	/**
	 * A null appKey still puts an AppKey entry in the map, which is enough for init; caching then
	 * depends on the debugging flag.
	 */
	private LoopMeNetwork init(Context context, String appKey) {
		LoopMeNetwork network = new LoopMeNetwork();
		network.initNetwork(context, new AdNetworkInfo("LoopMe", Collections.singletonMap("AppKey", appKey)));
		return network;
	}

	/**
	 * Each answer is prefixed with the caller's name, so answers from several calls can be told
	 * apart in one list.
	 */
	private <S> Callbacks.WithSuccessAndFailure<S, String> record(final String name) {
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
	public void interstitialIsCachedCheckedAndShown() {
		LoopMeNetwork network = init(controller.get(), "key");
		network.cacheAd(INTERSTITIAL, record("cache"));
		// No answer is expected before the looper runs; afterwards the cache success prints as
		// 0.0.
		assertTrue(answers.isEmpty());
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		network.showAd(INTERSTITIAL, failure -> answers.add("show failed " + failure));
		// The first show used up the cached ad, so a second check and show both fail with Ad Not
		// Available.
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		network.showAd(INTERSTITIAL, failure -> answers.add("show failed " + failure));
		assertEquals(Arrays.asList("cache ok 0.0", "check ok null", "check failed Ad Not Available.",
				"show failed Ad Not Available."), answers);
		// Only the successful show produced events: displayed then closed.
		assertEquals(Arrays.asList("displayed INTERSTITIAL@home LoopMe", "closed INTERSTITIAL@home LoopMe"),
				AdManager.getInstance().getEvents());
	}

	@Test
	public void lateAnswerIsDroppedAfterCachingTimeout() {
		LoopMeNetwork network = init(controller.get(), "key");
		network.cacheAd(INTERSTITIAL, record("cache"));
		network.notifyCachingTimeout(INTERSTITIAL);
		FrameLayout container = new FrameLayout(controller.get());
		network.loadBannerAd(BANNER, new BannerUnit(container), record("banner"));
		// Both requests time out before the looper runs, so neither answer reaches answers and no
		// banner view is added.
		network.notifyCachingTimeout(BANNER);
		ShadowLooper.idleMainLooper();
		// The dropped interstitial is not kept either, so the check fails.
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		assertEquals(Arrays.asList("check failed Ad Not Available."), answers);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void bannerPausesResumesAndIsDestroyedWithItsActivity() {
		LoopMeNetwork network = init(controller.get(), "key");
		FrameLayout container = new FrameLayout(controller.get());
		network.loadBannerAd(BANNER, new BannerUnit(container), record("banner"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("banner ok null"), answers);
		View banner = container.getChildAt(0);
		// Pausing an unrelated activity leaves the banner visible: only the activity it loaded
		// under counts.
		Robolectric.buildActivity(ListActivity.class).setup().pause();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Its own activity pausing hides the banner as INVISIBLE, and resuming shows it again.
		controller.pause();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// A second load for the same config replaces the banner rather than adding another child.
		network.loadBannerAd(BANNER, new BannerUnit(container), record("banner"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, container.getChildCount());
		network.destroyBannerAd(BANNER);
		assertEquals(0, container.getChildCount());

		network.loadBannerAd(BANNER, new BannerUnit(container), record("banner"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, container.getChildCount());
		// Destroying the activity removes the banner as well, without any call to destroyBannerAd.
		controller.pause().stop().destroy();
		assertEquals(0, container.getChildCount());

		// Loaded after that activity is gone, a banner goes with the activity resumed now.
		ActivityController<ListActivity> next = Robolectric.buildActivity(ListActivity.class).setup();
		FrameLayout nextContainer = new FrameLayout(next.get());
		// The adapter was set up with the first activity, now destroyed; this banner must follow
		// next instead, so destroying next removes it.
		network.loadBannerAd(BANNER, new BannerUnit(nextContainer), record("banner"));
		ShadowLooper.idleMainLooper();
		next.pause().stop().destroy();
		assertEquals(0, nextContainer.getChildCount());
	}

	@Test
	public void initRefusalsFormatsAndAppKeys() {
		// An application Context is refused.
		assertFalse(init(controller.get().getApplication(), "key").isInitialised());
		LoopMeNetwork network = init(controller.get(), null);
		assertTrue(network.supportsAdConfig(BANNER));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, true, "home")));
		// Banners are accepted but rewarded video is not, and cacheAd for it fails with the
		// invalid format message.
		network.cacheAd(new AdConfig(AdFormat.VIDEO, true, "home"), record("video"));
		// With debugging off, the null key fails as Wrong app key.
		network.cacheAd(INTERSTITIAL, record("no key"));
		ShadowLooper.idleMainLooper();
		TellalinAds.Debugging.setEnabled(true);
		// With debugging on, the same adapter now caches successfully despite the null key.
		network.cacheAd(INTERSTITIAL, record("test key"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("video failed Invalid Ad Format. Ad Not Available.",
				"no key failed Wrong app key", "test key ok 0.0"), answers);

		// Without the AppKey entry init is refused, so a later init with it still takes.
		LoopMeNetwork late = new LoopMeNetwork();
		late.initNetwork(controller.get(), new AdNetworkInfo("LoopMe", Collections.emptyMap()));
		assertFalse(late.isInitialised());
		late.initNetwork(controller.get(), new AdNetworkInfo("LoopMe", Collections.singletonMap("AppKey", "key")));
		assertTrue(late.isInitialised());
	}
}
