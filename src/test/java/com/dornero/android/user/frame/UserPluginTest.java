/*
 * Covers sign-in and account calls under Robolectric against the backend rule's server: the
 * background login at startup and its retry, guest, QQ and MSDK logins, the login dialog,
 * renaming, VIP info and gifts, and position and nearby search. Listener fields and helpers append
 * tagged strings to events, and awaitEvent removes the oldest one, so each call consumes exactly
 * one answer in the order the calls were made. The dialog helpers reach the login form's fields
 * and buttons by child index, so they depend on the form's layout order.
 */
package com.dornero.android.user.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornero.android.Skynet;
import com.dornero.android.user.frame.ui.LoginDialog;
import com.dornero.server.BackendStub;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.tencent.msdk.api.WGPlatform;
import com.talvetro.runner.TestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    private final List<String> events = new ArrayList<>();

    /**
     * Shared by every login call in this class; completion is recorded with the toString of the
     * returned object, which the tests inspect as JSON text.
     */
    private final Skynet.ILoginListener loginListener = new Skynet.ILoginListener() {
        @Override
        public void onComplete(Object obj) {
            events.add("complete " + obj);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            events.add("error " + errorMsg);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    };

    /**
     * Reports a failure with the raw message, which for updateUser is the server's JSON error
     * body.
     */
    private final Skynet.CallBack callBack = new Skynet.CallBack() {
        @Override
        public void onSucceeded() {
            events.add("ok");
        }

        @Override
        public void onFailed(String msg) {
            events.add("failed " + msg);
        }
    };

    /**
     * Waits until some answer exists, then takes the oldest one off the front, so an unexpected
     * extra answer would shift every later comparison by one.
     */
    private String awaitEvent() throws InterruptedException {
        assertTrue("no answer", TestApp.await(() -> !events.isEmpty()));
        return events.remove(0);
    }

    @Test
    public void backgroundLoginAtStartSignsInANewGuestThenReusesTheStoredToken() throws Exception {
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        // A first start with nothing stored signs in a new guest named guest1 with no password
        // set.
        assertEquals("guest1", TestApp.loggedIn.username);
        assertTrue(Skynet.isAuthorized());
        assertFalse(Skynet.hasUserPasswordSet());
        assertEquals(TestApp.loggedIn.userID, Skynet.getSkynetUser().userID);
        // The session start is sent as its own request after login, so the test waits for it
        // rather than checking once.
        assertTrue(TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("stat/session_start?"))));
        List<PluginResult> answers = new ArrayList<>();
        // Asking for a background login while already signed in answers through the handler before
        // login returns: answers.get(0) is read right away without waiting.
        UserPlugin.getInstance().login(null, null, UserInterface.Type.BACKGROUND_LOGIN,
                new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        answers.add(result);
                    }
                });
        assertEquals(TestApp.loggedIn.userID, ((UserPlugin.User) answers.get(0).asObject(UserPlugin.User.class)).userID);

        // Restarts against the same server after reset. The stored login state must survive: the
        // second start ends as guest1, and the server has still seen only one account/token
        // request in total.
        TestApp.reset();
        TestApp.setConfig("server_url", server.stub.baseUrl());
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        assertEquals("guest1", TestApp.loggedIn.username);
        assertEquals(1, server.stub.requests().stream().filter(r -> r.startsWith("account/token?")).count());
    }

    @Test
    public void backgroundLoginWithoutServerFailsThenRetriesLater() throws Exception {
        // With the server down, 20 rounds of a 50 ms sleep plus idling the main looper give the
        // failed background login time to finish before the test checks that it left the SDK
        // unauthorized.
        server.stub.stop();
        TestApp.startSdk();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(Skynet.isAuthorized());
        // A second server on a new URL; the rule manages only its own server, so the finally block
        // stops this one.
        BackendStub again = new BackendStub();
        TestApp.setConfig("server_url", again.start());
        try {
            // Advancing the main looper's clock by 60 seconds lets the scheduled retry run against
            // the new server URL.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        } finally {
            again.stop();
        }
    }

    @Test
    public void guestLoginCompletesWithThePlayerAndUnknownSnsTypeFails() throws Exception {
        Activity game = TestApp.startSdk();
        // The answer is the player as JSON, carrying the guest's user_name and a session_id that
        // begins with "session".
        Skynet.guestLogin(game, null, loginListener);
        String answer = awaitEvent();
        assertTrue(answer, answer.startsWith("complete {") && answer.contains("\"user_name\":\"guest1\"")
                && answer.contains("\"session_id\":\"session"));
        // 7 is not a supported login type, so the listener's onError fires with that type in the
        // message.
        Skynet.snsLogin(game, 7, null, loginListener);
        assertEquals("error unsupported login type 7", awaitEvent());
    }

    @Test
    public void qqLoginCompletesWithTheSnsPlayerAndACancelIsReported() throws Exception {
        Activity game = TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        Skynet.snsLogin(game, Skynet.LOGIN_TYPE_QQ, null, loginListener);
        String answer = awaitEvent();
        assertTrue(answer, answer.startsWith("complete {") && answer.contains("\"user_name\":\"sns"));
        // Makes the next login answer with a cancel, so only the following snsLogin reaches
        // onCancel.
        WGPlatform.cancelNextLogin();
        Skynet.snsLogin(game, Skynet.LOGIN_TYPE_QQ, null, loginListener);
        assertEquals("cancel", awaitEvent());
    }

    /**
     * Waits for the background login first so the dialog opens over a signed-in player, then scans
     * the shown dialogs and keeps a LoginDialog that is showing; the one-element array lets the
     * lambda hand the found dialog out.
     */
    private LoginDialog showLoginDialog(Activity game, List<String> loggedIn) throws Exception {
        assertTrue("background login done", TestApp.await(() -> TestApp.loggedIn != null));
        Skynet.showLoginView(game, "device", new Skynet.LoginListener() {
            @Override
            public void onUserLoggedIn(Bundle extra) {
                loggedIn.add("in");
            }

            @Override
            public void onLoginCanceled() {
                loggedIn.add("canceled");
            }
        });
        LoginDialog[] shown = new LoginDialog[1];
        assertTrue(TestApp.await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof LoginDialog && d.isShowing()) {
                    shown[0] = (LoginDialog) d;
                }
            }
            return shown[0] != null;
        }));
        return shown[0];
    }

    /** Types into the account and password fields and presses button 0 (sign in), 1 (register) or 2 (quick). */
    private static void fillAndPress(LoginDialog dialog, String name, String password, int button) {
        LinearLayout layout = form(dialog);
        ((EditText) layout.getChildAt(0)).setText(name);
        ((EditText) layout.getChildAt(1)).setText(password);
        ((Button) layout.getChildAt(3 + button)).performClick();
    }

    /** The dialog's form: account, password, message, sign in, register, quick register, method icons. */
    private static LinearLayout form(LoginDialog dialog) {
        // The form layout is the first child of the dialog's content frame.
        android.view.View content = dialog.findViewById(android.R.id.content);
        return (LinearLayout) ((android.view.ViewGroup) content).getChildAt(0);
    }

    private static String message(LoginDialog dialog) {
        return ((TextView) form(dialog).getChildAt(2)).getText().toString();
    }

    @Test
    public void loginDialogSignsInWithPasswordAndShowsTheServersRefusal() throws Exception {
        server.stub.addAccount("player1", "secret1");
        Activity game = TestApp.startSdk();
        List<String> loggedIn = new ArrayList<>();
        LoginDialog dialog = showLoginDialog(game, loggedIn);
        int before = server.stub.requests().size();
        // Empty fields are rejected in the dialog itself: the message appears and the server sees
        // no new request.
        fillAndPress(dialog, "", "", 0);
        assertEquals("Please enter your account and password", message(dialog));
        assertEquals(before, server.stub.requests().size());
        fillAndPress(dialog, "player1", "nope", 0);
        // A wrong password is refused by the server, and its reason text is shown in the same
        // message view.
        assertTrue(TestApp.await(() -> message(dialog).equals("wrong password")));
        fillAndPress(dialog, "player1", "secret1", 0);
        assertTrue(TestApp.await(() -> loggedIn.contains("in")));
        // A successful sign-in closes the dialog, switches the current user to player1 and marks a
        // password as set, unlike the guest.
        assertFalse(dialog.isShowing());
        assertEquals("player1", Skynet.getSkynetUser().username);
        assertTrue(Skynet.hasUserPasswordSet());
    }

    @Test
    public void loginDialogRegistersAndQuickRegistersNewAccounts() throws Exception {
        Activity game = TestApp.startSdk();
        List<String> loggedIn = new ArrayList<>();
        // Button 1 registers the account, and the server stores it as name/password.
        fillAndPress(showLoginDialog(game, loggedIn), "newplayer", "pass123", 1);
        assertTrue(TestApp.await(() -> loggedIn.contains("in")));
        assertEquals("newplayer/pass123", server.stub.account("newplayer"));
        loggedIn.clear();
        LoginDialog quick = showLoginDialog(game, loggedIn);
        // Quick register needs no input and creates a username beginning with "u".
        fillAndPress(quick, "", "", 2);
        assertTrue(TestApp.await(() -> loggedIn.contains("in")));
        assertTrue(Skynet.getSkynetUser().username, Skynet.getSkynetUser().username.startsWith("u"));
    }

    @Test
    public void updateUserRenamesTheSignedInPlayerWithinTheNameRule() throws Exception {
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        // "x" breaks the server's name rule, so the callback gets the JSON error with code -3.
        Skynet.updateUser("id", "x", null, callBack);
        assertEquals("failed {\"error_code\":-3,\"msg\":\"chat_modify_username_invalid\"}", awaitEvent());
        Skynet.updateUser("id", "renamed1", null, callBack);
        assertEquals("ok", awaitEvent());
        assertEquals("renamed1", Skynet.getSkynetUser().username);
        assertNotNull(server.stub.account("renamed1"));
        // After logout there is no user, so a rename fails with code -2 instead of reaching the
        // name check.
        Skynet.logout(null);
        assertFalse(Skynet.isAuthorized());
        assertNull(Skynet.getSkynetUser());
        Skynet.updateUser("id", "renamed2", null, callBack);
        assertEquals("failed {\"error_code\":-2,\"msg\":\"not logged in\"}", awaitEvent());
    }

    /**
     * Formats isVIP, level and expiry with single spaces; a non-VIP player has an empty expiry,
     * which leaves the trailing space in "false 0 ".
     */
    private String vipInfo() throws InterruptedException {
        Skynet.getVipInfo(new Skynet.OnVipUserInfo() {
            @Override
            public void onSucceeded(boolean isVIP, com.dornero.android.VipUserInfo info) {
                events.add(isVIP + " " + info.level + " " + info.expire_time);
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        });
        return awaitEvent();
    }

    @Test
    public void vipStateAndGiftsComeFromTheServerForTheSignedInPlayer() throws Exception {
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        assertEquals("false 0 ", vipInfo());
        // A change to the server's VIP data is seen by the next query without a new login.
        server.stub.setVip("guest1", 2, "2027-01-01");
        assertEquals("true 2 2027-01-01", vipInfo());
        com.talvetro.runner.RecordingCallBack first = new com.talvetro.runner.RecordingCallBack();
        Skynet.getEverydayGiven(first);
        assertEquals("ok {\"type\":\"everyday\",\"given\":true}", first.await());
        // The everyday gift is granted once: the first request reports given true and the repeat
        // reports given false, while the open gift is still granted.
        com.talvetro.runner.RecordingCallBack again = new com.talvetro.runner.RecordingCallBack();
        Skynet.getEverydayGiven(again);
        assertEquals("ok {\"type\":\"everyday\",\"given\":false}", again.await());
        com.talvetro.runner.RecordingCallBack open = new com.talvetro.runner.RecordingCallBack();
        Skynet.getOpenGiven(open);
        assertEquals("ok {\"type\":\"open\",\"given\":true}", open.await());
    }

    @Test
    public void positionIsSentAndNearbyListsOtherPlayersWithinTheDistance() throws Exception {
        server.stub.addAccount("near", "pw");
        // near sits within about 0.005 degrees of the query point and far about 8.7 degrees of
        // latitude away, so only near should fall inside the search distance.
        server.stub.setPosition("near", 31.2305, 121.4740);
        server.stub.addAccount("far", "pw");
        server.stub.setPosition("far", 39.9, 116.4);
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        // An empty map is answered with a message mentioning latitude rather than with the ok
        // result.
        Skynet.geoData(java.util.Map.of(), events::add);
        assertTrue(awaitEvent().contains("latitude"));
        java.util.Map<String, Object> here = java.util.Map.of("latitude", 31.23, "longitude", 121.47);
        Skynet.geoData(here, events::add);
        assertEquals("{\"result\":\"ok\"}", awaitEvent());
        Skynet.searchNearby(here, events::add);
        String nearby = awaitEvent();
        // The searching player guest1 is left out of its own nearby list, and so is the distant
        // account.
        assertTrue(nearby, nearby.contains("\"nickname\":\"near\"") && !nearby.contains("far") && !nearby.contains("guest1"));
    }

    @Test
    public void msdkLoginCheckCompletesOrReportsTheCancel() throws Exception {
        TestApp.startSdk();
        Skynet.MsdkLoginCheckListener check = new Skynet.MsdkLoginCheckListener() {
            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                events.add("error " + errorMsg);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
        // checkMsdkLogin completes normally; after cancelNextLogin, the next check reports
        // onCancel instead.
        Skynet.checkMsdkLogin(check);
        assertEquals("complete", awaitEvent());
        WGPlatform.cancelNextLogin();
        Skynet.checkMsdkLogin(check);
        assertEquals("cancel", awaitEvent());
    }
}
