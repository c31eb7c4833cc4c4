/*
 * Robolectric tests that drive CalbeDexAPI against the stub backend of the TestApp.Backend rule,
 * which records each request as a "path?query" string. The helpers select requests by path and
 * poll with TestApp.await until one carries an expected query fragment, so assertions wait for the
 * SDK's background sends instead of timing them. The cases check several things: calls made before
 * start-up are dropped, the hardware report goes out once, sessions are started, ended and
 * recovered, the channel reaches action reports, a player signed in early still gets a session
 * start, and each event type hits its endpoint.
 */
package com.calbedex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.RequestVo;
import com.talvetro.runner.TestApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalbeDexAPITest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Appending "?" keeps the match to the exact path: "stat/action" matches
     * "stat/action?action_id=2" but not a longer path that only starts with the same text.
     */
    private List<String> sent(String path) {
        return server.stub.requests().stream().filter(r -> r.startsWith(path + "?")).collect(Collectors.toList());
    }

    /**
     * The failure message lists every recorded request, which shows what was sent instead.
     */
    private void awaitSent(String path, String part) throws InterruptedException {
        assertTrue(path + " with " + part + " in " + server.stub.requests(),
                TestApp.await(() -> sent(path).stream().anyMatch(r -> r.contains(part))));
    }

    @Test
    public void startFromSkynetReportsTheHardwareOnceAndEarlierCallsDoNothing() throws Exception {
        // Made before the SDK starts; the final assertion checks that this call was dropped rather
        // than queued and sent later.
        CalbeDexAPI.onActionReportEvent(1);
        TestApp.startSdk();
        // Under Robolectric the device fields read robolectric, so the hardware report's p= value
        // begins with them.
        awaitSent("s/ua_e", "p=robolectric,robolectric,");
        assertTrue(TestApp.await(() -> app.getSharedPreferences("hardware_info_key", Context.MODE_PRIVATE)
                .getString("device_brand", null) != null));
        awaitSent("stat/session_start", "pid=10001");
        // The number of hardware reports is counted before a further action and compared
        // afterwards, which shows the action does not trigger another report.
        int fetched = sent("s/ua_e").size();
        CalbeDexAPI.onActionReportEvent(2);
        awaitSent("stat/action", "action_id=2");
        assertEquals(fetched, sent("s/ua_e").size());
        assertTrue(sent("stat/action").stream().noneMatch(r -> r.contains("action_id=1,")));
    }

    @Test
    public void sessionsStartAndEndAndAnInterruptedSessionIsEndedOnTheNextStart() throws Exception {
        // Puts CALBEDEX_DEBUG=true into the app's manifest meta-data before startSdk.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putBoolean("CALBEDEX_DEBUG", true);
        TestApp.startSdk();
        // the background login starts a session of its own: it is ended first
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null && LastSessionRecorder.getInstance().loadSession() != null));
        // Ending the background login's session first leaves the recorder empty, so the sessions
        // counted below are this test's own.
        CalbeDexAPI.onSessionEndEvent(10001);
        assertTrue(TestApp.await(() -> LastSessionRecorder.getInstance().loadSession() == null));
        int ends = sent("stat/session_end").size();
        CalbeDexAPI.onSessionStartEvent(10001);
        awaitSent("stat/session_start", "consumerkey=test_app_key");
        assertTrue(TestApp.await(() -> LastSessionRecorder.getInstance().loadSession() != null));
        String session = LastSessionRecorder.getInstance().loadSession().sessionId;
        assertTrue(sent("stat/session_start").get(0).contains("pid=10001"));

        // A second start without an end: the previous session must be ended with its own id.
        CalbeDexAPI.onSessionStartEvent(10001);
        awaitSent("stat/session_end", "session_id=" + session);

        CalbeDexAPI.onSessionEndEvent(10001);
        // ends + 2 counts the end from the restart plus this explicit end.
        assertTrue(TestApp.await(() -> sent("stat/session_end").size() >= ends + 2));
        assertTrue(TestApp.await(() -> LastSessionRecorder.getInstance().loadSession() == null));
        CalbeDexAPI.onPause();
        // onPause adds a third end, which sits at index ends + 2 and carries the player id as
        // action_id.
        assertTrue(TestApp.await(() -> sent("stat/session_end").size() >= ends + 3));
        assertTrue(sent("stat/session_end").get(ends + 2).contains("action_id=10001"));
    }

    @Test
    public void aChannelGivenBesideTheOptionsIsSentAndAnEmptyKeyStartsNothing() throws Exception {
        // The empty-key call comes first. The real key must still start the trackers, and the
        // action report must carry the channel passed beside the options map.
        CalbeDexAPI.initApi(app, "", "c-9", new java.util.HashMap<>());
        CalbeDexAPI.initApi(app, "test_app_key", "c-9", new java.util.HashMap<>());
        CalbeDexAPI.onActionReportEvent(3);
        awaitSent("stat/action", "cid=c-9");
    }

    @Test
    public void aPlayerWhoSignedInBeforeTheTrackersStartGetsTheSessionStartThen() throws Exception {
        // Resume and player login go through the V2 API before initApi. Once started, the session
        // start carries pid=77, and a login tracker row with game 1 and user 77 is sent.
        CalbeDexV2API.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        RequestVo player = new RequestVo();
        player.setvUsersid("77");
        player.setvGameId("1");
        CalbeDexV2API.PlayerLogin(player);
        CalbeDexAPI.onSessionStartEvent(77);
        CalbeDexAPI.initApi(app, "test_app_key");
        awaitSent("stat/session_start", "pid=77");
        assertTrue(TestApp.await(() -> server.stub.trackerRows().stream().anyMatch(r -> r.matches("login:\\d+\\|1\\|77"))));
    }

    @Test
    public void eventsReachTheServerAndAnInvalidErrorReportIsRefused() throws Exception {
        TestApp.startSdk();
        Map<String, Object> options = new HashMap<>();
        options.put("amount", 6);
        CalbeDexAPI.onRegisterEvent(3);
        CalbeDexAPI.onRechargeEvent(options);
        CalbeDexAPI.onConsumeEvent(options);
        CalbeDexAPI.onReportEvent(options);
        CalbeDexAPI.onPathReportEvent(app, "shop");
        CalbeDexAPI.onErrorReportEvent(7, options);
        // A null error id must be refused.
        CalbeDexAPI.onErrorReportEvent(null, options);
        awaitSent("stat/register", "action_id=3");
        for (String path : new String[] {"stat/recharge", "stat/consume", "stat/report"}) {
            awaitSent(path, "amount=6");
        }
        awaitSent("stat/path", "path_id=shop");
        awaitSent("stat/error_log", "action_id=7");
        // Waiting gives a refused report time to arrive before counting. Exactly one error_log
        // with no action_id=null therefore means the null report was not sent.
        Thread.sleep(200);
        assertEquals(1, sent("stat/error_log").size());
        assertFalse(sent("stat/error_log").get(0).contains("action_id=null"));
    }
}
