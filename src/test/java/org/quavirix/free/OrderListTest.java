/*
 * One test seeds two orders for the signed-in user, one at status 0 and one at status 2. It then
 * works through the order list tab by tab, checking each action both on screen and in the
 * MallRoutes store. Status changes are awaited with AppDriver.waitUntil on the seeded objects,
 * because the requests finish asynchronously. All steps share the one orders activity and depend
 * on one another: the received order is the first row when it is deleted, and the cancelled order
 * is the one that buy-again reopens.
 */
package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: the order tabs filter by status; confirm receipt, cancel with a reason (back into the cart), buy again, delete; the menu opens its screens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OrderListTest {

    @Test
    public void filtersAndActsOnOrders() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        MallRoutes store = AppDriver.server().mall;
        MallRoutes.Order toCancel = Mall.order(uid, 0, "金刚经");
        MallRoutes.Order shipped = Mall.order(uid, 2, "心经");
        Activity orders = Mall.mine(mall, "我的恭请单");
        assertTrue(Mall.shows(orders, "金刚经"));
        assertTrue(Mall.visible(orders, "心经"));

        Mall.settle();
        AppDriver.click(orders, "待收货");
        // On each poll the loop moves the clock 100 ms and draws a frame, so the check passes only
        // once the filtered rows are actually on screen.
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            Mall.frame(orders);
            return Mall.visible(orders, "心经") && !Mall.visible(orders, "金刚经");
        }, 10000));
        AppDriver.click(orders, "确认收货");
        Mall.settle();
        AppDriver.click(orders, "确定");
        assertTrue(AppDriver.waitUntil(() -> shipped.orderStatus == 4, 5000));
        assertTrue(Mall.shows(orders, "待反馈"));

        AppDriver.click(orders, "全部");
        Mall.settle();
        AppDriver.click(orders, "取消恭请");
        Mall.settle();
        AppDriver.click(orders, "不想要了");
        Mall.tapInPopup(R.id.res_default_img); // back into the cart
        Mall.settle();
        Mall.tapInPopup(R.id.res_confirm_txt);
        assertTrue(AppDriver.waitUntil(() -> toCancel.orderStatus == 6, 5000));
        // Reason 2 is the one picked above. The next assertion shows that the cancelled goods
        // returned to the cart as its first row.
        assertEquals(2, toCancel.cancelReason);
        assertEquals(toCancel.carts.get(0).id, store.carts.get(uid).get(0).goodsId);
        assertTrue(Mall.shows(orders, "已取消"));
        AppDriver.screenshot(orders, "orders-cancelled");

        AppDriver.click(orders, "再次恭请");
        Activity detail = AppDriver.next(5000);
        assertEquals(toCancel.carts.get(0).id, detail.getIntent().getIntExtra("goods id", 0));
        Mall.settle();
        AppDriver.click(orders, "删除恭请单"); // the first row's: the order received
        Mall.settle();
        AppDriver.click(orders, "确定");
        assertTrue(AppDriver.waitUntil(() -> shipped.deleted, 5000));
        Mall.settle();
        assertFalse(Mall.visible(orders, "心经"));

        Mall.find(orders, com.base.R.id.base_title_right_img).performClick();
        assertTrue(Mall.shows(orders, "法宝收藏"));
        Mall.settle();
        AppDriver.click(orders, "地址列表");
        assertEquals("org.quavirix.free.ui.AdsActivity", AppDriver.next(5000).getClass().getName());
    }
}
