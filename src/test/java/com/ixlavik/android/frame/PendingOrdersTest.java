/*
 * Drives the offline order path. With no active network, an order stored through PendingOrders
 * stays as a row in p_orders_to_c, even after a connectivity broadcast. When the network comes
 * back, the same broadcast sends it to the stub backend as one order with status 1, and the row is
 * removed. keptOrders reads the table through the plugin's database handler and is polled
 * repeatedly, so each call closes its cursor through try-with-resources.
 */
package com.ixlavik.android.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.talvetro.runner.TestApp;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendingOrdersTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    private static int keptOrders() {
        try (Cursor rows = PaymentPlugin.getInstance().getHandler().rawQuery("SELECT * FROM p_orders_to_c", null)) {
            return rows.getCount();
        }
    }

    @Test
    public void orderKeptOfflineIsCreatedAndReportedPaidWhenTheNetworkIsBack() throws Exception {
        TestApp.startSdk();
        assertTrue(TestApp.await(() -> TestApp.loggedIn != null));
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The real network info is kept in online before being cleared, so the same object can be
        // put back for the second half.
        shadowOf(manager).setActiveNetworkInfo(null);
        HashMap<String, Object> details = new HashMap<>();
        details.put("product_id", "2");
        // The 31 and 15f come back from the stub as the order's paymethod and price.
        PendingOrders.storeOrder(PaymentPlugin.getInstance(), 31, 2, 15f, details);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the row count is read, so the kept
        // row is checked after the receiver has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, keptOrders());

        shadowOf(manager).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // All three conditions are awaited together: the row is gone, the stub holds exactly one
        // order, and its status is 1.
        assertTrue(TestApp.await(() -> keptOrders() == 0 && server.stub.orders().size() == 1
                && Integer.valueOf(1).equals(server.stub.orders().get(0).get("status"))));
        assertEquals(15.0f, server.stub.orders().get(0).get("price"));
        assertEquals(31, server.stub.orders().get(0).get("paymethod"));
    }
}
