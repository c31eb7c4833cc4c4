/*
 * Checks the givens syncer against a stubbed campaign. After the SDK's startup sync has brought
 * syncState to 1, the test forces it to 2 and asks for the list twice. The first answer is an
 * empty list. The second is the campaign's gifts keyed by product identifier.
 */
package com.ixlavik.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlavik.lib.plugin.PluginResult;
import com.talvetro.runner.TestApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GivensSyncerTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Test
    public void listAfterAResetAnswersEmptyThenLaterCallsAreAnsweredOnceTheSyncEnds() throws Exception {
        // The expiry is now plus 86400000 ms, one day ahead, so the campaign is still live when
        // the syncer reads it; it offers "5 coins" with the m gems product.
        server.stub.setGivensCampaign("{\"id\":\"g8\",\"expired\":" + (System.currentTimeMillis() + 86400000L)
                + ",\"one_hit\":0,\"list\":[{\"product_identifier\":\"com.talvetro.runner.iap.gems.m\",\"gift\":[\"5 coins\"]}]}");
        TestApp.startSdk();
        GivensSyncer syncer = PaymentPlugin.getInstance().getGivensSyncer();
        // The state is forced to 2 only after the startup sync has reached 1, so the test starts
        // from a settled syncer.
        assertTrue(TestApp.await(() -> syncer.syncState == 1));
        // The answers come back through callbacks, and await polls the list while they arrive, so
        // the list is a CopyOnWriteArrayList.
        List<String> answers = new CopyOnWriteArrayList<>();
        syncer.syncState = 2;
        syncer.getGivensListForProduct(r -> answers.add(r.getStatus() + " " + r.getMessage()));
        syncer.getGivensListForProduct(r -> answers.add(r.getStatus() + " " + r.getMessage()));
        assertTrue(answers.toString(), TestApp.await(() -> answers.size() == 2));
        // The answers are checked in call order: the first call gets the empty list, the second
        // the product-to-gifts map.
        assertEquals("OK []", answers.get(0));
        assertEquals(PluginResult.Status.OK + " [{\"com.talvetro.runner.iap.gems.m\":[\"5 coins\"]}]", answers.get(1));
    }
}
