/*
 * Robolectric tests of LeadboltNetwork, the adapter for unrewarded interstitials and videos
 * through AppTracker. The adapter holds one config at a time: a request for another config fails
 * until the held one is closed, fails to show or times out, which the tests follow through the
 * recorded answers. Answers are kept as ok or the failure text, and the AdManager event log,
 * cleared in setUp, records displayed, closed and completed events. Init needs the ApiKey entry
 * spelled with exactly that case.
 */
package com.tellalin.thirdparty;

import android.app.Activity;

import com.apptracker.android.track.AppTracker;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeadboltNetworkTest {

    private static final AdConfig INAPP = new AdConfig(AdFormat.INTERSTITIAL, false, "home");
    /**
     * Differs from INAPP only in screen, so it stands for a second config while the first is held.
     */
    private static final AdConfig INAPP_SHOP = new AdConfig(AdFormat.INTERSTITIAL, false, "shop");
    private static final AdConfig VIDEO = new AdConfig(AdFormat.VIDEO, false, "home");
    private final List<String> answers = new ArrayList<>();
    private Activity activity;
    private LeadboltNetwork network;

    @Before
    public void setUp() {
        AdManager.getInstance().clearEvents();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        network = new LeadboltNetwork();
        // The key must be named ApiKey; the last test shows apiKey is refused.
        network.initNetwork(activity, info(Map.of("ApiKey", "key-1")));
    }

    private static AdNetworkInfo info(Map<String, String> customData) {
        return new AdNetworkInfo("Leadbolt", customData);
    }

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
    public void cachesChecksAndShowsInappThenVideo() {
        // The close frees the slot, so the second config is taken.
        for (AdConfig config : List.of(INAPP, VIDEO)) {
            network.cacheAd(config, record());
            ShadowLooper.idleMainLooper();
            network.checkAdAvailability(config, record());
            network.showAd(config, answers::add);
        }
        // Each config gives two ok answers, from cacheAd and checkAdAvailability; a successful
        // show answers nothing.
        assertEquals(List.of("ok", "ok", "ok", "ok"), answers);
        // A video's close is reported as completed only.
        assertEquals(List.of("displayed INTERSTITIAL@home Leadbolt", "closed INTERSTITIAL@home Leadbolt",
                "displayed VIDEO@home Leadbolt", "completed VIDEO@home Leadbolt"), AdManager.getInstance().getEvents());
    }

    @Test
    public void timeoutDropsTheLateAnswerAndFreesTheSlot() {
        // Auto cache can cache before any cacheAd: nothing waits for that answer.
        AppTracker.loadModuleToCache(activity, "video");
        // Delivers that unrequested answer, which must add nothing to answers.
        ShadowLooper.idleMainLooper();
        network.cacheAd(INAPP, record());
        // Timing out INAPP before its answer runs means that answer is dropped, so answers stays
        // empty, and the slot is freed.
        network.notifyCachingTimeout(INAPP);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), answers);
        network.cacheAd(INAPP_SHOP, record());
        // The freed slot lets INAPP_SHOP cache, answering ok inside the call, with no looper run.
        assertEquals(List.of("ok"), answers);
    }

    @Test
    public void holdsOneConfigAtATime() {
        network.cacheAd(INAPP, record());
        network.cacheAd(INAPP_SHOP, record());
        network.checkAdAvailability(INAPP_SHOP, record());
        // With INAPP holding the slot, cacheAd, checkAdAvailability and showAd for INAPP_SHOP all
        // fail; the first message is capitalised differently from the other two, and the list must
        // match exactly.
        network.showAd(INAPP_SHOP, answers::add);
        // Showing before the ad is cached fails and frees the slot for another config.
        network.showAd(INAPP, answers::add);
        // After that failed show INAPP_SHOP is no longer the wrong config; it simply has no ad.
        network.checkAdAvailability(INAPP_SHOP, record());
        assertEquals(List.of("Fetch Ad Failed. Wrong AdConfig.", "Fetch ad Failed. Wrong AdConfig.",
                "Fetch ad Failed. Wrong AdConfig.", "Show ad failed", "No ad is currently available !"), answers);
    }

    @Test
    public void formatRulesAndInitRefusals() {
        // Only unrewarded INTERSTITIAL and VIDEO configs are accepted.
        assertTrue(network.supportsAdConfig(INAPP));
        assertTrue(network.supportsAdConfig(VIDEO));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, true, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "home")));
        // There is no reward value: getAdVC gives 0 even for a video.
        assertEquals(0.0, network.getAdVC(VIDEO), 0);
        // Banners are refused inside the call with Invalid Network !.
        network.loadBannerAd(INAPP, null, record());
        LeadboltNetwork other = new LeadboltNetwork();
        // apiKey with a lower-case a is not the expected ApiKey, so init is refused and cacheAd
        // then fails inside the call.
        other.initNetwork(activity, info(Map.of("apiKey", "key-1")));
        assertFalse(other.isInitialised());
        other.cacheAd(INAPP, record());
        assertEquals(List.of("Invalid Network !", "Cache ad Failed"), answers);
    }
}
