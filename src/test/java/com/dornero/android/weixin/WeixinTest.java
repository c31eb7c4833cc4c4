/*
 * Tests WeChat features under Robolectric: sharing, red packet shares and their count, login info
 * and user info, and WeChat sign-in. Every test starts the SDK first; the shared CallBack appends
 * "ok" or the failure message to answers, and awaitAnswer takes them off in call order. Sharing
 * only works once a package named com.tencent.mm is registered with the shadow package manager.
 */
package com.dornero.android.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.dornero.android.Skynet;
import com.talvetro.runner.RecordingCallBack;
import com.talvetro.runner.TestApp;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeixinTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private final List<String> answers = new ArrayList<>();

    private final Skynet.CallBack callBack = new Skynet.CallBack() {
        @Override
        public void onSucceeded() {
            answers.add("ok");
        }

        @Override
        public void onFailed(String msg) {
            answers.add(msg);
        }
    };

    private Activity game;

    /**
     * Runs before each test so the SDK is started and the activity is ready for snsLogin.
     */
    @Before
    public void start() throws Exception {
        game = TestApp.startSdk();
    }

    private String awaitAnswer() throws InterruptedException {
        assertTrue(TestApp.await(() -> !answers.isEmpty()));
        return answers.remove(0);
    }

    /**
     * Adding a package with this name is what makes the SDK report WeChat as installed.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private void share() {
        Skynet.WeixinMessage message = new Skynet.WeixinMessage();
        message.msgTitle = "Runner";
        message.msgShareType = Skynet.WeixinMessage.SHARE_TYPE_FRIENDS;
        Skynet.sendWeixinMessage(message, callBack);
    }

    @Test
    public void shareNeedsWeChatThenAnswersOkOrTheCancel() throws Exception {
        // Without the package, the share fails at once with a not-installed message.
        assertFalse(Skynet.isWXAppInstalled());
        share();
        assertEquals("WeChat is not installed", awaitAnswer());
        installWeChat();
        assertTrue(Skynet.isWXAppInstalled() && Skynet.isWeixinTimelineSupported());
        share();
        assertEquals("ok", awaitAnswer());
        // The next share answers with a cancel, and its message arrives through onFailed.
        WGPlatform.cancelNextLogin();
        share();
        assertEquals("取消分享", awaitAnswer());
    }

    @Test
    public void redPacketSharesAreCountedAndACancelIsNot() throws Exception {
        installWeChat();
        // A completed red packet share is counted, while the canceled one reports "cancel" and is
        // not counted, so the count below is 1.
        Skynet.sendWXRedPackageMessage(150, 2, callBack);
        assertEquals("ok", awaitAnswer());
        WGPlatform.cancelNextLogin();
        Skynet.sendWXRedPackageMessage(150, 1, callBack);
        assertEquals("cancel", awaitAnswer());
        RecordingCallBack count = new RecordingCallBack();
        Skynet.getWXRedPackageShareCount(count);
        assertEquals("ok 1", count.await());
    }

    @Test
    public void loginInfoAndUserInfoComeFromTheSignedInPlayer() throws Exception {
        RecordingCallBack login = new RecordingCallBack();
        Skynet.getWXLoginInfo(null, login);
        // open_id begins with "0-", and access_token is 36 lowercase hex digits and dashes, the
        // length of a textual UUID.
        assertTrue(login.await(), login.answer.startsWith("ok ") && login.answer.contains("open_id=0-")
                && login.answer.matches(".*access_token=[0-9a-f-]{36}.*"));
        Skynet.getWXUserInfo(message -> answers.add(message));
        assertTrue(awaitAnswer().contains("\"open_id\":\"0-"));
    }

    @Test
    public void weChatSignsThePlayerInWithItsAccount() throws Exception {
        // Waits for the background login so WeChat sign-in replaces an existing session; the
        // answer's user_name must be the new sns user, which is now the current one.
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        Skynet.snsLogin(game, Skynet.LOGIN_TYPE_WEIXIN, null, new Skynet.ILoginListener() {
            @Override
            public void onComplete(Object obj) {
                answers.add(String.valueOf(obj));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                answers.add(errorMsg);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        String answer = awaitAnswer();
        assertTrue(answer, answer.contains("\"user_name\":\"sns"));
        assertTrue(answer, answer.contains("\"user_name\":\"" + Skynet.getSkynetUser().username + "\""));
    }
}
