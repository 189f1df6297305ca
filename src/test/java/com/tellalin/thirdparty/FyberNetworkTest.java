/*
 * Robolectric tests of FyberNetwork, the adapter that caches and shows rewarded video through a
 * FyberActivity. Each test drives cacheAd, checkAdAvailability and showAd on one adapter set up
 * with a real Activity, and records every callback answer as text in answers. It then checks both
 * those answers and the event strings AdManager logs. setUp clears the shared AdManager event log
 * and the intent FyberNetwork keeps per config, so no test sees what an earlier one left. The
 * showing path is followed by hand: the Intent that showAd starts is rebuilt as a FyberActivity,
 * and the video Intent that activity starts is answered back to it with a result.
 */
package com.tellalin.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fyber.ads.VideoActivity;
import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.listeners.Callbacks;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FyberNetworkTest {

    /**
     * The one rewarded VIDEO config on screen home that every test uses; its events read
     * VIDEO/rewarded@home, and the intent showAd starts must carry an equal copy of it.
     */
    private final AdConfig config = new AdConfig(AdFormat.VIDEO, true, "home");
    /**
     * Callback answers in arrival order, each as a word plus its value, so a test can compare the
     * whole sequence in one assertEquals.
     */
    private final List<String> answers = new ArrayList<>();
    private Activity host;
    private FyberNetwork network;

    @Before
    public void setUp() {
        // AdManager is a singleton whose event log outlives a test, so it is emptied first;
        // setIntent(null, config) likewise drops any intent an earlier test left under this
        // config, which the first test reads back as null at its end.
        AdManager.getInstance().clearEvents();
        FyberNetwork.setIntent(null, config);
        // The host must be an Activity: initNetwork refuses an application Context, as the last
        // test shows, and startActivity calls land on this activity's shadow.
        host = Robolectric.buildActivity(Activity.class).create().get();
        network = new FyberNetwork();
        network.initNetwork(host, new AdNetworkInfo("Fyber", new HashMap<>()));
    }

    /**
     * Generic in the success type so one recorder serves cacheAd, whose success prints as 0.0, and
     * checkAdAvailability, whose success prints as null.
     */
    private <S> Callbacks.WithSuccessAndFailure<S, String> record() {
        return new Callbacks.WithSuccessAndFailure<S, String>() {
            public void onSuccess(S success) { answers.add("success " + success); }
            public void onFailure(String failure) { answers.add("failure " + failure); }
        };
    }

    /** Caches, checks, shows and returns the controller of the FyberActivity that showAd started, created. */
    private ActivityController<FyberActivity> cacheAndShow() {
        network.cacheAd(config, record());
        // No answer is expected before the main looper runs, so the cache result must be posted
        // rather than given inside the call.
        assertTrue(answers.isEmpty());
        ShadowLooper.idleMainLooper();
        network.checkAdAvailability(config, record());
        // showAd takes only a failure callback, so a successful show adds nothing to answers.
        network.showAd(config, failure -> answers.add("failure " + failure));
        assertEquals(List.of("success 0.0", "success null"), answers);
        // showAd must start exactly this FyberActivity intent on the host, with the config under
        // adRequestInfo and the network info under network, whose string form is its name.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FyberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(config, started.getSerializableExtra("adRequestInfo"));
        assertEquals("Fyber", String.valueOf(started.getSerializableExtra("network")));
        // create() runs onCreate, which is expected to start the video for result; the caller
        // takes that intent from the FyberActivity's shadow.
        return Robolectric.buildActivity(FyberActivity.class, started).create();
    }

    @Test
    public void cacheShowAndWatchReportsCompletedThenClosed() {
        ActivityController<FyberActivity> controller = cacheAndShow();
        // The video intent FyberActivity started for result; it is later given to a real
        // VideoActivity to obtain the result code and data.
        Intent video = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Recreated while the video plays (a rotation): nothing launched again, nothing reported yet.
        FyberActivity fyber = controller.recreate().get();
        assertFalse(fyber.isFinishing());
        assertTrue(AdManager.getInstance().getEvents().isEmpty());
        // A VideoActivity built from the same intent sets its result on its own; passing that back
        // through receiveResult acts as the video returning.
        VideoActivity played = Robolectric.buildActivity(VideoActivity.class, video).create().get();
        shadowOf(fyber).receiveResult(video, shadowOf(played).getResultCode(), shadowOf(played).getResultIntent());
        // A watched video must give completed then closed, in that order, after which
        // FyberActivity finishes and the intent stored for the config is cleared.
        assertEquals(List.of("completed VIDEO/rewarded@home Fyber", "closed VIDEO/rewarded@home Fyber"),
                AdManager.getInstance().getEvents());
        assertTrue(fyber.isFinishing());
        assertNull(FyberNetwork.getIntent(config));
    }

    @Test
    public void abortedVideoIsSkippedAndFailedLaunchIsClosed() {
        FyberActivity fyber = cacheAndShow().get();
        Intent video = shadowOf(fyber).getNextStartedActivityForResult().intent;
        // An OK result whose ENGAGEMENT_STATUS extra is CLOSE_ABORTED must be reported as skipped
        // rather than completed, still followed by closed.
        shadowOf(fyber).receiveResult(video, Activity.RESULT_OK,
                new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_ABORTED"));
        assertEquals(List.of("skipped VIDEO/rewarded@home Fyber", "closed VIDEO/rewarded@home Fyber"),
                AdManager.getInstance().getEvents());

        // Second case: a FyberActivity launched by hand rather than through showAd must finish at
        // once in onCreate and report only closed.
        AdManager.getInstance().clearEvents();
        Intent launch = new Intent(host, FyberActivity.class).putExtra("adRequestInfo", config)
                .putExtra("network", network.getAdNetworkInfo());
        assertTrue(Robolectric.buildActivity(FyberActivity.class, launch).create().get().isFinishing());
        assertEquals(List.of("closed VIDEO/rewarded@home Fyber"), AdManager.getInstance().getEvents());
    }

    @Test
    public void timeoutDropsLateAnswerAndNothingKeptIsNotShown() {
        network.cacheAd(config, record());
        // The timeout comes before the looper runs, so the posted cache answer is late and must be
        // dropped: cacheAd adds nothing to answers at all.
        network.notifyCachingTimeout(config);
        ShadowLooper.idleMainLooper();
        // With nothing kept, checkAdAvailability and showAd each fail, with differently worded
        // messages, and no activity is started.
        network.checkAdAvailability(config, record());
        network.showAd(config, failure -> answers.add("failure " + failure));
        assertEquals(List.of("failure Ad not available", "failure Ad Not Available !"), answers);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void servesOnlyRewardedVideoAndNeedsAnActivity() {
        // Only a rewarded VIDEO config is accepted; unrewarded video, interstitial and banner
        // configs are all refused.
        assertTrue(network.supportsAdConfig(config));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.VIDEO, false, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.INTERSTITIAL, false, "home")));
        assertFalse(network.supportsAdConfig(new AdConfig(AdFormat.BANNER, false, "home")));

        // Set up with the application Context instead of an Activity, the adapter stays
        // uninitialised and answers cacheAd with a failure inside the call, with no looper run.
        FyberNetwork refused = new FyberNetwork();
        refused.initNetwork(host.getApplicationContext(), network.getAdNetworkInfo());
        assertFalse(refused.isInitialised());
        refused.cacheAd(config, record());
        assertEquals(List.of("failure Ad Caching Failed"), answers);
    }
}
