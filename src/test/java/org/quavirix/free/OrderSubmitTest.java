/*
 * One test buys a goods straight from its detail screen, fills the checkout with remarks and
 * photos, and submits. It then checks the single resulting order in the MallRoutes store and in
 * the object store. Each screen follows the last through AppDriver.next, so the clicks must come
 * in this order.
 */
package org.quavirix.free;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: a direct buy from the detail with the default address, remarks and two photos (into the object store); the order lowers the stock and shows in the order list. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OrderSubmitTest {

    @Test
    public void buysFromTheDetail() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        Mall.address(Mall.user().id, "张三", 1);
        assertTrue(Mall.shows(mall, "心经"));
        AppDriver.click(mall, "心经");
        Activity detail = AppDriver.next(5000);
        assertTrue(Mall.shows(detail, "心经"));
        AppDriver.click(detail, "立即恭请");
        assertTrue(Mall.shows(detail, "简体"));
        AppDriver.click(detail, "简体");
        Mall.tapInPopup(R.id.pop_buy_txt);
        Activity submit = AppDriver.next(5000);
        // The receiver's name shows without any choice being made, because the address added with
        // Mall.address is preselected on checkout.
        assertTrue(Mall.shows(submit, "张三"));

        ((TextView) submit.findViewById(R.id.order_submit_remark_edittxt)).setText("请尽快寄出");
        Mall.settle();
        Mall.tapRow(submit, R.id.order_submit_img_rec, 0, 0); // the add-photo cell
        com.lorrefen.mine.Mine.pick("parcel", "address");
        RecyclerView photos = submit.findViewById(R.id.order_submit_img_rec);
        assertTrue(AppDriver.waitUntil(() -> photos.getAdapter().getItemCount() == 2, 5000)); // two at most: no add cell
        Mall.settle();
        AppDriver.screenshot(submit, "order-submit");
        AppDriver.click(submit, "提交恭请");
        Activity orders = AppDriver.next(10000);
        assertTrue(Mall.shows(orders, "心经"));
        Mall.settle();
        AppDriver.screenshot(orders, "orders-after-buy");
        MallRoutes store = AppDriver.server().mall;
        // Only one order is expected in the store, so the first value of orders is taken as the
        // one just placed.
        MallRoutes.Order order = store.orders.values().iterator().next();
        assertEquals("请尽快寄出", order.remarks);
        assertEquals("东四大街1号", order.address.addr);
        MallRoutes.Goods goods = store.goods.get(order.carts.get(0).id);
        assertEquals(99, goods.specs.get(0).stock);
        assertEquals(114, goods.pleaseNum);
        assertEquals(2, order.imgList.size());
        // The order keeps the keys of its images, and every key must exist in the object store,
        // which shows the photos reached it.
        assertTrue(AppDriver.server().objects.objects.keySet().containsAll(order.imgList));
    }
}
