/*
 * Robolectric tests for the Skynet facade against the stub backend. They check that calls before
 * initialize are refused, and that start-up initialises the plugins and sends the update check,
 * app init and tracker start. They also check that a login finishing before start-up completes is
 * reported once, and where the channel, udid and IMEI come from. Further cases check that config
 * answers repeat, that the multi charge point config is requested once, and that notice content
 * asked for too early gets only the refusal.
 */
package com.dornero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dornero.android.impl.SkynetPlugin;
import com.talvetro.runner.RecordingCallBack;
import com.talvetro.runner.TestApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkynetTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private final Application app = RuntimeEnvironment.getApplication();


    private boolean requested(String path) {
        // Matches the exact path by requiring the '?' after it.
        return server.stub.requests().stream().anyMatch(r -> r.startsWith(path + "?"));
    }

    @Test
    public void facadeRefusesCallsBeforeInitializeThenInitializeRunsTheStartUp() throws Exception {
        try {
            // Any facade call before initialize throws IllegalStateException with this exact
            // message.
            Skynet.getChannelId();
            fail("a call before initialize must be refused");
        } catch (IllegalStateException e) {
            assertEquals("please invoke Skynet.initialize() first", e.getMessage());
        }
        Activity game = TestApp.startSdk();
        assertTrue(Skynet.isSdkInitCompleted());
        // SkynetPlugin holds an application context only after start-up has created and
        // initialised the plugins.
        assertNotNull("plugins made and initialised", SkynetPlugin.getInstance().getApplicationContext());
        assertTrue("update check, app/init and tracker start sent",
                TestApp.await(() -> requested("version/checkupdate") && requested("anti/app/init")
                        && requested("s/ua_e")));
        // The SDK cache's current activity is the activity startSdk returned.
        assertEquals(game, com.s1.lib.internal.SkynetCache.get().getCurrentActivity());
        Skynet.onErrorReportEvent("stack trace");
        // The stub records error reports as "errorReport:" followed by the text sent.
        assertTrue(TestApp.await(() -> server.stub.reports().contains("errorReport:stack trace")));
    }

    @Test
    public void aLoginThatFinishesBeforeTheStartUpIsReportedOnce() throws Exception {
        List<SkynetUser> logins = new CopyOnWriteArrayList<>();
        Skynet.initialize(Robolectric.buildActivity(Activity.class).setup().get(), new SkynetSettings("k", "s"),
                new Skynet.SkynetInterface() {
                    @Override
                    public void onSdkInitializeCompleted() {
                        try {
                            // the background login finishes first
                            for (int i = 0; i < 500 && logins.isEmpty(); i++) {
                                Thread.sleep(20);
                            }
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public void onUserLoggedIn(SkynetUser user) {
                        logins.add(user);
                    }
                }, false);
        assertTrue(TestApp.await(Skynet::isSdkInitCompleted));
        // The pause leaves room for a second, duplicate login callback; exactly one must have
        // arrived.
        Thread.sleep(300);
        assertEquals(1, logins.size());
    }

    @Test
    public void channelAndDeviceIdsComeFromTheConfigAndTheDevice() throws Exception {
        // Granting READ_PHONE_STATE and setting the shadow device id lets getIMEI return that id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        TestApp.startSdk();
        assertEquals("1000", Skynet.getChannelId());
        String udid = Skynet.getUdid(app);
        // The udid is non-empty and the same on a second call.
        assertFalse(udid.isEmpty());
        assertEquals(udid, Skynet.getUdid(app));
        assertEquals("860000000000001", Skynet.getIMEI(app));
    }

    @Test
    public void configsComeFromTheServerThenFromTheCacheWithinTheirTime() throws Exception {
        TestApp.startSdk();
        RecordingCallBack first = new RecordingCallBack();
        Skynet.getGameConfig(2, null, first);
        // The first answer is the server's JSON for type 2, prefixed with "ok".
        assertEquals("ok {\"channel_id\":\"1000\",\"source_type\":\"2\",\"served\":1}", first.await());
        RecordingCallBack second = new RecordingCallBack();
        Skynet.getGameConfig(2, null, second);
        // The second request must return the identical answer.
        assertEquals(first.answer, second.await());

        RecordingCallBack charge = new RecordingCallBack();
        Skynet.getChargePointConfig(null, charge);
        assertTrue(charge.await(), charge.answer.startsWith("ok {\"result\":[{\"product_id\":\"gems.s\""));
        RecordingCallBack multi = new RecordingCallBack();
        Skynet.getMultiChargePointConfig(null, multi);
        assertTrue(multi.await(), multi.answer.contains("\"channel_id\":\"1000\""));
        RecordingCallBack multiAgain = new RecordingCallBack();
        Skynet.getMultiChargePointConfig(null, multiAgain);
        assertEquals(multi.answer, multiAgain.await());
        // A single request on the server shows the second multi charge point answer came without a
        // new request.
        assertEquals(1, server.stub.requests().stream().filter(r -> r.startsWith("payments/multi_charge_point?")).count());
    }

    @Test
    public void noticeContentBeforeTheStartUpEndsAnswersOnlyTheRefusal() throws Exception {
        List<String> answers = new CopyOnWriteArrayList<>();
        Skynet.initialize(Robolectric.buildActivity(Activity.class).setup().get(), new SkynetSettings("k", "s"),
                new Skynet.SkynetInterface() {
                }, false);
        // Asked for at once, before start-up has completed.
        Skynet.getNoticeContent(new Skynet.OnNoticeCallBack() {
            @Override
            public void onSucceeded(List<SkynetNotice> notices) {
                answers.add("notices");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        });
        assertTrue(TestApp.await(Skynet::isSdkInitCompleted));
        Thread.sleep(300);
        // Running the main looper's pending work delivers any posted callbacks before the list is
        // checked; only the refusal message may be there.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("should call this method after isSdkInitCompleted() returned true"), answers);
    }
}
