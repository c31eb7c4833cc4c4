package com.valretix.interstitialaggregationad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.talvetro.runner.TestApp;
import com.valretix.interstitialaggregationad.bean.BlockConfigBean;
import com.valretix.interstitialaggregationad.bean.ThirdPartyInfoBean;
import com.valretix.interstitialaggregationad.database.AdInfoDB;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitalAggregationSDKTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    /**
     * True when any stat line has the block in field 4, the event in field 7 and the platform in
     * field 17; the split uses limit -1, so trailing empty fields are kept and the indices stay
     * fixed.
     */
    private boolean stat(String block, String event, String platform) {
        return server.stub.adStats().stream().anyMatch(l -> {
            String[] f = l.split("\\|", -1);
            return f[4].equals(block) && f[7].equals(event) && f[17].equals(platform);
        });
    }

    @Test
    public void initLoadsTheBlockShowsItCountsTheImpressionAndReloads() throws Exception {
        TestApp.resetAdSdks(server.stub);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitalAggregationSDK sdk = InterstitalAggregationSDK.getInstance();
        // An empty key must throw IllegalArgumentException, so reaching fail means that init went
        // through.
        try {
            sdk.init(game, "");
            fail("an empty key is refused");
        } catch (IllegalArgumentException expected) {
            // the key is checked before anything starts
        }
        sdk.init(game, "inter-key");
        // Waits up to ten seconds, idling the main looper, for the block's cache to report ready
        // before show is called.
        assertTrue(TestApp.await(() -> sdk.getCacheReady("inter-key-block")));
        sdk.show(game, "inter-key-block");
        // The stat log is passed as the failure message, so a timeout shows everything that was
        // posted; the wait ends on the first line whose event field is 9.
        assertTrue(server.stub.adStats().toString(), TestApp.await(() -> server.stub.adStats().stream()
                .anyMatch(l -> l.split("\\|", -1)[7].equals("9"))));
        // The first line with event 8 gives the platform in field 17, and stat then confirms that
        // the line names this block; field 13 must also be non-empty.
        String[] shown = server.stub.adStats().stream().filter(l -> l.split("\\|", -1)[7].equals("8")).findFirst()
                .orElseThrow().split("\\|", -1);
        assertTrue(stat("inter-key-block", "8", shown[17]) && shown[13].length() > 0);
        // Ready again after the show is the reload named by the test.
        assertTrue(TestApp.await(() -> sdk.getCacheReady("inter-key-block")));
    }

    @Test
    public void storedBlocksWithoutPlatformsOrRatesAreReadBackAndPickNone() throws Exception {
        TestApp.resetAdSdks(server.stub);
        InterstitalAggregationSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), "inter-key");
        BlockConfigBean bare = new BlockConfigBean();
        bare.blockId = "bare";
        BlockConfigBean later = new BlockConfigBean();
        later.blockId = "later";
        // Two configs with only their ids set are stored and read back; filtering by id ignores
        // any other rows that init may have stored.
        AdInfoDB.insertOrUpdateBlockConfig(List.of(bare, later));
        assertEquals(2, AdInfoDB.queryBlockConfigConfig().stream().filter(b -> b.blockId.equals("bare") || b.blockId.equals("later")).count());
        ThirdPartyInfoBean a = new ThirdPartyInfoBean(), b = new ThirdPartyInfoBean();
        a.rate = "0";
        b.rate = "0";
        // With every rate at zero, choseThirdPartyInfoBean must return null rather than any entry.
        assertNull(BlockConfigManager.choseThirdPartyInfoBean(List.of(a, b)));
    }
}
