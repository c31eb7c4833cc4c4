package com.zennenex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennenex.plugin.app.PluginIntentRouter;
import com.zennenex.plugin.app.PortraitActivity;
import com.talvetro.runner.TestApp;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PluginAPITest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playerIsBoundAfterLoginAndUidsBindAndUnbind() throws Exception {
        // After login, the logged-in player's id is expected to reach the stub's bindings without
        // any call from the test; only then is u1 bound and unbound.
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        String pid = TestApp.loggedIn.userID;
        assertTrue(TestApp.await(() -> server.stub.bindings().containsKey(pid)));
        PluginAPI.bindUidAndUdid(app, "u1");
        assertTrue(TestApp.await(() -> server.stub.bindings().containsKey("u1")));
        PluginAPI.unBindUidAndUdid(app, "u1");
        assertTrue(TestApp.await(() -> !server.stub.bindings().containsKey("u1")));
    }

    @Test
    public void localPluginGivesItsAppIdAndAnUnknownPackageTheResolversId() throws Exception {
        // Registers com.game.plugin locally with app id 42, which both APIs then return for that
        // package.
        PluginAPI.addLocalPlugin(app, "42", "1", 3, 1, "com.game.plugin", 0);
        assertEquals(42, PluginAPI.getAppIdByPkg(app, "com.game.plugin"));
        assertEquals(42, PushAPI.getAppIdByPkg(app, "com.game.plugin"));
        // For a package with no local record, PluginAPI must return the ZENNENEX_APP_ID meta-data
        // value, 7 here, while PushAPI returns 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putInt("ZENNENEX_APP_ID", 7);
        assertEquals(7, PluginAPI.getAppIdByPkg(app, "com.other"));
        assertEquals(0, PushAPI.getAppIdByPkg(app, "com.other"));
    }

    @Test
    public void initializeAndReadMessageBroadcast() {
        // The order matters: the INIT broadcast from initialize comes first and the read-message
        // broadcast second, and the message id 99 travels as the long extra named id.
        PluginAPI.initialize(app);
        PushAPI.readMessage(app, 99L);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(List.of("com.zennenex.INIT", PushAPI.ACTION_READ_MESSAGE),
                sent.stream().map(Intent::getAction).collect(Collectors.toList()));
        assertEquals(99L, sent.get(1).getLongExtra("id", 0));
    }

    /**
     * Returns the first row's text: if the view with the MessengerButton_White id is visible, its
     * text; otherwise the text of the MessengerButton_Blue_Large view. Returns null when the
     * adapter has no rows.
     */
    private static String rowText(LineFollower screen) {
        ListView list = screen.listView;
        if (list.getAdapter().getCount() == 0) {
            return null;
        }
        View row = list.getAdapter().getView(0, null, list);
        TextView empty = row.findViewById(com.facebook.R.style.MessengerButton_White);
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString()
                : ((TextView) row.findViewById(com.facebook.R.style.MessengerButton_Blue_Large)).getText().toString();
    }

    private static void refresh(LineFollower screen) {
        // Refreshes the screen by selecting the menu item with this id through the activity's own
        // options handler.
        screen.onOptionsItemSelected(new RoboMenuItem(com.google.android.gms.R.raw.gtm_analytics));
    }

    @Test
    public void pluginListShowsTheServersPluginsEmptyAndFailureAndOpensARow() throws Exception {
        TestApp.startSdk();
        assertTrue("background login done", TestApp.await(() -> TestApp.loggedIn != null));
        LineFollower screen = Robolectric.buildActivity(LineFollower.class).setup().get();
        refresh(screen);
        // With no plugins offered, the list still has one row, carrying the empty-state text.
        assertTrue(TestApp.await(() -> screen.listAdapter.getCount() == 1));
        assertEquals("还没有数据", rowText(screen));
        // Once the stub offers plugin 5 for com.game.flappy, a second refresh must put its name in
        // the first row.
        server.stub.offerPlugin(5, "Flappy", "com.game.flappy", 2);
        refresh(screen);
        assertTrue(TestApp.await(() -> "Flappy".equals(rowText(screen))));
        screen.findViewById(com.facebook.R.style.CardView).performClick();
        assertTrue(TestApp.await(() -> server.stub.bindings().containsKey("66666")));
        ListView list = screen.listView;
        // Clicking the row's CardView_Light view starts activities; earlier started intents are
        // skipped until one targets PortraitActivity, whose data URI host must be the plugin's
        // package.
        list.getAdapter().getView(0, null, list).findViewById(com.facebook.R.style.CardView_Light).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !PortraitActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.game.flappy", Uri.parse(opened.getDataString()).getHost());

        // A new screen refreshed after the stub is stopped must show the failure text in place of
        // the list.
        LineFollower other = Robolectric.buildActivity(LineFollower.class).setup().get();
        server.stub.stop();
        refresh(other);
        assertTrue(TestApp.await(() -> "数据加载失败,请重试!".equals(rowText(other))));
    }

    @Test
    public void wzappIntentsRouteToTheHostAndUnknownPluginsToNothing() throws Exception {
        // The router resolves a wzapp intent only when its pkg extra names a locally added plugin:
        // the known one resolves to PortraitActivity and the unknown one to null.
        PluginAPI.addLocalPlugin(app, "8", "1", 1, 1, "com.game.runner2", 0);
        PluginIntentRouter router = PluginIntentRouter.getInstance();
        router.setContext(app);
        Intent known = new Intent(Intent.ACTION_VIEW, Uri.parse("wzapp://runner2"));
        known.putExtra("pkg", "com.game.runner2");
        Intent resolved = router.resolveIntent(known);
        assertEquals(PortraitActivity.class.getName(), resolved.getComponent().getClassName());
        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("wzapp://nothing"));
        unknown.putExtra("pkg", "com.none");
        assertNull(router.resolveIntent(unknown));
        // Starting the unknown wzapp URI from MyActivity must start no activity at all.
        com.zennenex.plugin.app.MyActivity screen = Robolectric.buildActivity(com.zennenex.plugin.app.MyActivity.class).setup().get();
        screen.startActivity("wzapp://nothing");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
