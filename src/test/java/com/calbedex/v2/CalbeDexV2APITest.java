/*
 * Drives the V2 tracking API after start-up and checks that each flow call posts a tracker row of
 * its own kind, with fields joined by '|'. Then the stub server is stopped, and the test counts
 * how often HttpClientRequest asks to switch request url as loading posts fail.
 */
package com.calbedex.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoundVo;
import com.talvetro.runner.TestApp;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalbeDexV2APITest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Test
    public void flowsPostTheirRowsAndThreeFailuresAskForAnotherUrl() throws Exception {
        Activity game = TestApp.startSdk();
        // Waits for the background login and the tracker start before any flow is sent.
        assertTrue("background login done", TestApp.await(() -> TestApp.loggedIn != null));
        assertTrue("the tracker starts", TestApp.await(() -> server.stub.requests().stream().anyMatch(r -> r.startsWith("s/ua_e?"))));
        CalbeDexV2API.onResume(game);
        RequestVo player = new RequestVo();
        player.setvUsersid("10001");
        player.setvGameId("1");
        CalbeDexV2API.PlayerLogin(player);
        CalbeDexV2API.LoadingCompleted(12);
        ItemMoneyVo item = new ItemMoneyVo();
        item.setiGoodsId(30002);
        item.setCount(2);
        CalbeDexV2API.ItemMoneyFlow(item);
        CustomEventVo custom = new CustomEventVo();
        custom.setEventId("boss");
        CalbeDexV2API.CustomEventFlow(custom);
        MoneyVo money = new MoneyVo();
        money.setiMoney(100);
        CalbeDexV2API.MoneyFlow(money);
        RoundVo round = new RoundVo();
        round.setRoundScore(900);
        CalbeDexV2API.RoundFlow(round);
        CalbeDexV2API.onPause(game);
        String[] flows = {"login:", "resume:", "loading:", "item_money:", "custom:", "money:", "round:", "pause:"};
        assertTrue(TestApp.await(() -> Arrays.stream(flows)
                .allMatch(f -> server.stub.trackerRows().stream().anyMatch(r -> r.startsWith(f)))));
        List<String> rows = server.stub.trackerRows();
        // A loading row is some digits, then game 1, user 10001 and the value 12.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.matches("loading:\\d+\\|1\\|10001\\|12")));
        // The item row keeps goods id 30002 and count 2 among zero fields and ends with an empty
        // field after the last '|'.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.matches("item_money:\\d+\\|1\\|10001\\|0\\|30002\\|2\\|0\\|0\\|0\\|")));
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("round:") && r.contains("|900|")));
        // the background login's own login and resume rows are sent too before the server goes
        assertTrue(TestApp.await(() -> server.stub.trackerRows().stream().filter(r -> r.startsWith("login:")).count() >= 2
                && server.stub.trackerRows().stream().filter(r -> r.startsWith("resume:")).count() >= 2));

        AtomicInteger switches = new AtomicInteger();
        // Counts each switch request; the listener is static, so it is reset to null at the end.
        HttpClientRequest.setSwitchRequestUrlListener(switches::incrementAndGet);
        // Stopping the stub makes every following post fail.
        server.stub.stop();
        for (int i = 0; i < 3; i++) {
            CalbeDexV2API.LoadingCompleted(i);
            // The pause lets each failure be handled before the next call.
            Thread.sleep(300);
        }
        // Three failures do not yet ask for a switch.
        assertEquals(0, switches.get());
        CalbeDexV2API.LoadingCompleted(3);
        // The fourth failing call brings the count to at least one.
        assertTrue(TestApp.await(() -> switches.get() >= 1));
        HttpClientRequest.setSwitchRequestUrlListener(null);
    }
}
