/*
 * Tests the questionnaire check and the activities box. ask sets how many joins the server has
 * left, then returns the first value the check reports. The box test picks the first item in the
 * dialog and expects the prize JSON followed by the return to the game.
 */
package com.dornero.helper.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.dornero.android.SkynetOperating;
import com.talvetro.runner.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private final List<Object> answers = new ArrayList<>();


    /**
     * Clears earlier answers so that get(0) is the reply to this call.
     */
    private Object ask(int joinsLeft) throws Exception {
        server.stub.setQuestionnaireJoinsLeft(joinsLeft);
        answers.clear();
        Questionnaire.isShowQuestionaire(show -> answers.add(show));
        assertTrue(TestApp.await(() -> !answers.isEmpty()));
        return answers.get(0);
    }

    @Test
    public void questionnaireShowsOnlyWhileJoinsAreLeft() throws Exception {
        // One join left shows the questionnaire, and zero hides it.
        assertEquals(true, ask(1));
        assertEquals(false, ask(0));
    }

    @Test
    public void activitiesBoxReportsThePrizesThenTheReturnToTheGame() throws Exception {
        Activity game = TestApp.startSdk();
        SkynetOperating.showActivitiesBoxView(game, "questionnaire", null, new SkynetOperating.IActivitiesBoxListener() {
            @Override
            public void onReturnGame() {
                answers.add("return");
            }

            @Override
            public void onComplete(Object resultInfo) {
                answers.add(resultInfo.toString());
            }

            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }
        });
        assertTrue(TestApp.await(() -> TestApp.dialogShowing("活动") != null));
        AlertDialog box = TestApp.dialogShowing("活动");
        shadowOf(box).clickOnItem(0);
        // Waits for both answers, then checks their order: the prizes come before onReturnGame.
        assertTrue(TestApp.await(() -> answers.size() == 2));
        assertEquals(List.of("{\"game_get_prizes\":[{\"num\":10,\"mark\":\"gem\",\"name\":\"宝石\"}]}", "return"), answers);
    }
}
