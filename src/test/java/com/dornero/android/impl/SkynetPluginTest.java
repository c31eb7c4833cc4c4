/*
 * Robolectric tests of the checks that run when TestApp.startSdk starts: the version check, the
 * installation check that shows a "not genuine" prompt, and the blacklist of running processes.
 * Each test arranges the stub server or the Android shadows before calling startSdk. It then
 * answers the dialog that appears and checks the intent started, the process kill recorded by
 * ShadowProcess, or the line a RecordingCallBack collects from Skynet.checkUpdate. Kills recorded
 * by one test are cleared before the next, so a stale kill cannot satisfy a later wasKilled check.
 */
package com.dornero.android.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;

import com.dornero.android.Skynet;
import com.talvetro.runner.RecordingCallBack;
import com.talvetro.runner.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SkynetPluginTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Waits for a dialog containing the text and fails with a message naming that text. It then
     * looks the dialog up again, because the lambda cannot return it.
     */
    private static AlertDialog awaitDialog(String text) throws InterruptedException {
        assertTrue("no dialog with " + text, TestApp.await(() -> TestApp.dialogShowing(text) != null));
        return TestApp.dialogShowing(text);
    }

    /**
     * The lambda stores each polled intent in the array, so the first intent started becomes the
     * result. Intents started later stay queued for the next call.
     */
    private Intent awaitStarted() throws InterruptedException {
        final Intent[] started = new Intent[1];
        assertTrue("nothing started", TestApp.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0];
    }

    @Test
    public void latestVersionAnswersRetZeroAndTheStartUpChecksOnceADay() throws Exception {
        // Records the last update check as one hour (3,600,000 ms) ago in the dgc_basic_config
        // preferences, so starting up must not send a version check.
        app.getSharedPreferences("dgc_basic_config", Context.MODE_PRIVATE).edit()
                .putString("checkUpdate_time", String.valueOf(System.currentTimeMillis() - 3600_000)).commit();
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("anti/app/init?"))));
        // A short pause after the init request is seen, giving any version request from start-up
        // time to reach the stub before the test asserts that none came.
        Thread.sleep(300);
        assertTrue("checked an hour ago", server.stub.requests().stream().noneMatch(r -> r.startsWith("version/checkupdate?")));
        RecordingCallBack callback = new RecordingCallBack();
        // An explicit check must still answer, with ret 0 and the latest-version message.
        Skynet.checkUpdate(null, callback);
        assertEquals("ok {\"ret\":0,\"error_msg\":\"You have the latest version\"}", callback.await());
    }

    @Test
    public void newerVersionOffersTheUpdateDownloadsItAndOpensTheInstaller() throws Exception {
        // The stub publishes release 1.1.0, with false here and true in the forced-update test.
        // Accepting the offer must download the file and start an installer view intent for it.
        server.stub.publishRelease("1.1.0", false);
        TestApp.startSdk();
        AlertDialog update = awaitDialog("New version 1.1.0");
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stub serves the body "APK <package>-<version>.apk", so the file's content shows
        // which release was fetched.
        File apk = new File(Uri.parse(install.getDataString()).getPath());
        assertEquals("APK " + app.getPackageName() + "-1.1.0.apk", new String(Files.readAllBytes(apk.toPath())));
        RecordingCallBack callback = new RecordingCallBack();
        // A check after the download must answer ok with version 1.1.0 in its JSON.
        Skynet.checkUpdate(null, callback);
        assertTrue(callback.await(), callback.await().matches("ok \\{.*\"version\":\"1\\.1\\.0\".*"));
    }

    @Test
    public void aOneDigitVersionIsComparedByItsDigit() throws Exception {
        // With game_version "1" and release "2", single-digit versions must still compare so that
        // the newer release is offered.
        TestApp.setConfig("game_version", "1");
        server.stub.publishRelease("2", false);
        TestApp.startSdk();
        awaitDialog("New version 2");
    }

    @Test
    public void cancellingAForcedUpdateEndsTheGame() throws Exception {
        server.stub.publishRelease("1.1.0", true);
        TestApp.startSdk();
        // Refusing a forced update must kill the app process.
        awaitDialog("New version 1.1.0").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestApp.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }

    @Test
    public void withoutNetworkTheCheckAnswersTheNetworkError() throws Exception {
        // With no active network, the check must fail with ret -200 and the network message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestApp.startSdk();
        RecordingCallBack callback = new RecordingCallBack();
        Skynet.checkUpdate(null, callback);
        assertEquals("failed {\"ret\":-200,\"error_msg\":\"No network connection, please check your network\"}",
                callback.await());
    }

    @Test
    public void refusedInstallationOffersTheGenuineDownloadThenUninstall() throws Exception {
        TestApp.startSdk();
        // Accepting the "not genuine" prompt opens the stub's download URL with the test app key.
        // The uninstall prompt that follows must start ACTION_DELETE and then kill the process.
        awaitDialog("not genuine").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = awaitStarted();
        assertEquals(server.stub.baseUrl() + "download?appkey=test_app_key", download.getDataString());
        awaitDialog("Uninstall").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_DELETE, awaitStarted().getAction());
        assertTrue(TestApp.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }

    @Test
    public void refusedInstallationExitEndsTheGame() throws Exception {
        TestApp.startSdk();
        awaitDialog("not genuine").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestApp.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }

    @Test
    public void blacklistedProcessBlocksTheGameAndIsReported() throws Exception {
        // The stub blacklists the process name, GET_TASKS is granted, and the ActivityManager
        // shadow lists a process with that name as running before start-up.
        server.stub.addToBlacklist("com.cheat.tool");
        shadowOf(app).grantPermissions(Manifest.permission.GET_TASKS);
        ActivityManager.RunningAppProcessInfo cheat = new ActivityManager.RunningAppProcessInfo();
        cheat.processName = "com.cheat.tool";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(cheat));
        TestApp.startSdk();
        AlertDialog block = awaitDialog("is running");
        // The detection must also be reported as a stat/action request with action_id 9030. The
        // request list serves as the failure message.
        assertTrue(server.stub.requests().toString(), TestApp.await(() -> server.stub.requests().stream()
                .anyMatch(r -> r.startsWith("stat/action?") && r.contains("action_id=9030"))));
        // Acknowledging the block dialog must end the process.
        block.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(block);
        assertTrue(TestApp.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }
}
