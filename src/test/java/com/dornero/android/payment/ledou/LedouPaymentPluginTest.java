/*
 * Robolectric tests of the payment calls reached through Skynet: purchases, server orders, gift
 * campaigns, pay info, redeem codes, the exit dialog, third-pay agreements and product flags, all
 * run against the TestApp.Backend stub. The callbacks append their answers as strings, mostly "ok
 * …" or "fail …", to one shared list. next(n) waits for the nth entry, so each test numbers its
 * expected answers in the order it made the calls. signedIn starts the SDK and waits for the
 * background login that most calls need.
 */
package com.dornero.android.payment.ledou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.dornero.android.Skynet;
import com.ixlavik.android.frame.PaymentPlugin;
import com.ixlavik.lib.internal.IxlavikCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.talvetro.runner.TestApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LedouPaymentPluginTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    /**
     * A CopyOnWriteArrayList, so callbacks on other threads can append while the test thread reads
     * the list without locking.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private Activity signedIn() throws Exception {
        Activity game = TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        return game;
    }

    private Skynet.SkynetCallBack recorder() {
        return new Skynet.SkynetCallBack() {
            @Override
            public void onSucceeded(String message) {
                results.add("ok " + message);
            }

            @Override
            public void onFailed(String message) {
                results.add("fail " + message);
            }
        };
    }

    private Skynet.RedeemListener redeemRecorder() {
        return new Skynet.RedeemListener() {
            @Override
            public void onRedeemSucceed(String message) {
                results.add("ok " + message);
            }

            @Override
            public void onRedeemFail(String message) {
                results.add("fail " + message);
            }
        };
    }

    /**
     * Returns the count-th answer, counting from 1, after waiting until that many exist. Entries
     * are not consumed, so repeated calls with the same count return the same string.
     */
    private String next(int count) throws Exception {
        assertTrue(results.toString(), TestApp.await(() -> results.size() >= count));
        return results.get(count - 1);
    }

    @Test
    public void startUpStartsThePaymentSdkAndLoginPushesTheAccount() throws Exception {
        signedIn();
        // Login must put the player id into IxlavikCache under "user_id", and start-up must have
        // requested the givens profiles.
        assertTrue(TestApp.await(() -> TestApp.loggedIn.userID.equals(IxlavikCache.get().get("user_id"))));
        assertTrue(server.stub.requests().stream().anyMatch(r -> r.startsWith("Paymentprofiles/givens?")));
    }

    @Test
    public void purchaseFailsForAnUnknownProductAndWithoutThePaymentMethods() throws Exception {
        Activity game = signedIn();
        Skynet.PurchaseCallback callback = new Skynet.PurchaseCallback() {
            @Override
            public void onPurchaseSucceeded(String orderId) {
                results.add("ok " + orderId);
            }

            @Override
            public void onPurchaseFailed(String productId, String message) {
                results.add(productId + " " + message);
            }
        };
        Skynet.purchaseProduct(game, "com.talvetro.runner.iap.none", callback);
        // An unknown product must fail with its own id first, followed by the unknown-product
        // message. A known product with count 2 and price 6 still fails, because the plugins
        // config XML cannot be parsed in this setup.
        assertTrue(next(1).startsWith("com.talvetro.runner.iap.none "));
        assertTrue(next(1).contains("unknown product com.talvetro.runner.iap.none"));
        Skynet.purchaseProduct(game, "com.talvetro.runner.iap.gems.s", 2, 6f, callback);
        assertTrue(next(2).contains("ixlavik_plugins_config.xml can not be parsed"));
    }

    @Test
    public void createOrderAnswersTheServerOrderForASignedInPlayer() throws Exception {
        Activity game = signedIn();
        PluginResultHandler handler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                results.add(result.getStatus() + " " + result.getMessage());
            }
        };
        // The stub answers with order id "o1" and stores the fields it received, so the product id
        // can be read back from its first order.
        Skynet.createOrder(game, 31, "com.talvetro.runner.iap.gems.m", "175 gems", null, "level 3", 15f, handler);
        assertTrue(next(1), next(1).startsWith("OK ") && next(1).contains("\"id\":\"o1\""));
        assertEquals("com.talvetro.runner.iap.gems.m", server.stub.orders().get(0).get("product_id"));
    }

    @Test
    public void createOrderFailsWhenNoPlayerIsSignedIn() throws Exception {
        // With the stub stopped before start-up no login completes, so createOrder must answer
        // status ERROR with the fixed message.
        server.stub.stop();
        Activity game = TestApp.startSdk();
        Skynet.createOrder(game, 31, "com.talvetro.runner.iap.gems.m", "175 gems", null, "", 15f, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                results.add(result.getStatus() + " " + result.getMessage());
            }
        });
        assertEquals("ERROR 请先登录再支付", next(1));
    }

    @Test
    public void givensOfTheCampaignForAProductAndAsAList() throws Exception {
        // The campaign expires one day (86,400,000 ms) from now, so it is active, and only gems.s
        // has a gift.
        server.stub.setGivensCampaign("{\"id\":\"g7\",\"expired\":" + (System.currentTimeMillis() + 86400000L)
                + ",\"one_hit\":0,\"list\":[{\"product_identifier\":\"com.talvetro.runner.iap.gems.s\",\"gift\":[\"10 coins\"]}]}");
        signedIn();
        Skynet.getGivensListForProduct(recorder());
        // The list comes back as a JSON string nested inside "data", which is why the quotes are
        // escaped. A product without gifts yields "[]".
        assertEquals("ok {\"data\":\"[{\\\"com.talvetro.runner.iap.gems.s\\\":[\\\"10 coins\\\"]}]\"}", next(1));
        assertEquals("[\"10 coins\"]", Skynet.getGivensForProduct("com.talvetro.runner.iap.gems.s"));
        assertEquals("[]", Skynet.getGivensForProduct("com.talvetro.runner.iap.gems.l"));
    }

    @Test
    public void payInfoPredictionAvailabilityAndSmsSupport() throws Exception {
        Activity game = signedIn();
        Skynet.getPayInfo(game, recorder());
        // A fresh player has no paid orders. Prediction answers paymethod -1 with and without a
        // product, and the availability check fails on the unparsable plugin config.
        assertEquals("ok {\"paid_orders\":0,\"paid_total\":0.0}", next(1));
        Skynet.getPredictPayment(null, recorder());
        assertEquals("ok {\"paymethod\":-1}", next(2));
        Skynet.getPredictPayment("com.talvetro.runner.iap.gems.s", null, recorder());
        assertEquals("ok {\"paymethod\":-1}", next(3));
        Skynet.isAvailablePayment(game, 31, recorder());
        assertTrue(next(4).startsWith("fail ") && next(4).contains("can not be parsed"));
        // The SMS answer depends on both config and product: xxxs fails by default and passes once
        // pay is "cm", while gems.l still fails under "cm".
        Skynet.isSupportSms("com.talvetro.runner.iap.gems.xxxs", recorder());
        assertEquals("fail com.talvetro.runner.iap.gems.xxxs", next(5));
        TestApp.setConfig("pay", "cm");
        Skynet.isSupportSms("com.talvetro.runner.iap.gems.xxxs", recorder());
        assertEquals("ok com.talvetro.runner.iap.gems.xxxs", next(6));
        Skynet.isSupportSms("com.talvetro.runner.iap.gems.l", recorder());
        assertEquals("fail com.talvetro.runner.iap.gems.l", next(7));
    }

    @Test
    public void redeemCodeIsGoodOnceAndTheRedeemViewRedeemsWhatIsTyped() throws Exception {
        // Each code can be redeemed once, so a second use of GIFT1 must fail as an invalid code.
        server.stub.addRedeemCode("GIFT1", "100 gems");
        server.stub.addRedeemCode("GIFT2", "50 gems");
        Activity game = signedIn();
        Skynet.getRedeemResult(game, "GIFT1", redeemRecorder());
        assertTrue(next(1), next(1).startsWith("ok ") && next(1).contains("100 gems"));
        Skynet.getRedeemResult(game, "GIFT1", redeemRecorder());
        assertTrue(next(2), next(2).startsWith("fail ") && next(2).contains("invalid code GIFT1"));

        Skynet.showRedeemView(game, redeemRecorder());
        // The redeem view is found by its title. Its content view is the code field, and the
        // positive button redeems whatever was typed into it.
        AlertDialog dialog = TestApp.dialogShowing("兑换码");
        assertNotNull(dialog);
        EditText code = (EditText) org.robolectric.Shadows.shadowOf(dialog).getView();
        code.setText("GIFT2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(3), next(3).startsWith("ok ") && next(3).contains("50 gems"));
    }

    @Test
    public void exitDialogConfirmsOrCancels() throws Exception {
        Activity game = signedIn();
        // The plugin is looked up by its registered name "pay_ledou" so showExit can be called on
        // it directly.
        LedouPaymentPlugin plugin = (LedouPaymentPlugin) PluginManager.getDefault(null).findPlugin("pay_ledou");
        PluginResultHandler handler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                results.add(String.valueOf(result.getStatus()));
            }
        };
        plugin.showExit(game, handler);
        // The negative answer reports status ERROR and the positive answer reports OK.
        TestApp.dialogShowing("确定要退出游戏吗").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("ERROR", next(1));
        plugin.showExit(game, handler);
        TestApp.dialogShowing("确定要退出游戏吗").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("OK", next(2));
    }

    @Test
    public void thirdPayAgreementIsSignedByTheAckAndEndsWhenUnsigned() throws Exception {
        signedIn();
        // The query fails before any signing. The sign call returns an ack, which the regex
        // extracts; a wrong ack fails, and the right one sets the status to NORMAL. Unsigning then
        // makes the query fail again.
        Skynet.thirdpayAgreementQuery(157, recorder());
        assertTrue(next(1).startsWith("fail "));
        Skynet.thirdpayAgreementSign(157, "13800000000", "", recorder());
        String ack = next(2).replaceAll(".*\"ack\":\"([^\"]+)\".*", "$1");
        Skynet.thirdpaySignAckVerify(157, "wrong", recorder());
        assertTrue(next(3).startsWith("fail "));
        Skynet.thirdpaySignAckVerify(157, ack, recorder());
        assertEquals("ok {\"status\":\"NORMAL\"}", next(4));
        Skynet.thirdpayAgreementQuery(157, recorder());
        assertEquals("ok {\"status\":\"NORMAL\"}", next(5));
        Skynet.thirdpayAgreementunsign(157, recorder());
        assertTrue(next(6).startsWith("ok "));
        Skynet.thirdpayAgreementQuery(157, recorder());
        assertTrue(next(7).startsWith("fail "));
    }

    @Test
    public void soundOperatorAndPurchasedFlags() throws Exception {
        signedIn();
        // By default sound status is 1 and sound is enabled, and the build is not an operator
        // version until pay is set; upper-case "CM" is accepted as well.
        assertEquals(1, Skynet.getSoundStatus());
        assertTrue(Skynet.isSoundEnabled());
        assertFalse(Skynet.isOperaterVersion());
        TestApp.setConfig("pay", "CM");
        assertTrue(Skynet.isOperaterVersion());
        Bundle paid = new Bundle();
        paid.putString("identifier", "com.talvetro.runner.iap.dblc.m");
        // Finishing a transaction with status OK through the PaymentPlugin singleton marks that
        // identifier as purchased, so only dblc.m counts as owned below.
        PaymentPlugin.getInstance().onTransactionFinished(null, paid,
                new com.ixlavik.lib.plugin.PluginResult(com.ixlavik.lib.plugin.PluginResult.Status.OK), 0);
        assertTrue(Skynet.isProductPurchased("com.talvetro.runner.iap.dblc.m"));
        assertFalse(Skynet.isProductPurchased("com.talvetro.runner.iap.gems.l"));
        Skynet.isOwnProudct("1", "com.talvetro.runner.iap.gems.l", recorder());
        assertEquals("fail com.talvetro.runner.iap.gems.l", next(1));
        Skynet.isOwnProudct("1", "com.talvetro.runner.iap.dblc.m", recorder());
        assertEquals("ok com.talvetro.runner.iap.dblc.m", next(2));
    }
}
