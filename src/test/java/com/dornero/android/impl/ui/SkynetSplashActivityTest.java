/*
 * Robolectric tests of SkynetSplashActivity, whose route to the game activity depends on the "pay"
 * value in EncryptedConfigLoader. An empty value starts the game at once, "miit_gov" first shows
 * an agreement prompt, "ct" and "baidu_dk" show a splash image, and "cm" hands over to
 * GameOpenActivity. Before each test the loader's static instance is cleared by reflection, so the
 * next getInstance builds a new loader. setPay then writes into that loader's configValues map.
 * The helpers idle the main looper first, so work queued on the main thread has run before intents
 * and dialogs are checked.
 */
package com.dornero.android.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cmgame.billing.ui.GameOpenActivity;
import com.s1.lib.internal.EncryptedConfigLoader;
import com.talvetro.runner.TestApp;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SkynetSplashActivityTest {

    private static final String GAME = "com.talvetro.runner.IdsSingleBaseUnityActivity";

    @Before
    public void freshConfig() throws Exception {
        // Nulling the private static singleton keeps one test's pay value from carrying over into
        // the next test.
        Field instance = EncryptedConfigLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @SuppressWarnings("unchecked")
    static void setPay(String pay) throws Exception {
        // Gets or creates the loader for the application, then overrides only the "pay" key in its
        // private map.
        EncryptedConfigLoader loader = EncryptedConfigLoader.getInstance(RuntimeEnvironment.getApplication());
        Field values = EncryptedConfigLoader.class.getDeclaredField("configValues");
        values.setAccessible(true);
        ((Map<String, String>) values.get(loader)).put("pay", pay);
    }

    private static SkynetSplashActivity launch() {
        return Robolectric.buildActivity(SkynetSplashActivity.class).setup().get();
    }

    private static void assertGameStarted(Activity splash) {
        // Runs the pending main-looper work so a delayed start of the game has happened before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(GAME, next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static AlertDialog promptShown() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no prompt", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static CheckBox agreeBox(AlertDialog dialog) {
        // The agree box is child 1 of the prompt view, and child 0 is the prompt text.
        return (CheckBox) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1);
    }

    @Test
    public void emptyPayStartsTheGameAndFinishes() throws Exception {
        setPay("");
        assertGameStarted(launch());
    }

    @Test
    public void miitGovAgreementTickedIsStoredAndSkipsThePromptNextTime() throws Exception {
        setPay("miit_gov");
        SkynetSplashActivity splash = launch();
        AlertDialog dialog = promptShown();
        TextView text = (TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        // The prompt must show exactly the text of the skynet/flow_prompt_content.dat asset.
        String asset = new String(RuntimeEnvironment.getApplication().getAssets()
                .open("skynet/flow_prompt_content.dat").readAllBytes());
        assertEquals(asset, text.getText().toString());
        // Ticking the box and then pressing the negative button starts the game and stores the
        // agreement, so the second launch below must skip the prompt.
        agreeBox(dialog).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertGameStarted(splash);

        // Clearing the recorded dialogs lets the null check show that the second launch opened
        // none.
        ShadowAlertDialog.reset();
        assertGameStarted(launch());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void miitGovAgreementUntickedPromptsAgain() throws Exception {
        setPay("miit_gov");
        SkynetSplashActivity splash = launch();
        AlertDialog first = promptShown();
        // Left unticked, the agreement is not stored, so the next launch must show a new prompt, a
        // different dialog object from the first.
        assertFalse(agreeBox(first).isChecked());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertGameStarted(splash);

        launch();
        assertNotSame(first, promptShown());
    }

    @Test
    public void miitGovExitEndsTheApp() throws Exception {
        setPay("miit_gov");
        launch();
        // The prompt's positive button is the exit, and pressing it must kill the process.
        promptShown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ctAndBaiduShowTheSplashImageThenStartTheGame() throws Exception {
        // Both pay values take the same path. The loop idles every 50 ms for up to 10 s, and the
        // image flag is ORed so that a bitmap seen at any poll counts even if the view changes
        // later.
        for (String pay : new String[] {"ct", "baidu_dk"}) {
            setPay(pay);
            SkynetSplashActivity splash = launch();
            // The animator field is read directly, and its first child is the splash image view.
            ImageView image = (ImageView) splash.animator.getChildAt(0);
            Intent next = null;
            boolean imageShown = false;
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                imageShown |= image.getDrawable() instanceof BitmapDrawable;
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertTrue(pay + ": no splash image", imageShown);
            assertNotNull(pay + ": game not started", next);
            assertEquals(GAME, next.getComponent().getClassName());
        }
    }

    @Test
    public void cmHandsOverToTheBillingOpeningScreenWhichStartsTheGame() throws Exception {
        setPay("cm");
        SkynetSplashActivity splash = launch();
        // Read without idling, so the hand-over intent must be started during setup itself.
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals("cn.cmgame.billing.ui.GameOpenActivity", open.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The opening screen is built from the same intent. It must show the "Runner" label, then
        // finish on its own and start the game.
        Activity screen = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
        assertEquals("Runner", ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString());
        assertTrue(TestApp.await(screen::isFinishing));
        assertGameStarted(screen);
    }
}
