/*
 * Robolectric tests of the feedback screen. Each test opens SkynetFeedbackActivity after startSdk
 * and fills fields located by their position in the view tree. It then clicks the confirm view
 * with id 810, or the Cancel button, and checks whether confirm is enabled, the toast text, the
 * feedback text the stub received, and whether the screen finishes.
 */
package com.dornero.android.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvetro.runner.TestApp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkynetFeedbackActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    private SkynetFeedbackActivity open() throws Exception {
        TestApp.startSdk();
        return Robolectric.buildActivity(SkynetFeedbackActivity.class).setup().get();
    }

    /** title, e-mail, description, then the row of Confirm and Cancel. */
    private static LinearLayout form(SkynetFeedbackActivity screen) {
        // The form is reached as content, then its first child, then that child's first child, so
        // any change to the nesting moves every index used in these tests.
        ViewGroup content = screen.findViewById(android.R.id.content);
        return (LinearLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * The description field is child 2 of the form.
     */
    private static void describe(SkynetFeedbackActivity screen, String text) {
        ((EditText) form(screen).getChildAt(2)).setText(text);
    }

    @Test
    public void confirmNeedsFiveCharactersThenPostsTheFeedback() throws Exception {
        SkynetFeedbackActivity screen = open();
        describe(screen, "slow");
        // Four characters keep confirm disabled; the longer description enables it.
        assertFalse(screen.findViewById(810).isEnabled());
        ((EditText) form(screen).getChildAt(1)).setText("me@example.org");
        describe(screen, "too slow on level 3");
        assertTrue(screen.findViewById(810).isEnabled());
        screen.findViewById(810).performClick();
        assertTrue(TestApp.await(() -> "Sent. Thank you for your feedback!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of("too slow on level 3"), server.stub.feedback());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedPostShowsTheErrorAndCancelCloses() throws Exception {
        SkynetFeedbackActivity screen = open();
        // The test waits for the background login so that stopping the stub makes the post fail,
        // not the login.
        assertTrue("background login done", TestApp.await(() -> TestApp.loggedIn != null));
        server.stub.stop();
        describe(screen, "crash at start");
        screen.findViewById(810).performClick();
        assertTrue(TestApp.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("network error")));

        // A second screen is built to test Cancel, which is child 1 of the button row at form
        // index 3.
        SkynetFeedbackActivity other = Robolectric.buildActivity(SkynetFeedbackActivity.class).setup().get();
        ((ViewGroup) form(other).getChildAt(3)).getChildAt(1).performClick();
        assertTrue(other.isFinishing());
    }
}
