/*
 * Robolectric tests of MillennialNetwork, which serves unrewarded interstitials and banners.
 * Beyond the cache, check and show path and banner loading, they check how the adapter picks the
 * placement it fetches: from the screens_mapping_data entry, a JSON object keyed by screen, or
 * else from the screen name itself. That choice is not visible through callbacks, so placementOf
 * reads it back from the log line written under tag Tellalin. Every test builds its own adapter
 * from its own custom data, and AdManager's event log is cleared in setUp.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MillennialNetworkTest {

	private static final AdConfig INTERSTITIAL = new AdConfig(AdFormat.INTERSTITIAL, false, "home");
	private static final AdConfig BANNER = new AdConfig(AdFormat.BANNER, false, "home");

	private final List<String> answers = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		AdManager.getInstance().clearEvents();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * An empty custom data map is enough for init here, as long as the context is an Activity.
	 */
	private MillennialNetwork init(Context context, Map<String, String> customData) {
		MillennialNetwork network = new MillennialNetwork();
		network.initNetwork(context, new AdNetworkInfo("Millennial", customData));
		return network;
	}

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
		MillennialNetwork network = init(activity, Collections.emptyMap());
		assertTrue(network.isInitialised());
		network.cacheAd(INTERSTITIAL, record("cache"));
		assertTrue(answers.isEmpty());
		// After the looper runs the cache success prints as 0.0; one show uses up the ad, so the
		// second check and show both fail.
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		network.showAd(INTERSTITIAL, failure -> answers.add("show failed " + failure));
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		network.showAd(INTERSTITIAL, failure -> answers.add("show failed " + failure));
		assertEquals(Arrays.asList("cache ok 0.0", "check ok null", "check failed No Ad Available.",
				"show failed No Ad Available."), answers);
		// Only the successful show logs events, displayed then closed.
		assertEquals(Arrays.asList("displayed INTERSTITIAL@home Millennial", "closed INTERSTITIAL@home Millennial"),
				AdManager.getInstance().getEvents());
	}

	@Test
	public void lateAnswerIsDroppedAfterCachingTimeout() {
		MillennialNetwork network = init(activity, Collections.emptyMap());
		network.cacheAd(INTERSTITIAL, record("cache"));
		// The timeout comes before the posted answer, which is then dropped, so nothing is kept
		// for the check.
		network.notifyCachingTimeout(INTERSTITIAL);
		ShadowLooper.idleMainLooper();
		network.checkAdAvailability(INTERSTITIAL, record("check"));
		assertEquals(Arrays.asList("check failed No Ad Available."), answers);
	}

	@Test
	public void bannerIsLoadedAndDestroyed() {
		MillennialNetwork network = init(activity, Collections.emptyMap());
		FrameLayout container = new FrameLayout(activity);
		network.loadBannerAd(BANNER, new BannerUnit(container), record("banner"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("banner ok null"), answers);
		assertEquals(1, container.getChildCount());
		// A second load replaces the banner in the container, still leaving one child.
		network.loadBannerAd(BANNER, new BannerUnit(container), record("banner"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, container.getChildCount());
		// destroyBannerAd removes the banner from the container.
		network.destroyBannerAd(BANNER);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void screensMappingDataGivesThePlacement() {
		// home maps to a padded p1, menu is marked non_incent 0, shop maps to blank text, and
		// other is absent from the map.
		MillennialNetwork network = init(activity, Collections.singletonMap("screens_mapping_data",
				"{\"home\":{\"non_incent\":1,\"network_screen\":\" p1 \"},"
						+ "\"menu\":{\"non_incent\":0,\"network_screen\":\"p2\"},"
						+ "\"shop\":{\"non_incent\":1,\"network_screen\":\" \"}}"));
		// For home the mapped name is trimmed to p1.
		assertEquals("p1", placementOf(network, "home"));
		// For menu, with non_incent 0, the placement is empty, which the fetch refuses with the
		// one failure in answers.
		assertEquals("", placementOf(network, "menu"));
		// For shop the mapping trims to nothing, so the screen name is used instead.
		assertEquals("shop", placementOf(network, "shop"));
		// A screen missing from the map uses its own name.
		assertEquals("other", placementOf(network, "other"));
		// JSON that does not parse does not fail init; every screen then uses its own name.
		assertEquals("home", placementOf(init(activity, Collections.singletonMap("screens_mapping_data", "{")), "home"));
		assertEquals(Arrays.asList("menu failed Unable to create instance, placement ID cannot be empty"), answers);
	}

	@Test
	public void initRefusalsAndFormats() {
		// An application Context is refused.
		assertFalse(init(activity.getApplication(), Collections.emptyMap()).isInitialised());
		MillennialNetwork network = init(activity, Collections.emptyMap());
		assertTrue(network.supportsAdConfig(BANNER));
		assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "home")));
		// Banners are supported, yet cacheAd with a banner config fails inside the call with the
		// invalid format message.
		network.cacheAd(BANNER, record("banner"));
		assertEquals(Arrays.asList("banner failed Invalid Ad Format. Ad Not Available."), answers);
	}

	/** The placement the adapter fetches an interstitial for, as the manager logs it. */
	private String placementOf(MillennialNetwork network, String screen) {
		// Clears earlier logs so only this fetch's line is searched.
		ShadowLog.clear();
		// Successes are ignored; only failures are recorded, under the screen name.
		network.cacheAd(new AdConfig(AdFormat.INTERSTITIAL, false, screen), new Callbacks.WithSuccessAndFailure<Double, String>() {
			@Override
			public void onSuccess(Double success) {
			}

			@Override
			public void onFailure(String failure) {
				answers.add(screen + " failed " + failure);
			}
		});
		ShadowLooper.idleMainLooper();
		String prefix = "Fetch Ad called for placement ";
		// Returns the text after the prefix in the first matching line; an empty placement gives
		// an empty string, not null.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tellalin")) {
			if (item.msg.contains(prefix)) {
				return item.msg.substring(item.msg.indexOf(prefix) + prefix.length());
			}
		}
		// null only when no fetch line was logged at all.
		return null;
	}
}
