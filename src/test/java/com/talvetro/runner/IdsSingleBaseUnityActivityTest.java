/*
 * Drives the game activity the way the Unity engine does: lifecycle through a Robolectric
 * controller, behaviour through its public methods. Before each test the game host is installed
 * and a set-up activity is built. What the game does is read back from TestApp.unityMessages, the
 * stub's requests, tracker rows and ad stats, and Robolectric's shadows of dialogs, alarms,
 * notifications and the clipboard. heard polls unityMessages for one exact message. initSdk calls
 * initSkyNetSDK and waits for completion; tests that need login, billing or the tracker run it
 * first.
 */
package com.talvetro.runner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.BuddyConstant;
import com.dornero.android.Skynet;
import com.dornero.android.impl.ui.SkynetSplashActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.tencent.msdk.api.WGPlatform;
import com.valretix.interstitialaggregationad.InterstitalAggregationSDK;

import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The game's Java side, entered as the Unity engine enters it: lifecycle from the framework, public methods by name. */
@RunWith(RobolectricTestRunner.class)
public class IdsSingleBaseUnityActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    /**
     * Kept so a test can push the lifecycle further, as the flow test does with pause and stop.
     */
    private ActivityController<IdsSingleBaseUnityActivity> controller;
    private IdsSingleBaseUnityActivity game;

    @Before
    public void startGame() {
        TestApp.installGameHost();
        controller = Robolectric.buildActivity(IdsSingleBaseUnityActivity.class).setup();
        game = controller.get();
    }

    /**
     * The match is on the whole message string; a failure prints every message heard so far.
     */
    private void heard(String message) throws InterruptedException {
        assertTrue(TestApp.unityMessages.toString(), TestApp.await(() -> TestApp.unityMessages.contains(message)));
    }

    private void initSdk() throws InterruptedException {
        game.initSkyNetSDK("app", "cp", false, "oauth", "secret", false);
        heard("OnSdkInitializeCompleted:");
    }

    @Test
    public void launcherStartsTheGameWhichInitialisesTheSdkAndReportsThePlayer() throws Exception {
        SkynetSplashActivity splash = Robolectric.buildActivity(SkynetSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash screen starts the game activity only once the main looper has been idled.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IdsSingleBaseUnityActivity.class.getName(), next.getComponent().getClassName());
        // Before initialisation the channel number is empty; after it the same call gives "1000"
        // from the config.
        assertEquals("", game.getChannelNumber());
        initSdk();
        assertTrue(TestApp.await(() -> Skynet.getSkynetUser() != null));
        heard("UserLogIn:" + Skynet.getSkynetUser().userID);
        assertEquals("1000", game.getChannelNumber());
    }

    @Test
    public void billingListsTheSixProductsAndAnUnpaidPurchaseFails() throws Exception {
        initSdk();
        // All six products arrive in one message as identifier,price pairs separated by ", ".
        heard("OnReceivedProductsAllInfo:com.talvetro.runner.iap.gems.l,$4.00, com.talvetro.runner.iap.gems.m,$1.75, "
                + "com.talvetro.runner.iap.gems.s,$0.75, com.talvetro.runner.iap.gems.xxs,$0.25, "
                + "com.talvetro.runner.iap.gems.xxxs,$0.10, com.talvetro.runner.iap.dblc.m,$9.99");
        // With nothing paid, the purchase ends in OnPurchasedFail for that code and an "Unable to
        // buy item" dialog, and no success message is ever sent.
        game.purchaseProduct(BuddyConstant.PayCodes[0], "gems");
        heard("OnPurchasedFail:" + BuddyConstant.PayCodes[0]);
        assertNotNull(TestApp.dialogShowing("Unable to buy item"));
        assertFalse(TestApp.unityMessages.stream().anyMatch(m -> m.startsWith("OnPurchasedSuccess")));
    }

    @Test
    public void playGamesSignsInShowsTheLeaderboardAndRecordsScoresAndAchievements() throws Exception {
        // The first call only signs in and starts no activity; the same call after sign-in opens
        // the achievements screen.
        game.ShowGoogleAchievement();
        heard("GoogleLoginCallBack:success");
        assertNull(shadowOf(game).getNextStartedActivity());
        game.ShowLeaderboards(130);
        Intent board = shadowOf(game).getNextStartedActivity();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.getAction());
        game.Commit(150);
        game.pushAccomplishments("first_run");
        assertTrue(Games.Achievements.isUnlocked("first_run"));
        LeaderboardScore[] best = new LeaderboardScore[1];
        // The leaderboard id is taken from the intent ShowLeaderboards started, so the score is
        // read from the same board; the callback runs before the next line, since its result is
        // asserted right away.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(null, board.getStringExtra("leaderboard_id"), 2, 0)
                .setResultCallback(result -> best[0] = result.getScore());
        assertEquals(150, best[0].getRawScore());
        game.ShowGoogleAchievement();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void flowsPostTheirRowsAndStopReportsTheExit() throws Exception {
        initSdk();
        // The flow calls are made only after the tracker's first s/ua_e request has reached the
        // stub.
        assertTrue("the tracker starts", TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("s/ua_e?"))));
        game.SetGamePageString("shop", "gems");
        game.OnLoadingCompleted();
        game.OnDlogItemMoneyFlow(50001, 30002, 2, 6, 30, 0);
        game.DlogCustomEvent("boss", "level", "3", "hard");
        game.DlogMoneyFlow(1, 100, 500, 0, 21, 2, "up");
        game.DlogRoundFlow(7, 1, 900, 25, 1, 0, 10, "");
        // Pausing and stopping the activity produces the ExitGame rows, one carrying the page
        // strings set earlier and one with PlayCount.
        controller.pause().stop();
        // Each pattern has ".*" appended and must match a whole row, so it anchors on the row's
        // prefix; the custom patterns also pin the field order.
        for (String row : new String[] {"loading:", "item_money:", "money:", "round:", "custom:.*\\|boss\\|level\\|3\\|",
                "custom:.*\\|ExitGame\\|shop\\|gems\\|", "custom:.*\\|ExitGame\\|PlayCount\\|"}) {
            assertTrue(row + server.stub.trackerRows(), TestApp.await(() -> server.stub.trackerRows().stream().anyMatch(r -> r.matches(row + ".*"))));
        }
    }

    @Test
    public void questionnaireStateThenItsPrizesOnReturn() throws Exception {
        // Before initialisation the state request sends nothing to Unity, even after the looper
        // has run.
        game.GetQuestionaireState();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.unityMessages.isEmpty());
        initSdk();
        // The stub allows one more join, so the state comes back TRUE.
        server.stub.setQuestionnaireJoinsLeft(1);
        game.GetQuestionaireState();
        heard("ShowQuestionaire:TRUE");
        game.OpenQuestionaire();
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("活动") != null));
        // Clicking the first item of the 活动 dialog makes the game send the prize list as JSON.
        shadowOf(TestApp.dialogShowing("活动")).clickOnItem(0);
        heard("SetQuestionaireReward:[{\"num\":10,\"mark\":\"gem\",\"name\":\"宝石\"}]");
    }

    @Test
    public void exitAsksThenFinishesOnConfirmAndEndsTheSession() throws Exception {
        initSdk();
        // 10001 is the user id the stub logs in.
        heard("UserLogIn:10001");
        assertTrue("the tracker starts", TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("s/ua_e?"))));
        game.qqShare_SkyNet();
        assertTrue(TestApp.await(() -> WGPlatform.qqShares().contains("template:skypunks_qqShare_Type")));
        game.showExit();
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Quit the game?") != null));
        // The negative button leaves the activity running. The positive one finishes it and leads
        // to a stat/session_end request.
        TestApp.dialogShowing("Quit the game?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());
        game.showExit();
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Quit the game?") != null));
        TestApp.dialogShowing("Quit the game?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(game::isFinishing));
        assertTrue(TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("stat/session_end?"))));
    }

    @Test
    public void videoRewardsAWatchedAdAndInterstitialShows() throws Exception {
        // Reset first because the ad SDKs are singletons that would otherwise keep state from
        // another test.
        TestApp.resetAdSdks(server.stub);
        game.ValretixVideoInit();
        // The block name is the configured key followed by "-block".
        String block = "YOUR_VALRETIX_APP_KEY-block";
        assertTrue(TestApp.await(() -> game.GetValretixVideoReady(block)));
        game.ValretixVideoShow(block);
        heard("OnVideoReward:finished");
        game.InterstialInit();
        assertTrue(TestApp.await(() -> InterstitalAggregationSDK.getInstance().getCacheReady(block)));
        game.ShowInterstialAD(block);
        // Waits for an ad stat line whose field at index 7 is 8; splitting with -1 keeps trailing
        // empty fields so that index exists.
        assertTrue(server.stub.adStats().toString(), TestApp.await(() -> server.stub.adStats().stream().anyMatch(l -> l.split("\\|", -1)[7].equals("8"))));
    }

    @Test
    public void configAndShippedFilesAndMissingOnes() throws Exception {
        // Config values come back as strings, and an unknown key gives "" rather than null.
        assertEquals("false", game.GetDataConfig("OpenThirdPay"));
        assertEquals("", game.GetDataConfig("NoSuchKey"));
        assertTrue(game.GetFileText("skynet_config.txt").contains("\"channel_id\""));
        // GetFileText answers "" for a missing file, while the streaming asset readers answer
        // null.
        assertEquals("", game.GetFileText("missing.txt"));
        // The bytes must equal the UTF-8 encoding of the text read from the same asset.
        assertArrayEquals(game.GetTextFromStreamingAssets("game_config.properties").getBytes("UTF-8"),
                game.GetBytesFromStreamingAssets("game_config.properties"));
        assertNull(game.GetBytesFromStreamingAssets("missing.bin"));
        assertNull(game.GetTextFromStreamingAssets("missing.txt"));
        String texture = game.GetTexturePointer("skynet/splash/ct_splash.png");
        // The texture pointer comes back as a decimal string that is positive for a loaded image
        // and null for a missing one.
        assertTrue(texture, Integer.parseInt(texture) > 0);
        IdsSingleBaseUnityActivity.unloadTexture(Integer.valueOf(texture));
        assertNull(game.GetTexturePointer("missing.png"));
    }

    @Test
    public void deviceInfoClipboardDialogsAndPaymentApps() throws Exception {
        // The expected digest depends on the ANDROID_ID set here.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("f2e49af795161e14acf9d9245473a368", game.getDeviceIMEIMD5());
        assertEquals("1", game.getVersion());
        assertEquals("1.0", game.getVersionName());
        assertTrue(game.getNetworkInfo() >= 0);
        assertFalse(game.isQQApkInstalled());
        // Payment kind 0 turns available only once com.android.vending is installed; kind 3 stays
        // unavailable.
        assertFalse(game.isAvailablePayment(0));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(store);
        assertTrue(game.isAvailablePayment(0));
        assertFalse(game.isAvailablePayment(3));

        game.clipboardSet("code123");
        game.showToast("saved");
        game.showProgressDialog("wait", "loading", 1);
        // Idling the main looper runs the queued clipboard, toast and dialog work before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code123", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        AlertDialog progress = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        game.hideProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void notificationIsScheduledShownWhenTheAlarmFiresAndRemovedOnRequest() throws Exception {
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // One hour ahead, in milliseconds; the alarm must fire at exactly this time.
        Date at = new Date(System.currentTimeMillis() + 3600_000L);
        game.ScheduleLocalNotification(at, "Runner", "Your energy is full", "");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(at.getTime(), alarm.getTriggerAtMs());
        // Sending the alarm's PendingIntent stands for the alarm firing; the notification's body
        // is read from the android.text extra.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your energy is full", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString("android.text"));
        // Removing all notifications both cancels the pending alarm and clears the ones already
        // shown.
        game.RemoveAllActiveNotifications();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
