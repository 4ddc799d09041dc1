/*
 * Seeds an order in status 0 and a second address, then opens the order's detail from the order
 * list and copies its number. It then picks the other address from the address book and checks
 * that the order on the server now carries it.
 */
package org.quavirix.free;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: an order's detail from the list; the order number is copied, the address is changed through the address book. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OrderDetailTest {

    @Test
    public void showsDetailCopiesNumberAndChangesAddress() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        MallRoutes.Order order = Mall.order(uid, 0, "金刚经");
        // This address is stored after the order's own 王五 address, so the book lists both. Its
        // street is changed so its line is unique on screen.
        Mall.address(uid, "赵六", 0).addr = "南池子大街2号";
        Activity orders = Mall.mine(mall, "我的恭请单");
        assertTrue(Mall.shows(orders, "金刚经"));
        AppDriver.click(orders, "金刚经");
        Activity detail = AppDriver.next(5000);
        assertTrue(Mall.shows(detail, "订单编号： " + order.orderNo));
        // Name and phone are joined by two spaces; the phone is the one Mall.address always sets.
        assertTrue(AppDriver.texts(detail).contains("王五  13900000000"));
        AppDriver.screenshot(detail, "order-detail");

        AppDriver.click(detail, "复制");
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the clipboard through the app context, where Robolectric keeps the copied clip.
        assertEquals(order.orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Mall.settle();

        AppDriver.click(detail, "修改地址");
        Activity book = AppDriver.next(5000);
        assertTrue(Mall.shows(book, "北京市北京市东城区南池子大街2号"));
        AppDriver.click(book, "北京市北京市东城区南池子大街2号");
        // The book returns its choice as an activity result, which must be handed back by hand
        // before the detail can send the change.
        Mall.returnTo(detail, book);
        // Waits on the server's own order object, whose address is expected to change once the
        // detail sends the new choice.
        assertTrue(AppDriver.waitUntil(() -> "赵六".equals(order.address.name), 5000));
        assertTrue(Mall.shows(detail, "赵六  13900000000"));
        assertEquals("地址更换成功", ShadowToast.getTextOfLatestToast());
    }
}
