/*
 * Exercises the SDK's social calls under Robolectric against the backend rule's server: friend
 * leaderboard, friend invites and the invite template, Sina relation pages and posting, VIP
 * privileges and purchases, phone binding and the forum link. Each test signs in through the
 * background login first. It then fires calls whose callbacks append tagged strings to one shared
 * list, and event(n) waits for the nth entry, so assertions read the answers in the order the
 * calls were made. Several tests stop the server at the end to check that a network failure comes
 * back through the same callback.
 */
package com.dornero.android.user.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetFriendRank;
import com.talvetro.runner.TestApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Backend;
     * tests seed accounts, scores, relations and VIP state through server.stub and read back what
     * it recorded.
     */
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    /**
     * Entries are only appended, never removed, so an index stays valid for the whole test; the
     * copy-on-write list lets callbacks append from whatever thread runs them while the test
     * thread polls the size and reads entries.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Starts the SDK and blocks until the background login has set TestApp.loggedIn, because
     * callers read loggedIn.username and userID and pass the returned activity to dialog-based
     * calls.
     */
    private Activity signedIn() throws Exception {
        Activity game = TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        return game;
    }

    /**
     * n is 1-based and counts every answer since the test began: event(3) waits until at least
     * three entries exist and returns the third. Because nothing is removed, the same index can be
     * read again, and a timeout fails with the whole list as the message.
     */
    private String event(int n) throws Exception {
        assertTrue(events.toString(), TestApp.await(() -> events.size() >= n));
        return events.get(n - 1);
    }

    /**
     * Tags successes with "ok " and failures with "fail ", so one string comparison checks both
     * the outcome and the payload.
     */
    private Skynet.SkynetCallBack callback() {
        return new Skynet.SkynetCallBack() {
            @Override
            public void onSucceeded(String result) {
                events.add("ok " + result);
            }

            @Override
            public void onFailed(String msg) {
                events.add("fail " + msg);
            }
        };
    }

    @Test
    public void friendLeaderboardInviteAndInviteTemplate() throws Exception {
        // The rival account must exist before sign-in, but scores are added after it because the
        // signed-in player's username is only known once TestApp.loggedIn is set.
        server.stub.addAccount("rival", "secret");
        Activity game = signedIn();
        server.stub.addScore("rival", "run", 500);
        server.stub.addScore(TestApp.loggedIn.username, "run", 300);
        Skynet.FriendLearderboardListener board = new Skynet.FriendLearderboardListener() {
            @Override
            public void onLeaderboardListGotSuccess(List<SkynetFriendRank> ranks, SkynetFriendRank user) {
                StringBuilder sb = new StringBuilder("ok");
                for (SkynetFriendRank r : ranks) {
                    // Rank, nickname and score are joined with no separator, and the score prints
                    // with a decimal point, so rank 1, rival, 500 becomes "1rival500.0".
                    sb.append(' ').append(r.rank).append(r.nickname).append(r.score);
                }
                events.add(sb.append(" me ").append(user.rank).toString());
            }

            @Override
            public void onLeaderboardListGotCancel() {
                events.add("cancel");
            }

            @Override
            public void onLeaderboardListGotFail(String msg) {
                events.add("fail " + msg);
            }
        };
        // The expected string traces the two seeded scores: rival's 500 ranks first and the
        // player's 300 second, and the trailing "me 2" is the rank reported for the player itself.
        Skynet.getFriendLeaderboard("run", 0, 10, board);
        assertEquals("ok 1rival500.0 2" + TestApp.loggedIn.username + "300.0 me 2", event(1));

        Skynet.InviteFriendListener invite = new Skynet.InviteFriendListener() {
            @Override
            public void onInviteFriendSuccess() {
                events.add("invited");
            }

            @Override
            public void onInviteFriendFail(String code) {
                events.add("fail " + code);
            }
        };
        SkynetFriendRank rival = new SkynetFriendRank();
        // This id has to match the account the server holds for rival, since the recorded invite
        // names rival as the receiver.
        rival.userID = "10001";
        Skynet.inviteFriend(game, rival, "beat my score", invite);
        assertEquals("invited", event(2));
        // The server records each invite as sender>receiver:message.
        assertEquals(List.of(TestApp.loggedIn.username + ">rival:beat my score"), server.stub.invites());
        // No account has id 99, so this invite fails with a message naming that id, even though
        // the message text is empty.
        rival.userID = "99";
        Skynet.inviteFriend(game, rival, "", invite);
        assertEquals("fail no player 99 to invite", event(3));

        Skynet.getInviteMsgTemplate("Runner", "Hurry!", new Skynet.InviteMsgTemplateListener() {
            @Override
            public void onInviteMsgTemplateGotSuccess(String msgTemplate) {
                events.add(msgTemplate);
            }

            @Override
            public void onInviteMsgTemplateGotFail(String code) {
                events.add("fail " + code);
            }
        });
        // The template is built from the game name, the signed-in player's userID as the invite
        // code, and the extra text, in that order.
        assertEquals("Join me in Runner! Invite code " + TestApp.loggedIn.userID + ". Hurry!", event(4));

        // With the server stopped, the same leaderboard listener gets a failure; only the prefix
        // is checked.
        server.stub.stop();
        Skynet.getFriendLeaderboard("run", 0, 10, board);
        assertTrue(event(5).startsWith("fail network error"));
    }

    @Test
    public void sinaRelationsByPagePostingAndClearingTheLink() throws Exception {
        Activity game = signedIn();
        // Seeds 25 friends for guest1, the name the background login gives the first guest, so
        // paging shows: page 0 returns 20 with next cursor 1, and page 1 returns the last 5 with
        // -1, meaning there is no further page.
        for (int i = 0; i < 25; i++) {
            server.stub.addSinaRelation("guest1", "friends", "s" + i, "fan" + i);
        }
        // Only one bilateral relation and no followers are seeded, which gives the counts 1 and 0
        // below.
        server.stub.addSinaRelation("guest1", "bilateral", "s0", "fan0");
        Skynet.SinaCallback sina = new Skynet.SinaCallback() {
            @Override
            public void onSinaUsersGot(Skynet.SinaUsers users) {
                events.add(users.player.size() + " next " + users.next_cursor);
            }

            @Override
            public void onFailed(String message) {
                events.add("fail " + message);
            }
        };
        Skynet.getSinaFriends(game, 0, sina);
        assertEquals("20 next 1", event(1));
        Skynet.getSinaFriends(game, 1, sina);
        assertEquals("5 next -1", event(2));
        Skynet.getSinaBilateral(game, 0, sina);
        assertEquals("1 next -1", event(3));
        Skynet.getSinaFollowers(game, 0, sina);
        assertEquals("0 next -1", event(4));

        Skynet.PostSnsCallback post = new Skynet.PostSnsCallback() {
            @Override
            public void onPostSnsSuccess() {
                events.add("posted");
            }

            @Override
            public void onPostSnsFailed(String message) {
                events.add("fail " + message);
            }
        };
        Skynet.postSnsMsg(game, Skynet.POST_SNS_SINA_WEIBO, "new record!", null, post);
        assertEquals("posted", event(5));
        // The server keeps one record per post, holding the posting player guest1 and the text.
        assertEquals(List.of("1:guest1:new record!"), server.stub.posts());

        Skynet.clearSnsToken(Skynet.SNS_SINA_WEIBO);
        // The unbind reaches the server asynchronously, so the test waits for the sns/unbind
        // request before checking that Sina calls now fail as not authorized.
        assertTrue(TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("sns/unbind?"))));
        Skynet.getSinaFriends(game, 0, sina);
        assertEquals("fail sina not authorized", event(6));

        server.stub.stop();
        Skynet.postSnsMsg(game, Skynet.POST_SNS_SINA_WEIBO, "again", null, post);
        assertTrue(event(7).startsWith("fail network error"));
    }

    @Test
    public void vipPrivilegesPlansUseAndPurchase() throws Exception {
        Activity game = signedIn();
        // VIP level 2 decides which privileges are available: daily_gift needs level 1 and
        // discount needs level 2, so both are true, while skin needs level 3 and is false.
        server.stub.setVip("guest1", 2, "2027-01-01");
        Skynet.getAllPrivilege(callback());
        assertEquals("ok {\"level\":2,\"privileges\":[{\"id\":\"daily_gift\",\"level\":1,\"available\":true},"
                + "{\"id\":\"discount\",\"level\":2,\"available\":true},{\"id\":\"skin\",\"level\":3,\"available\":false}]}",
                event(1));
        Skynet.getVipFunctionOfPrivilege(callback());
        // event(1) returns the first answer again because entries stay in the list, so this checks
        // that both privilege calls answer with identical JSON.
        assertEquals(event(1), event(2));
        Skynet.getVipPurchaseOfPrivilege(callback());
        assertTrue(event(3), event(3).startsWith("ok ") && event(3).contains("\"months\":12"));
        Skynet.OnUsePrivilegeListener use = new Skynet.OnUsePrivilegeListener() {
            @Override
            public void onSucceeded(String result) {
                events.add("ok " + result);
            }

            @Override
            public void onFailed(String msg) {
                events.add("fail " + msg);
            }
        };
        Skynet.useVipPrivilege("discount", use);
        assertEquals("ok {\"used\":\"discount\"}", event(4));
        // The second use of the same privilege is refused because it was already used today.
        Skynet.useVipPrivilege("discount", use);
        assertEquals("fail discount already used today", event(5));
        // skin needs level 3 and the player is at level 2, matching the availability listed above.
        Skynet.useVipPrivilege("skin", use);
        assertEquals("fail skin needs VIP level 3", event(6));

        // Level 3 maps to the product identifier vip.3; the purchase ends in onPurchaseFailed, and
        // the test checks that the failure names that identifier along with a parse error.
        Skynet.purchaseVip(game, 3, new Skynet.PurchaseVipCallback() {
            @Override
            public void onPurchaseSucceeded() {
                events.add("vip bought");
            }

            @Override
            public void onPurchaseFailed(String message) {
                events.add("fail " + message);
            }
        });
        assertTrue(event(7), event(7).contains("\"identifier\":\"vip.3\"") && event(7).contains("can not be parsed"));
        Skynet.VipOpenStateCallback open = new Skynet.VipOpenStateCallback() {
            @Override
            public void onFinished(int changeToWhat, String extraMessage) {
                events.add("state " + changeToWhat);
            }

            @Override
            public void onSucceeded(String result) {
                events.add("ok " + result);
            }

            @Override
            public void onFailed(String msg) {
                events.add("fail " + msg);
            }
        };
        Skynet.showOpenVipView(game, "vip", open);
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("开通VIP") != null));
        // Choosing the item at index 2 of the dialog leads to the identifier vip.12, which is
        // reported through the failure callback the same way as the direct purchase.
        shadowOf(TestApp.dialogShowing("开通VIP")).clickOnItem(2);
        assertTrue(event(8), event(8).contains("\"identifier\":\"vip.12\"") && event(8).contains("can not be parsed"));
    }

    @Test
    public void bindPhoneViewBindsTheNumberOrIsCanceledAndTheForumOpens() throws Exception {
        Activity game = signedIn();
        Skynet.CallBack bind = new Skynet.CallBack() {
            @Override
            public void onSucceeded() {
                events.add("bound");
            }

            @Override
            public void onFailed(String msg) {
                events.add("fail " + msg);
            }
        };
        Skynet.showBindPhoneView(game, false, bind);
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Bind your phone number") != null));
        AlertDialog dialog = TestApp.dialogShowing("Bind your phone number");
        ((EditText) shadowOf(dialog).getView()).setText("13800000000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("bound", event(1));
        // Confirms that the number was stored for guest1 on the server, not just reported by the
        // callback.
        assertEquals("13800000000", server.stub.phone("guest1"));
        Skynet.showBindPhoneView(game, false, bind);
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("Bind your phone number") != null));
        // Pressing the negative button reports a failure rather than calling a separate cancel
        // callback.
        TestApp.dialogShowing("Bind your phone number").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(event(2).startsWith("fail"));

        Skynet.enterForumSdam(game);
        // Each poll takes the next started intent off the shadow application's queue; the forum
        // opens as a view intent whose URL ends with the game key query.
        assertTrue(TestApp.await(() -> {
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return opened != null && Intent.ACTION_VIEW.equals(opened.getAction())
                    && opened.getDataString().endsWith("forum?game=test_app_key");
        }));
    }
}
