package org.quavirix.free;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppDriver;
import stubs.MallRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: the mall's cart tab lists the cart, changes a quantity, deletes the selected row. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void managesTheCart() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        StandInServer.User user = Mall.user();
        MallRoutes store = AppDriver.server().mall;
        List<MallRoutes.CartItem> cart = Mall.cart(user.id, "地藏经", "药师经");
        AppDriver.click(mall, "请书篮");
        assertTrue(Mall.shows(mall, "地藏经"));
        assertTrue(AppDriver.texts(mall).contains("药师经"));

        AppDriver.click(mall, "＋");
        // Mall.cart seeds every row with pleaseNum 2, so the first row reaching 3 shows that the
        // tap was sent to the server.
        assertTrue(AppDriver.waitUntil(() -> cart.get(0).pleaseNum == 3, 5000));

        List<String> received = AppDriver.server().received;
        Mall.find(mall, R.id.item_cart_goods_radio).performClick();
        Mall.settle(); // selecting and unselecting redraw the row
        Mall.find(mall, R.id.item_cart_goods_radio).performClick();
        Mall.settle();
        // Counts the cart updates received so far, after the radio toggles, so the later
        // comparison sees only what the typed quantity sends.
        long updates = received.stream().filter("PUT app/goods/please/cart"::equals).count();
        ((TextView) Mall.find(mall, R.id.ma_number_edit_txt)).setText("5"); // one edit, one update
        assertTrue(AppDriver.waitUntil(() -> cart.get(0).pleaseNum == 5, 5000));
        Mall.settle();
        assertEquals(updates + 1, received.stream().filter("PUT app/goods/please/cart"::equals).count());

        Mall.find(mall, R.id.item_cart_goods_radio).performClick();
        AppDriver.click(mall, "删除");
        assertTrue(AppDriver.waitUntil(() -> cart.size() == 1, 5000));
        Mall.settle();
        // Whichever row survived, the deleted goods' name must be gone. The survivor's goodsId is
        // looked up in store.goods to choose the other name.
        assertFalse(AppDriver.texts(mall).contains(store.goods.get(cart.get(0).goodsId).goodsName.equals("地藏经") ? "药师经" : "地藏经"));
    }
}
