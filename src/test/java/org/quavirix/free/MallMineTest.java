/*
 * Taps each entry of the mall's Mine tab and checks which activity it starts. It reads the next
 * started intent from the application shadow rather than waiting for the screen. Labelled entries
 * come from a map of label to class name, and the two icons are then found by id.
 */
package org.quavirix.free;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the mall's Mine tab opens the order tabs, collections, addresses, subscription, limits, circulation point and help. */
@RunWith(RobolectricTestRunner.class)
public class MallMineTest {

    private static Intent started() {
        // A short wait lets the click's posted work run before the intent is taken.
        // getNextStartedActivity also removes it, so each entry sees only its own start.
        AppDriver.waitUntil(() -> false, 100);
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    @Test
    public void opensEachScreen() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        AppDriver.click(mall, "我的恭请");
        String ui = "org.quavirix.free.ui.";
        // Map.of gives no iteration order, so each entry must work whichever ran before it.
        Map<String, String> entries = Map.of("待收货", ui + "order.OrderActivity", "我的恭请单", ui + "order.OrderActivity",
                "法宝收藏", ui + "CollectActivity", "收货地址", ui + "AdsActivity", "我的订阅", ui + "order.SubscribeDetailActivity",
                "恭请上限", ui + "PleaseNoticeActivity");
        for (Map.Entry<String, String> e : entries.entrySet()) {
            Mall.settle();
            AppDriver.click(mall, e.getKey());
            Intent intent = started();
            // The label is the assertion message, so a failure names the entry.
            assertEquals(e.getKey(), e.getValue(), intent.getComponent().getClassName());
            if (e.getKey().equals("待收货")) assertEquals(3, intent.getIntExtra("order type", 0)); // the tab of ParamsEnum.OrderStatus.BE_RECEIVED
        }
        Mall.settle();
        Mall.find(mall, R.id.fragment_mine_point_img).performClick();
        assertEquals(ui + "PointManagerActivity", started().getComponent().getClassName());
        Mall.settle();
        Mall.find(mall, R.id.fragment_mine_help_img).performClick();
        assertEquals(ui + "ShoppingHelpActivity", started().getComponent().getClassName());
    }
}
