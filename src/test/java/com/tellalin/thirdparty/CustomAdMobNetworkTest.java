/*
 * Tests CustomAdMobNetwork under Robolectric. All of its custom data sits in one extra_param
 * string holding JSON, and the tests check how that JSON sets the reward amount and the init
 * result. Every callback answer is logged as the request name plus "ok" or "failed" and the value.
 * The cache and banner paths answer only after the main looper idles. The AdManager event log,
 * cleared before each test, gives the display, completion, reward and close events.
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
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomAdMobNetworkTest {

    private final List<String> answers = new ArrayList<>();
    private final CustomAdMobNetwork network = new CustomAdMobNetwork();
    /**
     * The rewarded video config is shared by the caching, timeout and parsing tests.
     */
    private final AdConfig rewardedVideo = new AdConfig(AdFormat.VIDEO, true, "bonus");
    private Activity activity;

    @Before
    public void setUp() {
        AdManager.getInstance().clearEvents();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Map.of rejects null values, so tests that want no settings pass an empty string instead.
     */
    private static AdNetworkInfo info(String extraParam) {
        return new AdNetworkInfo("CustomAdMob", Map.of("extra_param", extraParam));
    }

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
    public void interstitialIsCachedThenShown() {
        // The JSON holds only a test device id, so no amount is set.
        network.initNetwork(activity, info("{\"TestDeviceId\":\"device-1\"}"));
        AdConfig config = new AdConfig(AdFormat.INTERSTITIAL, false, "menu");
        network.cacheAd(config, record("cache"));
        // Nothing is logged before the main looper idles.
        assertEquals(List.of(), answers);
        ShadowLooper.idleMainLooper();
        network.checkAdAvailability(config, record("available"));
        network.showAd(config, failure -> answers.add("show failed"));
        // The second show fails because the first one used up the ad; the lambda ignores the
        // failure text, so only "show failed" is logged.
        network.showAd(config, failure -> answers.add("show failed"));
        assertEquals(List.of("cache ok 0.0", "available ok null", "show failed"), answers);
        assertEquals(List.of("displayed INTERSTITIAL@menu CustomAdMob",
                "closed INTERSTITIAL@menu CustomAdMob"), AdManager.getInstance().getEvents());
    }

    @Test
    public void rewardedVideoIsCachedThenShownAndGratified() {
        // The JSON sets amount 5, yet the gratified event below reports 1.0.
        network.initNetwork(activity, info("{\"amount\":5}"));
        network.cacheAd(rewardedVideo, record("cache"));
        ShadowLooper.idleMainLooper();
        network.checkAdAvailability(rewardedVideo, record("available"));
        network.showAd(rewardedVideo, failure -> answers.add("show failed"));
        assertEquals(List.of("cache ok 0.0", "available ok null"), answers);
        assertEquals(List.of("displayed VIDEO/rewarded@bonus CustomAdMob",
                "completed VIDEO/rewarded@bonus CustomAdMob", "gratified 1.0 VIDEO/rewarded@bonus CustomAdMob", "closed VIDEO/rewarded@bonus CustomAdMob"),
                AdManager.getInstance().getEvents());
    }

    @Test
    public void bannerGoesIntoTheContainerAndIsDestroyed() {
        // An empty extra_param still lets the network initialise and load banners.
        network.initNetwork(activity, info(""));
        AdConfig config = new AdConfig(AdFormat.BANNER, false, "home");
        FrameLayout container = new FrameLayout(activity);
        network.loadBannerAd(config, new BannerUnit(container), record("banner"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("banner ok null"), answers);
        // Exactly one view, the loaded banner, is added to the container.
        assertEquals(1, container.getChildCount());
        network.destroyBannerAd(config);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void cachingTimeoutDropsALateAnswer() {
        network.initNetwork(activity, info(""));
        network.cacheAd(rewardedVideo, record("cache"));
        // The timeout comes before the looper runs, so the cache never answers and nothing is
        // cached.
        network.notifyCachingTimeout(rewardedVideo);
        ShadowLooper.idleMainLooper();
        network.checkAdAvailability(rewardedVideo, record("available"));
        // The failure value here is null, not a message.
        assertEquals(List.of("available failed null"), answers);
    }

    @Test
    public void extraParamParseRules() {
        // The amount can be a JSON string: "2.5" gives a reward value of 2.5, and a non-rewarded
        // config gets 0.
        network.initNetwork(activity, info("{\"TestDeviceId\":\"x\",\"amount\":\"2.5\"}"));
        assertEquals(2.5, network.getAdVC(rewardedVideo), 0);
        assertEquals(0, network.getAdVC(new AdConfig(AdFormat.INTERSTITIAL, false, "s")), 0);
        // Text that is not JSON, an amount that does not parse, and a missing extra_param each
        // still let init succeed, with a reward value of 0.
        for (AdNetworkInfo other : new AdNetworkInfo[] {info("not json"), info("{\"amount\":\"lots\"}"),
                new AdNetworkInfo("CustomAdMob", Map.of())}) {
            CustomAdMobNetwork fallback = new CustomAdMobNetwork();
            fallback.initNetwork(activity, other);
            assertTrue(fallback.isInitialised());
            assertEquals(0, fallback.getAdVC(rewardedVideo), 0);
        }
    }

    @Test
    public void supportedConfigsAndInitRefusals() {
        // Support checks work before init; only the banner among these is supported, and a
        // rewarded interstitial or a non-rewarded video is refused.
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BRANDING, false, "s")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, true, "s")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "s")));
        assertTrue(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "s")));
        network.initNetwork(RuntimeEnvironment.getApplication(), info(""));
        assertFalse(network.isInitialised());
        // Null custom data is refused.
        network.initNetwork(activity, new AdNetworkInfo("CustomAdMob", null));
        assertFalse(network.isInitialised());
        network.initNetwork(activity, info("{\"amount\":3}"));
        network.initNetwork(activity, info("{\"amount\":4}"));
        // The second init is ignored, so the amount stays at the 3 from the first one.
        assertEquals(3, network.getAdVC(rewardedVideo), 0);
    }
}
