/*
 * Opens the shop tab and checks that the goods list reached the screen. It also checks that the
 * header gallery loads its first picture from the server.
 */
package com.renvovan.mall;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.AppDriver;

import static org.junit.Assert.assertTrue;

/** Job 1: the portal's shop tab lists the goods on sale (8003/2/5) with their featured pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShopEntranceTest {

    @Test
    public void shopTabListsGoodsWithPictures() throws Exception {
        MainActivity shop = Shop.open();
        List<String> texts = AppDriver.texts(shop);
        // Passing the texts as the failure message prints every text on screen when one is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("Aurora X1", "Smart watch", "199.00", "Lumen Pad", "329.50")));
        // No wait is needed here because Shop.open already waited for the goods grid to fill.
        assertTrue(Shop.server.received.contains("POST rainbowchat_pro/rest_post 8003-5"));

        Gallery features = shop.findViewById(R.id.common_mall_main_layout_entrance_header_picsGalery);
        // All three must hold within 5 s: the picture request arrived, the gallery has a child,
        // and that child's image view holds a BitmapDrawable.
        assertTrue(AppDriver.waitUntil(() -> Shop.server.received.contains("GET rainbowchat_pro/temp_for_mall/1002_1_1.png")
                && features.getChildCount() > 0 && ((ImageView) features.getChildAt(0).findViewById(R.id.common_mall_main_layout_entrance_pic_item_imageView))
                .getDrawable() instanceof BitmapDrawable, 5000));
    }
}
