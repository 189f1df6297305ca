/*
 * Robolectric tests of IronSourceNetwork, which serves rewarded video and unrewarded interstitials
 * through the static IronSource API. Each test starts from a set-up Activity whose controller
 * stays in hand, so that pausing, resuming and recreating it can be checked against what the
 * adapter passes on to IronSource. Callback answers are recorded as plain strings, either ok or
 * the failure text. The AdManager event log, cleared in setUp, shows the displayed, completed,
 * gratified and closed sequence an ad goes through. Init reads appKey and amount from the
 * network's custom data.
 */
package com.tellalin.thirdparty;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IronSourceNetworkTest {

    private static final AdConfig VIDEO = new AdConfig(AdFormat.VIDEO, true, "home");
    private static final AdConfig INTERSTITIAL = new AdConfig(AdFormat.INTERSTITIAL, false, "home");
    /**
     * A second rewarded video config on another screen, used to show that two configs of one
     * format are not held at once.
     */
    private static final AdConfig VIDEO_SHOP = new AdConfig(AdFormat.VIDEO, true, "shop");
    private final List<String> answers = new ArrayList<>();
    private ActivityController<Activity> controller;
    private IronSourceNetwork network;

    @Before
    public void setUp() {
        AdManager.getInstance().clearEvents();
        // setup() takes the activity to resumed; the controller is kept so tests can pause, resume
        // and recreate it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        network = new IronSourceNetwork();
        // amount 5 is what getAdVC reports for the rewarded config; appKey must be present or init
        // is refused, as initRefusals checks.
        network.initNetwork(controller.get(), info(Map.of("appKey", "key-1", "amount", "5")));
    }

    private static AdNetworkInfo info(Map<String, String> customData) {
        return new AdNetworkInfo("IronSource", customData);
    }

    /**
     * Success is recorded as ok whatever its value and failure as its message alone, so showAd's
     * failure callback, answers::add, writes into the same list in the same form.
     */
    private <T> Callbacks.WithSuccessAndFailure<T, String> record() {
        return new Callbacks.WithSuccessAndFailure<T, String>() {
            public void onSuccess(T success) {
                answers.add("ok");
            }

            public void onFailure(String failure) {
                answers.add(failure);
            }
        };
    }

    @Test
    public void cachesChecksAndShowsVideoAndInterstitial() {
        // Runs whatever init posted before any cache request is made.
        ShadowLooper.idleMainLooper();
        for (AdConfig config : List.of(VIDEO, INTERSTITIAL)) {
            network.cacheAd(config, record());
            network.checkAdAvailability(config, record());
            network.showAd(config, answers::add);
        }
        // Each config gives two ok answers, from cacheAd and checkAdAvailability; a successful
        // showAd answers nothing, hence four in all.
        assertEquals(List.of("ok", "ok", "ok", "ok"), answers);
        // The reward is the placement's (the stand-in's default placement gives 1), not "amount".
        assertEquals(List.of("displayed VIDEO/rewarded@home IronSource", "completed VIDEO/rewarded@home IronSource",
                "gratified 1.0 VIDEO/rewarded@home IronSource",
                "closed VIDEO/rewarded@home IronSource", "displayed INTERSTITIAL@home IronSource",
                "completed INTERSTITIAL@home IronSource", "closed INTERSTITIAL@home IronSource"),
                AdManager.getInstance().getEvents());
    }

    @Test
    public void cacheIsAnsweredOnceAndNothingLateAfterTimeout() {
        network.cacheAd(VIDEO, record());
        // The timeout comes before the looper runs, so the cache fails exactly once and the
        // success posted later is not passed on.
        network.notifyCachingTimeout(VIDEO);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Ad Caching Failed !"), answers);
        network.checkAdAvailability(VIDEO, record());
        // The ad loaded for the timed-out request is still kept, so the check succeeds.
        assertEquals("ok", answers.get(1));
    }

    @Test
    public void screenLockAndPauseResumeWithTheActivity() {
        ShadowLooper.idleMainLooper();
        network.cacheAd(VIDEO, record());
        // While the home video is held, the shop config cannot be cached: it fails to cache, to
        // check and to show, giving answers two to four.
        network.cacheAd(VIDEO_SHOP, record());
        network.checkAdAvailability(VIDEO_SHOP, record());
        network.showAd(VIDEO_SHOP, answers::add);
        // Paused, IronSource has no activity to show on: the failure releases the screen.
        controller.pause();
        // This show fails as a closed event rather than through the failure callback, which is why
        // answers gain nothing here and the first event is closed for home.
        network.showAd(VIDEO, answers::add);
        // With the screen released, shop now caches even while paused: the final ok.
        network.cacheAd(VIDEO_SHOP, record());
        controller.resume();
        // Resumed, the shop show succeeds and its displayed event follows the closed one; five
        // events in all.
        network.showAd(VIDEO_SHOP, answers::add);
        assertEquals(List.of("ok", "Ad Caching Failed !", "Ad not available", "Ad Not Available !", "ok"), answers);
        List<String> events = AdManager.getInstance().getEvents();
        assertEquals("closed VIDEO/rewarded@home IronSource", events.get(0));
        assertEquals("displayed VIDEO/rewarded@shop IronSource", events.get(1));
        assertEquals(5, events.size());
        // Recreated (a rotation), the new instance is the one IronSource is resumed with.
        controller.recreate();
        assertSame(controller.get(), ReflectionHelpers.getStaticField(IronSource.class, "activity"));
    }

    @Test
    public void formatRulesAndRewardValue() {
        // Rewarded is accepted only with VIDEO and unrewarded only with INTERSTITIAL; the opposite
        // pairings and other formats are refused.
        assertTrue(network.supportsAdConfig(VIDEO));
        assertTrue(network.supportsAdConfig(INTERSTITIAL));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "home")));
        // getAdVC gives the amount from init, 5, for the rewarded video and 0 for the
        // interstitial.
        assertEquals(5.0, network.getAdVC(VIDEO), 0);
        assertEquals(0.0, network.getAdVC(INTERSTITIAL), 0);
        // These refusals come inside each call, with no looper run: two invalid configs, then a
        // banner request, which this network does not serve.
        network.showAd(new AdConfig(AdFormat.VIDEO, false, "home"), answers::add);
        network.showAd(new AdConfig(AdFormat.INTERSTITIAL, true, "home"), answers::add);
        network.loadBannerAd(INTERSTITIAL, null, record());
        assertEquals(List.of("Invalid Ad Config !", "Invalid Ad Config !", "Invalid Network !"), answers);
    }

    @Test
    public void initRefusals() {
        // One adapter is set up three times, so a refused init must leave it free to try again.
        IronSourceNetwork other = new IronSourceNetwork();
        // An application Context is refused even with an appKey.
        other.initNetwork(controller.get().getApplication(), info(Map.of("appKey", "key-1")));
        assertFalse(other.isInitialised());
        other.initNetwork(controller.get(), info(Map.of("amount", "5")));
        assertFalse(other.isInitialised());
        // An amount that does not parse does not block init; the reward value then falls back to
        // 0.
        other.initNetwork(controller.get(), info(Map.of("appKey", "key-1", "amount", "five")));
        assertTrue(other.isInitialised());
        assertEquals(0.0, other.getAdVC(VIDEO), 0);
    }
}
