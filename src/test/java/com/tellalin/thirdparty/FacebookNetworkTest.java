/*
 * Tests FacebookNetwork under Robolectric: interstitial caching and showing, banner loading, and
 * caching timeouts. It also checks that banners go away when their activity is destroyed. The
 * activity is held as an ActivityController so a test can take it through pause, stop and destroy.
 * Answers are logged as "success" or "failure" with their value and compared with the AdManager
 * event log, which is cleared before each test. The network answers a cache or banner load only
 * once the main looper idles.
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
public class FacebookNetworkTest {

	private final AdConfig interstitial = new AdConfig(AdFormat.INTERSTITIAL, false, "home");
	private final AdConfig banner = new AdConfig(AdFormat.BANNER, false, "home");
	/**
	 * The custom data holds only a test device id, so there is no reward amount.
	 */
	private final AdNetworkInfo info = new AdNetworkInfo("Facebook", Collections.singletonMap("TestDeviceId", "device-1"));
	private final List<String> answers = new ArrayList<>();
	/**
	 * The controller is kept instead of the bare activity so the lifecycle can later be driven to
	 * destroy.
	 */
	private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	private final FacebookNetwork network = new FacebookNetwork();

	@Before
	public void setUp() {
		AdManager.getInstance().clearEvents();
	}

	@Test
	public void cachesChecksAndShowsAnInterstitial() {
		network.initNetwork(controller.get(), info);
		network.cacheAd(interstitial, record());
		assertEquals(Collections.emptyList(), answers);
		// The cache answer waits for the main looper, so the list is still empty before this.
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(interstitial, record());
		network.showAd(interstitial, failure -> answers.add("failure " + failure));
		network.checkAdAvailability(interstitial, record());
		network.showAd(interstitial, failure -> answers.add("failure " + failure));
		// After one show the ad is gone, so the second check and show fail with "No Ad
		// Available.".
		assertEquals(Arrays.asList("success 0.0", "success null", "failure No Ad Available.",
				"failure No Ad Available."), answers);
		// The interstitial is not rewarded, so no gratified event appears between displayed and
		// closed.
		assertEquals(Arrays.asList("displayed " + interstitial + " Facebook", "closed " + interstitial + " Facebook"),
				AdManager.getInstance().getEvents());
	}

	@Test
	public void loadsAndDestroysBannersAlsoWithTheirActivity() {
		FrameLayout container = new FrameLayout(controller.get());
		network.initNetwork(controller.get(), info);
		network.loadBannerAd(banner, new BannerUnit(container), record());
		ShadowLooper.idleMainLooper();
		assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
		network.destroyBannerAd(banner);
		assertEquals(0, container.getChildCount());
		// A new banner is loaded into the same container to show that destroying the activity also
		// removes it.
		network.loadBannerAd(banner, new BannerUnit(container), record());
		ShadowLooper.idleMainLooper();
		// No destroyBannerAd call is made here; tearing down the activity alone empties the
		// container.
		controller.pause().stop().destroy();
		assertEquals(0, container.getChildCount());
		// Loaded after that activity is gone, a banner goes with the activity resumed now.
		ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
		FrameLayout nextContainer = new FrameLayout(next.get());
		network.loadBannerAd(banner, new BannerUnit(nextContainer), record());
		ShadowLooper.idleMainLooper();
		next.pause().stop().destroy();
		assertEquals(0, nextContainer.getChildCount());
		// The first load and both loads after it each answered "success null".
		assertEquals(Arrays.asList("success null", "success null", "success null"), answers);
	}

	@Test
	public void cachingTimeoutDropsLateInterstitialsAndBannersButIgnoresVideo() {
		AdConfig video = new AdConfig(AdFormat.VIDEO, false, "home");
		FrameLayout container = new FrameLayout(controller.get());
		network.initNetwork(controller.get(), info);
		network.cacheAd(video, record());
		// A timeout for video has no effect: after idling, its cache still answers "success 0.0".
		network.notifyCachingTimeout(video);
		ShadowLooper.idleMainLooper();
		network.cacheAd(interstitial, record());
		network.loadBannerAd(banner, new BannerUnit(container), record());
		// These timeouts come before the looper runs, so the interstitial's late answer and the
		// banner's late view are both dropped.
		network.notifyCachingTimeout(interstitial);
		network.notifyCachingTimeout(banner);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(interstitial, record());
		assertEquals(Arrays.asList("success 0.0", "failure No Ad Available."), answers);
		// The banner view never reached the container.
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void servesOnlyNonRewardedInterstitialsAndBannersAndNeedsAnActivityAndCustomData() {
		assertTrue(network.supportsAdConfig(interstitial));
		assertTrue(network.supportsAdConfig(banner));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "home")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "home")));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "home")));
		// getAdVC gives 0 even before init.
		assertEquals(0, network.getAdVC(interstitial), 0);
		// An application context is refused.
		network.initNetwork(RuntimeEnvironment.getApplication(), info);
		assertFalse(network.isInitialised());
		// Null custom data is refused, and the network stays uninitialised.
		network.initNetwork(controller.get(), new AdNetworkInfo("Facebook", null));
		assertFalse(network.isInitialised());
		// With no successful init, loadBannerAd fails at once with a message about needing an
		// Activity context.
		network.loadBannerAd(banner, new BannerUnit(new FrameLayout(controller.get())), record());
		assertEquals(Collections.singletonList("failure Banner Load Failed ! Needs Activity context !"), answers);
		// An empty map is enough; no keys are required.
		network.initNetwork(controller.get(), new AdNetworkInfo("Facebook", Collections.emptyMap()));
		assertTrue(network.isInitialised());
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
