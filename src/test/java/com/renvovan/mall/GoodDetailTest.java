/*
 * Opens goods detail screens and checks the colours, the pictures each colour shows, and the
 * full-screen viewer. It first makes the colour request fail, to prove that nothing can be added
 * to the cart without colours. It then opens a working detail screen. Pictures are compared by
 * file name, and the colour tapped decides which group the gallery holds.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.widget.AdapterView;

import com.renvovan.mall.logic.shop.GoodDetailPicShowerActivity;
import com.renvovan.mall.shop.dto.Pic;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: goods detail with its colours (8003/2/7), each colour's pictures, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GoodDetailTest {

    @Test
    public void coloursSwitchPicturesAndViewerShowsThem() throws Exception {
        MainActivity shop = Shop.open();
        // no colours (server fails): no goods goes to the cart
        Shop.server.down.add("rainbowchat_pro/rest_post");
        Shop.tap(shop.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView), 0);
        Activity failed = AppDriver.next(3000);
        // Waits until the colour request has reached the server before lifting the failure, so the
        // screen stays without colours.
        AppDriver.waitUntil(() -> Shop.server.received.contains("POST rainbowchat_pro/rest_post 8003-7"), 3000);
        Shop.server.down.clear();
        AppDriver.click(failed, "Add to Cart");
        assertEquals("Please choose a colour first.", ShadowToast.getTextOfLatestToast());
        // Nothing reached the cart.
        assertEquals(0, app.shop.BaseApp.getApp(shop).getShopCar().getGoodsCount());

        Activity detail = Shop.detail(shop, 0);
        assertTrue(AppDriver.texts(detail).containsAll(List.of("Aurora X1", "Black", "Silver", "$259.00", "· Free shipping", "· GPS")));
        AdapterView<?> gallery = detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodPicsGalery);
        assertEquals("1001_1_1.png", ((Pic) gallery.getItemAtPosition(0)).getPic_path());

        // Tapping the second colour swaps the gallery to that colour's pictures, so the first
        // picture becomes 1001_2_1.png.
        Shop.tap(detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV), 1);
        assertEquals("1001_2_1.png", ((Pic) gallery.getItemAtPosition(0)).getPic_path());

        // Tapping the second picture opens the viewer on that picture: two pictures, position 1,
        // showing 1001_2_2.png.
        Shop.tap(gallery, 1);
        Activity viewer = AppDriver.next(3000);
        assertTrue(viewer instanceof GoodDetailPicShowerActivity);
        AdapterView<?> big = viewer.findViewById(R.id.common_mall_shop_layout_good_detail_shower_goodPicsGalery);
        assertEquals(2, big.getCount());
        assertEquals(1, big.getSelectedItemPosition());
        assertEquals("1001_2_2.png", ((Pic) big.getSelectedItem()).getPic_path());
        // The picture loads asynchronously, so this waits until its ImageView holds a bitmap.
        assertTrue(AppDriver.waitUntil(() -> big.getSelectedView() != null && ((android.widget.ImageView) big.getSelectedView()
                .findViewById(R.id.common_mall_shop_layout_good_detail_pic_item_imageView)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 3000));
        // Tapping the picture in the viewer closes it and leaves the detail screen open.
        Shop.tap(big, 1);
        assertTrue(viewer.isFinishing());
        assertFalse(detail.isFinishing());
    }
}
