/*
 * One test uses the old mall route and adds a goods to the cart from the list through the spec
 * popup. It checks the cart row in the server's carts map, then opens the cart from the badge.
 */
package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the old mall's category tabs and goods; a goods added to the cart from the list; the cart badge and cart screen. */
@RunWith(RobolectricTestRunner.class)
public class SimpleMallTest {

    @Test
    public void browsesAndAddsToCartFromTheList() throws Exception {
        Activity mall = Mall.open("/mall/FreeActivity");
        assertTrue(Mall.shows(mall, "金刚经"));
        assertTrue(AppDriver.texts(mall).containsAll(java.util.List.of("经书", "善书", "法物")));

        AppDriver.click(mall, "金刚经");
        assertTrue(Mall.shows(mall, "简体"));
        AppDriver.click(mall, "简体");
        Mall.tapInPopup(R.id.pop_cart_txt);
        assertTrue(Mall.shows(mall, "1")); // the badge
        assertEquals("添加至购物车成功", ShadowToast.getTextOfLatestToast());
        MallRoutes.CartItem row = AppDriver.server().mall.carts.get(Mall.user().id).get(0);
        assertEquals("简体", row.suk);
        // A goods added from the list goes in as one copy of the chosen spec.
        assertEquals(1, row.pleaseNum);

        // Tapping the badge text opens the cart screen.
        AppDriver.click(mall, "1");
        Activity cart = AppDriver.next(5000);
        assertTrue(Mall.shows(cart, "金刚经"));
    }
}
