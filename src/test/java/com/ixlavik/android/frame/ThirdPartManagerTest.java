/*
 * Tests ThirdPartManager's static state. The first test seeds the stub with a limit, a cashier
 * plan and a discount. It then waits until login has carried each into the manager and into the
 * ixlavik_p preferences. The second test records paid results and checks which method chooseMethod
 * picks from two third-party methods.
 */
package com.ixlavik.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.PluginResult;
import com.talvetro.runner.TestApp;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartManagerTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Test
    public void loginStartsTheServerSyncsOfLimitsDiscountsAndCashierPlan() throws Exception {
        server.stub.setLimit("online_pay", 4);
        server.stub.setCashierPlan("2");
        server.stub.setDiscount("2", 31, 0.8);
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        // The syncs run asynchronously after login, so all four values are polled together; the
        // serverMethod preference is expected to read -100.
        assertTrue(TestApp.await(() -> ThirdPartManager.getDiscountRate(31, "2") == 0.8
                && ThirdPartManager.thirdPartLimit == 4 && ThirdPartManager.getThirdPartProgram() == 2
                && RuntimeEnvironment.getApplication().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                        .getInt("serverMethod", 0) == -100));
        // No discount is stubbed for method 44 on product 2, so its rate is 1.0, the full price.
        assertEquals(1.0, ThirdPartManager.getDiscountRate(44, "2"), 0);
        assertFalse(ThirdPartManager.isAlipayAgreementSigned());
    }

    /**
     * Builds a bare PaymentMethod with only the id and the third-party flag set.
     */
    private static PaymentMethod method(int id, boolean thirdPart) {
        PaymentMethod m = new PaymentMethod();
        m.methodId = id;
        m.isThirdPartPay = thirdPart;
        return m;
    }

    @Test
    public void chooseMethodKeepsTheLastPaidThirdPartMethodUnlessItsAppIsMissing() throws Exception {
        TestApp.startSdk();
        Item item = new Item();
        item.product = new Item.Product();
        item.product.id = "2";
        item.product.price = 15f;
        ArrayList<PaymentMethod> methods = new ArrayList<>(Arrays.asList(method(31, true), method(79, true)));
        // The records are cleared first so results from earlier tests do not decide the choice.
        ThirdPartManager.clearPaymentRecords();
        ThirdPartManager.recordResult("31", PluginResult.Status.OK);
        assertEquals(31, ThirdPartManager.chooseMethod(methods, item));
        ThirdPartManager.recordResult("79", PluginResult.Status.OK);
        // Once 79 is also recorded as paid, chooseMethod answers -1 rather than 79 or 31.
        assertEquals(-1, ThirdPartManager.chooseMethod(methods, item));
    }
}
