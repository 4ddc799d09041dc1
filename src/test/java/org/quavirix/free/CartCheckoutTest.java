/*
 * Seeds a non-default address and a two-row cart on the server, then checks out from the cart.
 * With no default, the submit screen offers to add an address and refuses to submit with a toast.
 * Picking the seeded address in the book finishes that screen, and its result fills the submit
 * screen. Submitting opens the order list; the server then holds one order with both rows and the
 * picked address, and the cart list is empty.
 */
package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: a cart checkout without a default address is refused until one is picked in the address book; the rows leave the cart. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CartCheckoutTest {

    @Test
    public void checksOutTheCart() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        // The last argument 0 leaves the user with no default address, as the next checks expect.
        Mall.address(uid, "李四", 0);
        MallRoutes store = AppDriver.server().mall;
        // cart is the server's cart list for the user, so its emptiness after submitting is seen
        // directly.
        List<MallRoutes.CartItem> cart = Mall.cart(uid, "地藏经", "药师经");
        Activity submit = Mall.checkout(mall, "地藏经");
        assertTrue(Mall.shows(submit, "添加收货地址")); // no default address
        AppDriver.click(submit, "提交恭请");
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        Mall.settle();
        AppDriver.click(submit, "添加收货地址");
        Activity book = AppDriver.next(5000);
        assertTrue(Mall.shows(book, "北京市北京市东城区东四大街1号"));
        // Tapping the address row picks it and finishes the book screen, as the next line asserts.
        AppDriver.click(book, "北京市北京市东城区东四大街1号");
        assertTrue(book.isFinishing());
        Mall.returnTo(submit, book);
        assertTrue(Mall.shows(submit, "李四"));
        Mall.settle();
        AppDriver.click(submit, "提交恭请");
        Activity orders = AppDriver.next(10000);
        assertTrue(Mall.shows(orders, "药师经"));
        AppDriver.screenshot(orders, "orders-after-checkout");
        // The first order in the store's map is the one that was submitted.
        MallRoutes.Order order = store.orders.values().iterator().next();
        assertEquals(2, order.carts.size());
        assertEquals("李四", order.address.name);
        assertTrue(cart.isEmpty());
    }
}
