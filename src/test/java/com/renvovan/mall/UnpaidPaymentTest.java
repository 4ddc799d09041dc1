package com.renvovan.mall;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.PayPalStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5, unpaid: the payment SDK's answer "not paid" and an unfinished web checkout send nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UnpaidPaymentTest {

    @Test
    public void unpaidIsNotSent() throws Exception {
        Activity result = Shop.buy(Shop.detail(Shop.open(), 1));
        // The first order on the server is the one just placed; its id ties the web form and the
        // final status check to it.
        String orderId = Shop.server.shop.orders.get(0).get("order_id").getAsString();
        AppDriver.click(result, "Pay Now");
        Activity pay = AppDriver.next(3000);
        AppDriver.click(pay, "Pay with PayPal");
        assertTrue(PayPalStandIn.answer(pay));
        assertEquals(null, PayPalStandIn.lastPaymentId);
        assertFalse(pay.isFinishing());

        AppDriver.click(pay, "PayPal Express Checkout");
        Activity web = AppDriver.next(3000);
        // The web screen gets its target url and its form body as extras; the body must hold the
        // checkout command, the order id and the amount.
        String form = web.getIntent().getStringExtra("postData");
        assertEquals(System.getProperty("server.origin") + "/cgi-bin/webscr", web.getIntent().getStringExtra("url"));
        assertTrue(form, form.contains("cmd=_xclick") && form.contains("item_number=" + orderId) && form.contains("amount=364.50")
                && form.contains("business=seller%40chatvendor.example"));
        // left before the checkout page completed
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the back key are sent; the screen must be finishing after the pair.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        // Handing the unfinished checkout's result to the payment screen must not close it.
        Shop.back(pay, web);
        assertFalse(pay.isFinishing());

        // Backing out of the payment screen and delivering its result must give the not-completed
        // toast and leave the pay button visible.
        pay.onBackPressed();
        Shop.back(result, pay);
        assertEquals("Payment not completed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, result.findViewById(R.id.common_mall_shop_order_confirm_result_to_pay).getVisibility());
        // A full second of app time lets any stray upload arrive before its absence is asserted.
        AppDriver.waitUntil(() -> false, 1000);
        assertFalse(Shop.server.received.contains("POST rainbowchat_pro/rest_post 8002-1"));
        assertEquals("0", Shop.server.shop.order(orderId).get("order_status").getAsString());
    }
}
