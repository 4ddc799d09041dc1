/*
 * Checks the local cart from goods row 0: one add in the first colour, two in the second, then the
 * cart screen's total through plus, minus, delete and delete all. Each total is read through
 * total(), which first runs the app 100 ms so the amount view has caught up with the last tap.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.widget.TextView;

import com.renvovan.mall.logic.shop.ShopCarActivity;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: the local cart: add from the detail, change quantities, delete, the total. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShopCarTest {

    private static String total(Activity car) {
        AppDriver.advance(100);
        return ((TextView) car.findViewById(R.id.common_mall_layout_shopcar_amountView)).getText().toString();
    }

    @Test
    public void addChangeDeleteAndTotal() throws Exception {
        Activity detail = Shop.detail(Shop.open(), 0);
        AppDriver.click(detail, "Add to Cart");
        Shop.tap(detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV), 1);
        AppDriver.click(detail, "Add to Cart");
        AppDriver.click(detail, "Add to Cart");
        // The toast counts per colour (2 in the second colour), while the badge below counts all
        // three units.
        assertEquals("Aurora X1 added to the cart (2 in this colour).", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) detail.findViewById(R.id.common_mall_shop_layout_good_detail_shopcar_count)).getText().toString());

        detail.findViewById(R.id.common_mall_shop_layout_good_detail_shopcar).performClick();
        Activity car = AppDriver.next(3000);
        assertTrue(car instanceof ShopCarActivity);
        // Three units at 199 give 597.0; the row totals 199.0 and 398.0 follow.
        assertEquals("597.0", total(car));
        assertTrue(AppDriver.texts(car).containsAll(List.of("Black", "Silver", "199.0", "398.0")));

        // One more unit at 199 gives 796.0.
        AppDriver.click(car, "+");
        assertEquals("796.0", total(car));
        // The first minus undoes the plus; the second would go below 1 and is refused with the
        // toast, leaving 597.0.
        AppDriver.click(car, "-");
        AppDriver.click(car, "-");
        assertEquals("The quantity must be at least 1.", ShadowToast.getTextOfLatestToast());
        assertEquals("597.0", total(car));

        // Delete and its confirmation remove the 199.0 row, leaving 398.0, and the first colour
        // view now reads Silver.
        AppDriver.click(car, "Delete");
        AppDriver.click(car, "OK");
        assertEquals("398.0", total(car));
        assertEquals(List.of("Silver"), List.of(((TextView) car.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_colorDescView)).getText().toString()));
        AppDriver.click(car, "Delete All");
        AppDriver.click(car, "OK");
        // The app-wide cart is checked directly, not only the screen.
        assertEquals(0, app.shop.BaseApp.getApp(car).getShopCar().getGoodsCount());
        assertTrue(AppDriver.texts(car).contains("The cart is empty."));
    }
}
