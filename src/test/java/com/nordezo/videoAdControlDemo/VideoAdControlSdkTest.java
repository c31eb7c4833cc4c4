/*
 * Exercises the video ad control SDK against the stub backend. getInstance with a key reports
 * through the init listener. init with an ad listener fetches the ad config and preloads, and show
 * plays the ad for a block and reports a rewarded close. Both listeners write plain strings into
 * events, so each test compares that sequence. Every test starts from resetAdSdks and a fresh
 * Robolectric activity.
 */
package com.nordezo.videoAdControlDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Environment;

import com.nordezo.listener.VideoAggregationEventListener;
import com.nordezo.listener.VideoNordeZoInitListener;
import com.talvetro.runner.TestApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoAdControlSdkTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    /**
     * Shared by both listeners in the order their callbacks arrive; the loop test clears it for
     * each network.
     */
    private final List<String> events = new ArrayList<>();
    private Activity game;

    @Before
    public void freshSdk() throws Exception {
        TestApp.resetAdSdks(server.stub);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets a static field by reflection. It is used to clear the videoAdControlSdk singleton so
     * the next getInstance builds a new one.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private final VideoNordeZoInitListener initListener = new VideoNordeZoInitListener() {
        @Override
        public void onInitFinished() {
            events.add("init finished");
        }

        @Override
        public void onInitFailed() {
            events.add("init failed");
        }
    };

    private final VideoAggregationEventListener adListener = new VideoAggregationEventListener() {
        @Override
        public void onRequestSuccess() {
            events.add("request success");
        }

        @Override
        public void onPlayFailed() {
            events.add("play failed");
        }

        @Override
        public void onVideoReady() {
            events.add("ready");
        }

        @Override
        public void onAdClose(Activity activity, String blockId, boolean isComplete) {
            events.add("closed " + blockId + " " + isComplete);
        }
    };

    @Test
    public void initFetchesTheConfigPreloadsShowsWithTheRewardThenKeepsTheDailyLimit() throws Exception {
        try {
            // An empty key throws IllegalArgumentException; the singleton is then cleared so the
            // later call with a real key is not answered by a leftover instance.
            VideoAdControlSdk.getInstance(game, "", initListener);
            fail("an empty key is refused");
        } catch (IllegalArgumentException expected) {
            set(VideoAdControlSdk.class, "videoAdControlSdk", null);
        }
        // A show limit of 1 lets the first show through and makes the second end in "play failed".
        server.stub.setAdShowLimit(1);
        VideoAdControlSdk sdk = VideoAdControlSdk.getInstance(game, "video-key", initListener);
        // "init finished" is asserted without waiting, so it is reported before getInstance
        // returns.
        assertEquals(List.of("init finished"), events);
        sdk.init(game, adListener);
        assertTrue(events.toString(), TestApp.await(() -> events.contains("ready")));
        // The ad list request names five networks, each followed by a comma, including the last.
        assertTrue(server.stub.requests().stream().anyMatch(r -> r.startsWith("VideoAds/getPicAdList?")
                && r.contains("adsList=Vungle,Unity,Adcolony,Applovin,Chartboost,")));
        // The block reports cached only once "ready" has arrived.
        assertTrue(sdk.getCacheReady(game, "video-key-block"));
        sdk.show(game, "video-key-block");
        assertTrue(events.toString(), TestApp.await(() -> events.contains("closed video-key-block true")));
        sdk.show(game, "video-key-block");
        assertTrue(events.toString(), TestApp.await(() -> events.contains("play failed")));
    }

    @Test
    public void aBlockOfANetworkThatLoadsInTheBackgroundBecomesReadyAndRewards() throws Exception {
        for (String network : new String[] {"Vungle", "Chartboost"}) {
            // Each network gets a fresh reset and stub platform, so the singleton and stats from
            // the previous pass do not carry over.
            TestApp.resetAdSdks(server.stub);
            server.stub.setAdPlatforms(network);
            events.clear();
            VideoAdControlSdk sdk = VideoAdControlSdk.getInstance(game, "video-key", initListener);
            sdk.init(game, adListener);
            // Readiness is awaited because these networks load the block in the background.
            assertTrue(network, TestApp.await(() -> sdk.getCacheReady(game, "video-key-block")));
            sdk.show(game, "video-key-block");
            assertTrue(network + events, TestApp.await(() -> events.contains("closed video-key-block true")));
        }
        // Each stat line is split on "|" with limit -1, which keeps trailing empty fields so field
        // index 7 exists even when the fields after it are empty.
        assertFalse("nobody clicked", server.stub.adStats().stream().anyMatch(l -> l.split("\\|", -1)[7].equals("4")));
    }

    @Test
    public void aMarkerFileOnSharedStorageLeavesTheHostsAlone() throws Exception {
        // HOST is read before the marker file videoadtest.txt is created, then compared after
        // getInstance to show it is unchanged.
        String host = VideoNordeZoPlatformConfiguration.HOST;
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "videoadtest.txt").createNewFile());
        VideoAdControlSdk.getInstance(game, "video-key", initListener);
        assertEquals(host, VideoNordeZoPlatformConfiguration.HOST);
    }

    @Test
    public void withoutStorageInitFails() {
        // With external storage reported as removed, getInstance reports only "init failed".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        VideoAdControlSdk.getInstance(game, "video-key", initListener);
        assertEquals(List.of("init failed"), events);
        assertFalse(events.contains("init finished"));
    }
}
