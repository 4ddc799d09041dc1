/*
 * Opens the mall, goes to a book's detail and uses the add-to-cart popup with two specs. The spec
 * without stock gives a toast, while the other adds a cart row on the server. A later add raises
 * that row's count to 2 rather than adding a row. The test then sets the server's row to the whole
 * stock and expects the next add to be refused by the server, with the count left at 100.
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

/** Job 5: from the detail, a spec out of stock is refused; one in stock goes into the cart, twice adds up, past the stock the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    @Test
    public void addsToCartFromTheDetail() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        assertTrue(Mall.shows(mall, "心经"));
        AppDriver.click(mall, "心经");
        Activity detail = AppDriver.next(5000);
        assertTrue(Mall.shows(detail, "心经"));

        AppDriver.click(detail, "加入请书篮");
        assertTrue(Mall.shows(detail, "繁体"));
        AppDriver.click(detail, "繁体"); // none in stock
        Mall.tapInPopup(R.id.pop_cart_txt);
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());

        AppDriver.click(detail, "简体");
        Mall.tapInPopup(R.id.pop_cart_txt);
        assertTrue(AppDriver.waitUntil(() -> "添加至购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Mall.settle();
        // No popup tap follows this time: this click alone makes the second add.
        AppDriver.click(detail, "加入请书篮");
        Mall.settle();
        // The server's cart list for the user is read directly.
        List<MallRoutes.CartItem> cart = AppDriver.server().mall.carts.get(Mall.user().id);
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).pleaseNum);
        assertTrue(Mall.shows(detail, "1")); // the badge counts rows

        // The row on the server is changed directly, so the app's next add goes past the stock.
        cart.get(0).pleaseNum = 100; // all the stock
        Mall.settle();
        AppDriver.click(detail, "加入请书篮");
        assertTrue(AppDriver.waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 10000)); // the server's message
        // The refused add leaves the count unchanged.
        assertEquals(100, cart.get(0).pleaseNum);
    }
}
