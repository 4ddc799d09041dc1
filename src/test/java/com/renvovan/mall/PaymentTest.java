/*
 * Pays an order while the server path is down, checks that the payment is kept on the device, then
 * checks that reopening the shop sends it. stored counts the rows in the local payment history
 * through TokenRechargeHistoryDao. The order object read at the start is the server's own record.
 * Later reads of its status and pay key therefore see the payment arrive.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import com.google.gson.JsonObject;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import mall.tokenhistory.TokenRechargeHistoryDao;
import stubs.AppDriver;
import stubs.PayPalStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: a paid order is stored on the device first, then sent (8002/1/1); the shop's timer re-sends what is left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PaymentTest {

    /**
     * Opens the DAO, counts every stored row and closes it in finally, so a failed query still
     * releases it. The cursor is closed first by the try.
     */
    private static int stored() {
        TokenRechargeHistoryDao dao = new TokenRechargeHistoryDao(AppDriver.app());
        dao.open();
        try (Cursor c = dao.queryAll()) {
            return c.getCount();
        } finally {
            dao.close();
        }
    }

    @Test
    public void paidOrderIsStoredThenSentAndResentByTheTimer() throws Exception {
        MainActivity shop = Shop.open();
        Activity result = Shop.buy(Shop.detail(shop, 1));
        JsonObject order = Shop.server.shop.orders.get(0);
        AppDriver.click(result, "Pay Now");
        Activity pay = AppDriver.next(3000);

        // paid while the server can't be reached: kept on the device, the order not yet paid there
        Shop.server.down.add("rainbowchat_pro/rest_post");
        // Prepares PayPalStandIn before the click so that the PayPal step answers with a payment.
        PayPalStandIn.payNext();
        AppDriver.click(pay, "Pay with PayPal");
        assertTrue(PayPalStandIn.answer(pay));
        Shop.back(result, pay);
        assertTrue(AppDriver.waitUntil(() -> Shop.server.received.contains("POST rainbowchat_pro/rest_post 8002-1"), 5000));
        AppDriver.waitUntil(() -> false, 300);
        // The payment is kept as one row on the device while the server still shows the order
        // unpaid, with status "0".
        assertEquals(1, stored());
        assertEquals("0", order.get("order_status").getAsString());
        assertEquals("Payment succeeded.", ShadowToast.getTextOfLatestToast());
        // The user sees success and the Pay button is hidden, even though the server has not
        // recorded the payment.
        assertEquals(View.GONE, result.findViewById(R.id.common_mall_shop_order_confirm_result_to_pay).getVisibility());

        // the shop opened again later: its timer sends the stored payment
        Shop.server.down.clear();
        // Restarting with the shop's intent starts its timer again, now with the server reachable.
        AppDriver.start(shop.getIntent());
        assertTrue(AppDriver.waitUntil(() -> "1".equals(order.get("order_status").getAsString()), 15000));
        // The stored payment id becomes the order's pay key.
        assertEquals(PayPalStandIn.lastPaymentId, order.get("pay_key").getAsString());
        // Once the payment is sent, its row is removed from the device.
        assertTrue(AppDriver.waitUntil(() -> stored() == 0, 3000));
    }
}
