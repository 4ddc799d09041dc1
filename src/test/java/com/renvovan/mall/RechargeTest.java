package com.renvovan.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.mall.logic.score.RechargeActivity;
import com.renvovan.mall.logic.score.RechargeHistoryActivity;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.shop.ActivityIntents;
import stubs.AppDriver;
import stubs.PayPalStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the token balance (the app's SQL, 8000/1/0) and the recharge history (8001/1/9, 8001/1/5) after a paid recharge (8001/1/0). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RechargeTest {

    /**
     * Reads the balance field from the view, so it can be polled inside waitUntil lambdas.
     */
    private static TextView balance(Activity recharge) {
        return recharge.findViewById(R.id.common_mall_main_layout_entrance_score_scoreAmountView);
    }

    @Test
    public void paidRechargeShowsInBalanceAndHistory() throws Exception {
        MainActivity shop = Shop.open();
        // opened for a result, as the gift panel's recharge button does
        shop.startActivityForResult(new Intent(shop, RechargeActivity.class), 1003);
        Activity recharge = AppDriver.next(3000);
        // Both opening requests must reach the server before the empty state is checked; either
        // reply could otherwise still be pending.
        assertTrue(AppDriver.waitUntil(() -> Shop.server.received.contains("POST rainbowchat_pro/rest_post 8000-0")
                && Shop.server.received.contains("POST rainbowchat_pro/rest_post 8001-9"), 15000));
        // A condition that never holds just lets the app run 300 ms, so both replies are applied
        // to the views before they are read.
        AppDriver.waitUntil(() -> false, 300);
        assertEquals("0", balance(recharge).getText().toString());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.rechange_history_list_view_notDataHintLL).getVisibility());
        ((TextView) recharge.findViewById(R.id.recharge_score_count_text)).setText("500");
        // The pay amount is checked right after setText, with no wait, so it must be updated as
        // the count is typed: 500 shows 5.0.
        assertEquals("5.0", ((TextView) recharge.findViewById(R.id.recharge_score_pay_amount)).getText().toString());
        // Buy on this screen ends in the notice asserted next, and its got-it button must exist to
        // close it; the paid recharge is therefore driven through the payment screen below.
        AppDriver.click(recharge, "Buy");
        assertTrue(AppDriver.texts(recharge).toString().contains("此功能已关闭"));
        assertTrue(AppDriver.click(recharge, recharge.getString(R.string.general_got_it)));

        // a recharge paid through the payment screen is sent as 8001/1/0, then the balance is read again
        TokenRechangeHistory paid = new TokenRechangeHistory();
        paid.setHistory_token("500");
        paid.setHistory_amount("5.00");
        paid.setUser_uid("400001");
        // Request code 1 is the one Shop.back later delivers with the payment screen's result,
        // matched through the payment intent.
        recharge.startActivityForResult(ActivityIntents.createCommonPaymentIntent(recharge, null, paid, CommonPaymentActivity.INTEGRAL_PAY_TYPE), 1);
        Activity pay = AppDriver.next(3000);
        PayPalStandIn.payNext();
        AppDriver.click(pay, "Pay with PayPal");
        assertTrue(PayPalStandIn.answer(pay));
        // The server's token table gains uid 400001 only once the paid record reached it, so the
        // balance check below does not race the upload.
        assertTrue(AppDriver.waitUntil(() -> Shop.server.shop.tokens.containsKey("400001"), 15000));
        Shop.back(recharge, pay);
        assertTrue(AppDriver.waitUntil(() -> "500".equals(balance(recharge).getText().toString()), 15000));

        AppDriver.click(recharge, "History");
        Activity history = AppDriver.next(3000);
        assertTrue(history instanceof RechargeHistoryActivity);
        // The count turns 1 once the history reply fills the adapter; the extra 100 ms lets its
        // rows lay out so texts can read them.
        assertTrue(AppDriver.waitUntil(() -> ((ListView) history.findViewById(R.id.rechange_history_list_view)).getCount() == 1, 15000));
        AppDriver.advance(100);
        assertTrue(AppDriver.texts(history).containsAll(List.of("500", "5.00")));

        // opened again: its own list of recent recharges (8001/1/9) holds the recharge
        Activity again = AppDriver.start(recharge.getIntent());
        assertTrue(AppDriver.waitUntil(() -> ((ListView) again.findViewById(R.id.rechange_history_list_view)).getCount() == 1
                && again.findViewById(R.id.rechange_history_list_view_notDataHintLL).getVisibility() == View.GONE, 15000));
    }
}
