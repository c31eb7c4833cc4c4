/*
 * Robolectric tests of the activity plugin through the Skynet facade against the stub backend.
 * They cover the current promotion, activity lists and rewards with list caching, notices, the
 * notice, network, registration and leaderboard dialogs, and score reporting. Most cases first
 * start the SDK and wait until the login has made the plugin fetch the running activity. Callback
 * outcomes go into the events list as short strings; JUnit makes a new instance per test, so the
 * list starts empty in each. Dialogs are found by polling the shown dialogs, and clicks and keys
 * are driven through Robolectric shadows.
 */
package com.dornero.android.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetActivityInfo;
import com.dornero.android.SkynetNotice;
import com.dornero.android.activity.leaderboard.LeaderboardDialog;
import com.dornero.android.activity.leaderboard.RegistDialog;
import com.talvetro.runner.RecordingCallBack;
import com.talvetro.runner.TestApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityPluginTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    private final List<String> events = new ArrayList<>();

    /** Starts the SDK and waits for the login, after which the activity plugin fetches the running activity. */
    private Activity startSignedIn() throws Exception {
        Activity game = TestApp.startSdk();
        // Both the login and the fetched activity must be present before a case goes on.
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null && ActivityPlugin.getInstance().getCurrentActivity() != null));
        return game;
    }

    private List<SkynetActivityInfo> activityInfo() throws Exception {
        List<SkynetActivityInfo> info = new ArrayList<>();
        // Success adds "open <flag>" and the activity info. Failure adds "failed <message>" and
        // leaves the returned list empty, so get(0) on it would throw.
        Skynet.getActivityInfo(new Skynet.OnActivityInfoCallBack() {
            @Override
            public void onSucceeded(boolean isActivityOpen, SkynetActivityInfo activityInfo) {
                events.add("open " + isActivityOpen);
                info.add(activityInfo);
            }

            @Override
            public void onFailed(String msg) {
                events.add("failed " + msg);
            }
        });
        // Returns after the first callback of either kind.
        assertTrue(TestApp.await(() -> !events.isEmpty()));
        return info;
    }

    @Test
    public void currentPromotionIsTheServersActivityOrNone() throws Exception {
        startSignedIn();
        assertEquals("1", activityInfo().get(0).activity_id);
        // Exactly one callback, a success with the activity open.
        assertEquals(List.of("open true"), events);
        assertTrue(Skynet.existsActivity());
    }

    @Test
    public void withoutARunningActivityThereIsNoPromotion() throws Exception {
        // Set before start-up, so the plugin finds no running activity; the callback still
        // succeeds, with open false.
        server.stub.setActivity(null);
        startSignedIn();
        activityInfo();
        assertEquals(List.of("open false"), events);
        assertFalse(Skynet.existsActivity());
    }

    @Test
    public void listsAndRewardsAreTheServersJsonAndListsComeFromCacheTheSecondTime() throws Exception {
        startSignedIn();
        RecordingCallBack list = new RecordingCallBack();
        Skynet.getActivityList(3, list);
        assertEquals("ok {\"result\":[{\"activity_id\":\"1\",\"content\":\"Activity 1 for show type 3\",\"update_info\":0}]}",
                list.await());
        RecordingCallBack again = new RecordingCallBack();
        Skynet.getActivityList(3, again);
        // Equal answers and a single activity_v2/list request show the second list came from the
        // cache.
        assertEquals(list.answer, again.await());
        assertEquals(1, server.stub.requests().stream().filter(r -> r.startsWith("activity_v2/list?")).count());
        RecordingCallBack v2 = new RecordingCallBack();
        Skynet.getActivityListV2(3, v2);
        // The V2 list adds a total field ahead of the same result array.
        assertTrue(v2.await(), v2.answer.startsWith("ok {\"total\":0,\"result\":[{\"activity_id\":\"1\""));
        RecordingCallBack rewards = new RecordingCallBack();
        Skynet.getActivityRewards("1", rewards);
        assertEquals("ok {\"result\":[{\"mark\":\"coin\",\"name\":\"金币\",\"num\":100}]}", rewards.await());
        RecordingCallBack none = new RecordingCallBack();
        // An unknown activity id fails with the stub's message and its 404 status in parentheses.
        Skynet.getActivityRewards("9", none);
        assertEquals("failed no such activity (404)", none.await());
    }

    @Test
    public void noticesOfATypeAndTheNoticeContent() throws Exception {
        startSignedIn();
        RecordingCallBack notices = new RecordingCallBack();
        // Notices of type 2; the stub answers with the notice of activity 1.
        Skynet.getNoticeData(2, null, notices);
        assertEquals("ok {\"result\":[{\"activity_id\":\"1\",\"content\":\"Notice of activity 1\"}]}", notices.await());
        List<SkynetNotice> content = new CopyOnWriteArrayList<>();
        Skynet.getNoticeContent(new Skynet.OnNoticeCallBack() {
            @Override
            public void onSucceeded(List<SkynetNotice> list) {
                // Only the first notice is kept. The empty onFailed leaves content empty, so a
                // failure shows up as the await timing out.
                content.add(list.get(0));
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        assertTrue(TestApp.await(() -> !content.isEmpty()));
        assertEquals("Notice of activity 1", content.get(0).content);
    }

    @Test
    public void noticeDialogShowsTheNoticesAndAnswersWhenClosed() throws Exception {
        Activity game = startSignedIn();
        List<String> answers = new ArrayList<>();
        Skynet.showNoticeDialog(game, new Skynet.CallBack() {
            @Override
            public void onSucceeded() {
                answers.add("closed");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        });
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Notice of activity 1") != null));
        // Pressing the positive button closes the dialog, which answers onSucceeded.
        TestApp.dialogShowing("Notice of activity 1").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(() -> answers.contains("closed")));
    }

    @Test
    public void networkDialogOpensTheNetworkSettings() throws Exception {
        // No login wait here, unlike the other dialog cases.
        Activity game = TestApp.startSdk();
        Skynet.showNetworkConnectDialog(game);
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("No network connection") != null));
        TestApp.dialogShowing("No network connection").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    /**
     * Polls the shown dialogs for a RegistDialog that is showing. The one-element array carries
     * the result out of the lambda, which can only capture effectively final locals.
     */
    private RegistDialog awaitForm() throws InterruptedException {
        RegistDialog[] form = new RegistDialog[1];
        assertTrue(TestApp.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof RegistDialog && d.isShowing()) {
                    form[0] = (RegistDialog) d;
                }
            }
            return form[0] != null;
        }));
        return form[0];
    }

    @Test
    public void registrationFormSendsNameAndPhoneOnceAndRefusesEmptyFields() throws Exception {
        Activity game = startSignedIn();
        Skynet.RegistInfoCallback callback = new Skynet.RegistInfoCallback() {
            @Override
            public void onSucceeded() {
                events.add("ok");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
        Skynet.showRegistInfoPage(game, callback);
        RegistDialog form = awaitForm();
        ((EditText) form.findViewById(10015)).setText("Li Lei");
        pressSubmit(form);
        assertTrue(events.isEmpty());
        ((EditText) form.findViewById(10016)).setText("13800000000");
        pressSubmit(form);
        // After success the form is dismissed, and the current activity keeps the submitted name.
        assertTrue(TestApp.await(() -> events.contains("ok")));
        assertFalse(form.isShowing());
        assertEquals("Li Lei", ActivityPlugin.getInstance().getCurrentActivity().name);

        events.clear();
        RecordingCallBack again = new RecordingCallBack();
        // A second registration for the same activity must fail with the stub's refusal message.
        ActivityPlugin.getInstance().register("Han Meimei", "13900000000", new com.s1.lib.plugin.PluginResultHandler() {
            @Override
            protected void onError(com.s1.lib.plugin.PluginResult result) {
                again.onFailed(result.getMessage());
            }
        });
        assertEquals("failed no activity, or already registered", again.await());
    }

    /**
     * Finds the submit button by layout: from the field with id 10016 up to its row, then to the
     * row's parent column, whose last child is clicked. A change to the form's layout breaks this.
     */
    private static void pressSubmit(RegistDialog form) {
        android.view.ViewGroup row = (android.view.ViewGroup) form.findViewById(10016).getParent();
        android.view.ViewGroup column = (android.view.ViewGroup) row.getParent();
        column.getChildAt(column.getChildCount() - 1).performClick();
    }

    @Test
    public void scoreReportPostsTheScoreAndToastsTheOutcome() throws Exception {
        startSignedIn();
        // Sets name and phone on the current activity directly instead of through the form.
        ActivityPlugin.getInstance().getCurrentActivity().name = "Li Lei";
        ActivityPlugin.getInstance().getCurrentActivity().phone_number = "13800000000";
        Skynet.reportActivityScore(1500f, "run");
        // The toast text depends on the locale, so either the Chinese or the English text is
        // accepted.
        assertTrue(TestApp.await(() -> "成绩已上报".equals(ShadowToast.getTextOfLatestToast())
                || "Score reported".equals(ShadowToast.getTextOfLatestToast())));
        // The stub records the activity id and score joined by ':'; the float 1500f prints as
        // 1500.0.
        assertEquals(List.of("1:1500.0"), server.stub.scores());
    }

    @Test
    public void leaderboardLoadsTheActivityPageAndBackClosesWithCancel() throws Exception {
        Activity game = startSignedIn();
        // The dismiss listener adds "dismiss" to events.
        Skynet.showRankPage(game, () -> events.add("dismiss"));
        LeaderboardDialog[] board = new LeaderboardDialog[1];
        assertTrue(TestApp.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof LeaderboardDialog && d.isShowing()) {
                    board[0] = (LeaderboardDialog) d;
                }
            }
            return board[0] != null;
        }));
        WebView web = findWebView(board[0]);
        // The board's WebView loads the stub's leaderboard page for activity 1.
        assertEquals(server.stub.baseUrl() + "leaderboard/1", shadowOf(web).getLastLoadedUrl());
        // A full back press, down then up, closes the board and fires the dismiss listener.
        board[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        board[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(TestApp.await(() -> events.contains("dismiss")));
    }

    private static WebView findWebView(Dialog dialog) {
        // Relies on the layout: the WebView is the first child of the first view under the
        // dialog's content frame.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(0);
    }
}
