/*
 * Robolectric tests that drive the public Skynet facade against the stub backend of the
 * TestApp.Backend rule. They check the outcome through callbacks, shown dialogs, started intents
 * and the request strings the stub recorded. The callback objects defined here append short tags
 * to the events list, and each test asserts on which tags arrived and in what order. Most tests
 * call TestApp.startSdk first. Tests that need a player also wait for TestApp.loggedIn to become
 * non-null before calling anything.
 */
package com.dornero.android.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.dornero.android.Skynet;
import com.dornero.android.impl.ui.SkynetAboutActivity;
import com.dornero.android.impl.ui.SkynetFeedbackActivity;
import com.dornero.android.impl.ui.SkynetGuideActivity;
import com.s1.lib.internal.SkynetCache;
import com.talvetro.runner.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePluginTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own stub server. Its
     * requests() list holds request paths with their query strings, and the assertions match those
     * strings by prefix and substring.
     */
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    /**
     * Log of callback outcomes, filled in the order the callbacks fire. Tests wait for it to
     * become non-empty before reading it, because the callbacks arrive asynchronously.
     */
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Records which button of the quit dialog was pressed, as "confirmed" or "canceled".
     */
    private final Skynet.ExitCallback exit = new Skynet.ExitCallback() {
        @Override
        public void onExitConfirmed() {
            events.add("confirmed");
        }

        @Override
        public void onExitCanceled() {
            events.add("canceled");
        }
    };

    /**
     * Shows the exit dialog over the activity that startSdk returns, waits for the dialog carrying
     * the quit text, clicks the given button, and then waits until some callback has logged a tag.
     * The callers decide which tag was expected.
     */
    private void answerExit(int button) throws Exception {
        Skynet.showExit(TestApp.startSdk(), exit);
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Quit the game?") != null));
        // Looked up again because the await lambda can only report that the dialog is present; it
        // cannot hand the dialog back.
        AlertDialog dialog = TestApp.dialogShowing("Quit the game?");
        dialog.getButton(button).performClick();
        assertTrue(TestApp.await(() -> !events.isEmpty()));
    }

    @Test
    public void exitConfirmAnswersOk() throws Exception {
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("confirmed"), events);
    }

    @Test
    public void exitCancelAnswersCancel() throws Exception {
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("canceled"), events);
    }

    /**
     * The failure tag includes the message, so a refused post can be checked by its exact text.
     */
    private final Skynet.FeedbackCallback feedback = new Skynet.FeedbackCallback() {
        @Override
        public void onPostSucceeded() {
            events.add("posted");
        }

        @Override
        public void onPostFailed(String msg) {
            events.add("failed " + msg);
        }
    };

    @Test
    public void feedbackIsPostedWithThePlayerAndEmptyContentIsRefused() throws Exception {
        TestApp.startSdk();
        // The feedback request must carry the player id, so the background login has to finish
        // before anything is posted.
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        Skynet.postFeedback("", "me@example.org", feedback);
        assertTrue(TestApp.await(() -> !events.isEmpty()));
        // remove(0) empties the list, so the next await waits for the second post's own callback
        // instead of seeing this failure again.
        assertEquals("failed empty feedback content", events.remove(0));
        Skynet.postFeedback("the jump is too short", "me@example.org", feedback);
        assertTrue(TestApp.await(() -> !events.isEmpty()));
        assertEquals("posted", events.get(0));
        // The stub must have seen a feedback/create request whose query carries the given e-mail
        // and the logged-in player's id.
        assertTrue(server.stub.requests().stream().anyMatch(r -> r.startsWith("feedback/create?")
                && r.contains("email=me@example.org") && r.contains("player_id=" + TestApp.loggedIn.userID)));
    }

    @Test
    public void cloudSaveComesBackUnderItsNameAndNeedsANameAndAPlayer() throws Exception {
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        // An empty slot name must fail with "empty params". Only the valid save is awaited, yet
        // both tags are checked afterwards, so the empty-name answer has to arrive no later than
        // the valid save's answer.
        Skynet.saveGameData("", new byte[] {1}, (ok, msg) -> events.add("empty " + ok + " " + msg));
        Skynet.saveGameData("slot1", new byte[] {1, 2, 3}, (ok, msg) -> events.add("saved " + ok));
        assertTrue(TestApp.await(() -> events.stream().anyMatch(e -> e.startsWith("saved"))));
        assertTrue(events.toString(), events.contains("empty false empty params") && events.contains("saved true"));
        // A one-element array lets the lambda pass the downloaded bytes back out, because a lambda
        // can only capture effectively final locals.
        byte[][] loaded = new byte[1][];
        Skynet.downloadGameData("slot1", (ok, data) -> loaded[0] = data);
        assertTrue(TestApp.await(() -> loaded[0] != null));
        assertArrayEquals(new byte[] {1, 2, 3}, loaded[0]);
        // After logout with a null callback, a save must fail with "not logged in". The list is
        // cleared first so that get(0) is that answer.
        Skynet.logout(null);
        events.clear();
        Skynet.saveGameData("slot2", new byte[] {4}, (ok, msg) -> events.add(ok + " " + msg));
        assertTrue(TestApp.await(() -> !events.isEmpty()));
        assertEquals("false not logged in", events.get(0));
    }

    @Test
    public void pagesOpenAndMoreGamesFollowTheOperator() throws Exception {
        TestApp.startSdk();
        Skynet.showAboutPage();
        Skynet.showGuidePage();
        Skynet.showFeedbackPage();
        List<String> opened = new ArrayList<>();
        assertTrue(TestApp.await(() -> {
            // Each poll drains every queued started intent and keeps the component class names.
            // The await ends once at least three pages have been seen, since they may not all be
            // queued by the first poll.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents without an explicit component are skipped, so only the page activities
                // are counted.
                if (i.getComponent() != null) {
                    opened.add(i.getComponent().getClassName());
                }
            }
            return opened.size() >= 3;
        }));
        assertTrue(opened.containsAll(List.of(SkynetAboutActivity.class.getName(), SkynetGuideActivity.class.getName(),
                SkynetFeedbackActivity.class.getName())));
        // "More games" stays off under the default config and turns on once "pay" is "ct".
        // showMoreGames must then start an ACTION_VIEW intent.
        assertFalse(Skynet.isMoreGameEnabled());
        TestApp.setConfig("pay", "ct");
        assertTrue(Skynet.isMoreGameEnabled());
        Skynet.showMoreGames();
        assertTrue(TestApp.await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        }));
    }

    @Test
    public void resumeReachesTheListeningPaymentPluginWhichTakesTheActivity() throws Exception {
        TestApp.startSdk();
        // A separate activity, not the one startSdk returned, so the cache can only hold it if
        // onResume passed it through.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Skynet.onResume(other);
        assertTrue(TestApp.await(() -> SkynetCache.get().getCurrentActivity() == other));
    }

    @Test
    public void scoresReachTheirLeaderboardWhichTheLeaderboardDialogShows() throws Exception {
        Activity game = TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        // Two plain scores and one contacts score must produce three submit requests. The board
        // then lists the player once, with the higher score 300 shown as "300.0".
        Skynet.reportScore(300, null);
        Skynet.reportScore(200, null);
        Skynet.reportContactsScore(50, null);
        assertTrue(TestApp.await(() -> server.stub.requests().stream()
                .filter(r -> r.startsWith("v2/highscores/submit?")).count() == 3));
        // events::add receives what the leaderboard listener reports after the positive click, and
        // that text must contain rank 1.
        Skynet.showLeaderboard(game, "game", events::add);
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Leaderboard") != null));
        AlertDialog board = TestApp.dialogShowing("Leaderboard");
        assertEquals("1. " + TestApp.loggedIn.username + "  300.0\n", shadowOf(board).getMessage().toString());
        board.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(() -> !events.isEmpty()));
        assertTrue(events.get(0), events.get(0).contains("\"rank\":1"));
    }
}
