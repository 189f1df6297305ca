/*
 * Tests AppLovinNetwork under Robolectric, tagging each logged answer with the name of the call
 * that produced it. That way cache, check, show and banner answers can be read in order from a
 * single list. setUp clears the shared AdManager event log and builds a new resumed activity, and
 * init both initialises the network and asserts that it worked. The network answers a cache only
 * after the main looper idles. The event log then gives the displayed, completed, gratified and
 * closed events for each config.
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
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLovinNetworkTest {

    /**
     * A non-rewarded interstitial and a rewarded video are the only configs this network supports,
     * as the last test shows.
     */
    private static final AdConfig INTERSTITIAL = new AdConfig(AdFormat.INTERSTITIAL, false, "menu");
    private static final AdConfig VIDEO = new AdConfig(AdFormat.VIDEO, true, "shop");

    private final List<String> answers = new ArrayList<>();
    private final AppLovinNetwork network = new AppLovinNetwork();
    private Activity activity;

    @Before
    public void setUp() {
        AdManager.getInstance().clearEvents();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The amount is the only custom data; the assertion stops a test at once if init is refused.
     */
    private void init(String amount) {
        network.initNetwork(activity, new AdNetworkInfo("AppLovin", Collections.singletonMap("amount", amount)));
        assertTrue(network.isInitialised());
    }

    /**
     * With the call tag, answers to different requests can be told apart; a success with null is
     * logged as "ok null".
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

    @Test
    public void interstitialIsCachedCheckedAndShownOnce() {
        init("3");
        network.cacheAd(INTERSTITIAL, record("cache"));
        // The cache answer waits for the main looper, so nothing is logged yet.
        assertTrue(answers.isEmpty());
        ShadowLooper.idleMainLooper();
        network.checkAdAvailability(INTERSTITIAL, record("check"));
        network.showAd(INTERSTITIAL, failure -> answers.add("show failed: " + failure));
        network.checkAdAvailability(INTERSTITIAL, record("check"));
        // After one show the ad is used up, and the check fails with "No Ad Available.".
        assertEquals(Arrays.asList("cache ok 0.0", "check ok null", "check failed: No Ad Available."), answers);
        assertEquals(Arrays.asList("displayed INTERSTITIAL@menu AppLovin", "closed INTERSTITIAL@menu AppLovin"),
                AdManager.getInstance().getEvents());
    }

    @Test
    public void rewardedVideoIsCompletedAndGratifiedWithTheAmount() {
        init("3");
        network.cacheAd(VIDEO, record("cache"));
        ShadowLooper.idleMainLooper();
        network.checkAdAvailability(VIDEO, record("check"));
        network.showAd(VIDEO, failure -> answers.add("show failed: " + failure));
        assertEquals(Arrays.asList("cache ok 0.0", "check ok null"), answers);
        // For the rewarded video, completed comes before gratified, which carries 3.0 parsed from
        // the amount "3".
        assertEquals(Arrays.asList("displayed VIDEO/rewarded@shop AppLovin", "completed VIDEO/rewarded@shop AppLovin",
                "gratified 3.0 VIDEO/rewarded@shop AppLovin", "closed VIDEO/rewarded@shop AppLovin"),
                AdManager.getInstance().getEvents());
        assertEquals(3.0, network.getAdVC(VIDEO), 0);
    }

    @Test
    public void timeoutDropsALateVideoButNotAnInterstitial() {
        init("3");
        network.cacheAd(VIDEO, record("video"));
        network.cacheAd(INTERSTITIAL, record("interstitial"));
        // The timeouts come before the looper runs: the late video answer is dropped, but the
        // interstitial still answers "ok 0.0".
        network.notifyCachingTimeout(VIDEO);
        network.notifyCachingTimeout(INTERSTITIAL);
        ShadowLooper.idleMainLooper();
        // Showing the dropped video fails with its own message and fires no events at all.
        network.showAd(VIDEO, failure -> answers.add("show failed: " + failure));
        assertEquals(Arrays.asList("interstitial ok 0.0", "show failed: No Ad Available ! Play ad Failed"), answers);
        assertTrue(AdManager.getInstance().getEvents().isEmpty());
    }

    @Test
    public void initNeedsAnActivityOnlyAndRunsOnce() {
        // An application context is refused, but null info with an activity is accepted.
        network.initNetwork(RuntimeEnvironment.getApplication(), null);
        assertFalse(network.isInitialised());
        network.initNetwork(activity, null);
        assertTrue(network.isInitialised());
        // The network is already initialised with no amount, so the amount "7" is not taken and
        // the reward value stays 0.
        init("7");
        assertEquals(0, network.getAdVC(VIDEO), 0);

        AppLovinNetwork unparsable = new AppLovinNetwork();
        // An amount that does not parse still lets init succeed, with a reward value of 0.
        unparsable.initNetwork(activity, new AdNetworkInfo("AppLovin", Collections.singletonMap("amount", "lots")));
        assertTrue(unparsable.isInitialised());
        assertEquals(0, unparsable.getAdVC(VIDEO), 0);
    }

    @Test
    public void onlyInterstitialAndRewardedVideoAreServed() {
        init("3");
        assertTrue(network.supportsAdConfig(INTERSTITIAL));
        assertTrue(network.supportsAdConfig(VIDEO));
        // A rewarded interstitial and a non-rewarded video are both refused.
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "menu")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "menu")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "menu")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "menu")));
        // The interstitial gets 0 even though the amount is 3, because only the rewarded video
        // carries a value.
        assertEquals(0, network.getAdVC(INTERSTITIAL), 0);
        // A null BannerUnit is accepted here, because loadBannerAd fails at once with "Invalid
        // Network !" and no looper idle is needed.
        network.loadBannerAd(new AdConfig(AdFormat.BANNER, false, "menu"), null, record("banner"));
        assertEquals(Arrays.asList("banner failed: Invalid Network !"), answers);
    }
}
