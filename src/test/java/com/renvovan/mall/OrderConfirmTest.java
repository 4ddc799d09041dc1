/*
 * Goes from goods detail to order confirmation with the second colour, then walks through the
 * shipping address form and submission. With no address yet, Submit opens the form. The form
 * refuses a missing surname, then an invalid e-mail, before accepting, and the confirmation page
 * then shows the address. A first submission while the server path is down must change nothing. A
 * second one stores the order and opens the result screen with an empty cart.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvovan.mall.logic.shop.OrderConfirmResultActivity;
import com.renvovan.rainbowchat.R;
import com.selsatec.epc.common.dto.IdName;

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

/** Job 4: confirm the order with its panels and the shipping address form, submit (8002/1/0), the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OrderConfirmTest {

    @Test
    public void addressFormThenSubmitStoresTheOrder() throws Exception {
        Activity detail = Shop.detail(Shop.open(), 0);
        Shop.tap(detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV), 1);
        AppDriver.click(detail, "Buy Now");
        Activity confirm = AppDriver.next(3000);
        // The total 234.00 is the goods 199.0 plus shipping 35.0.
        assertTrue(AppDriver.texts(confirm).containsAll(List.of("No shipping address yet.", "Silver", "UPS DHL FedEx", "199.0", "35.0", "234.00")));

        // no address yet: Submit opens the address form, which checks its fields
        AppDriver.click(confirm, "Submit Order");
        Activity form = AppDriver.next(3000);
        AppDriver.click(form, "OK");
        assertEquals("Please enter the surname.", ShadowToast.getTextOfLatestToast());
        // The e-mail field starts filled in.
        assertEquals("alice@im.test", ((TextView) form.findViewById(R.id.common_mall_shop_layout_shipping_address_email)).getText().toString());
        // After this the surname check passes, so the e-mail "alice@" is what gets refused next.
        Shop.fill(form, "alice@");
        Spinner country = form.findViewById(R.id.common_mall_shop_layout_shipping_address_country);
        // Selects each entry named United Kingdom; with a single such entry, the loop simply
        // selects it.
        for (int i = 0; i < country.getCount(); i++)
            if (((IdName) country.getItemAtPosition(i)).getName().equals("United Kingdom")) country.setSelection(i);
        AppDriver.click(form, "OK");
        assertEquals("The e-mail address is not valid.", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.common_mall_shop_layout_shipping_address_email)).setText("alice@example.org");
        AppDriver.click(form, "OK");
        Shop.back(confirm, form);
        // If the check fails, the message lists every text on the page.
        assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).containsAll(List.of("Liddell Alice", "United Kingdom, Oxford", "1 High St")));

        // the server refuses at first: the page stays and nothing is stored
        Shop.server.down.add("rainbowchat_pro/rest_post");
        AppDriver.click(confirm, "Submit Order");
        AppDriver.waitUntil(() -> Shop.server.received.contains("POST rainbowchat_pro/rest_post 8002-0"), 3000);
        // Waits a fixed 300 ms so that a late reply would have had time to finish the page.
        AppDriver.waitUntil(() -> false, 300);
        assertFalse(confirm.isFinishing());
        assertTrue(Shop.server.shop.orders.isEmpty());
        Shop.server.down.clear();

        AppDriver.click(confirm, "Submit Order");
        Activity result = AppDriver.next(5000);
        assertTrue(result instanceof OrderConfirmResultActivity);
        // The first stored order is the one just submitted, since the earlier attempt stored
        // nothing.
        JsonObject order = Shop.server.shop.orders.get(0);
        assertEquals("400001", order.get("for_user_uid").getAsString());
        assertEquals("234.00", order.get("order_total").getAsString());
        // Colour 1001-2 is the second colour, the one tapped on the detail screen.
        assertEquals("1001-2", order.getAsJsonArray("soDetails").get(0).getAsJsonObject().get("color_id").getAsString());
        JsonObject to = order.getAsJsonObject("soConsigneeInfo");
        assertEquals("alice@example.org", to.get("mail_of_consignee").getAsString());
        // The country is sent as the code GB, not as the name chosen in the spinner.
        assertEquals("GB", to.get("country_of_consignee").getAsString());
        assertTrue(AppDriver.texts(result).containsAll(List.of(order.get("order_id").getAsString(), "234.00", "Pay Now")));
        // A placed order leaves the cart empty.
        assertEquals(0, app.shop.BaseApp.getApp(result).getShopCar().getGoodsCount());
    }
}
