package com.renvovan.mall;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.launch.AppStart;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the shop's jobs: IM sign-in as Alice, the portal's shop tab, a placed order. */
final class Shop {
    static StandInServer server;

    private Shop() {
    }

    /** Signs in to IM from AppStart as Alice (400001) and opens the portal's shop tab. */
    static MainActivity open() throws Exception {
        server = AppDriver.server();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.MANAGE_EXTERNAL_STORAGE");
        AppDriver.start(new Intent(AppDriver.app(), AppStart.class));
        AppDriver.advance(2500);
        Activity login = AppDriver.next(5000);
        ((TextView) login.findViewById(R.id.login_form_uidEdit)).setText("alice@im.test");
        ((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText("alice123");
        login.findViewById(R.id.login_form_submigBtn).performClick();
        AppDriver.next(8000);
        return tab((TabActivity) AppDriver.start(new Intent(AppDriver.app(), PortalActivity.class)));
    }

    /** Taps the portal's shop tab; Robolectric's TabHost starts no tab content, so it is started here as the real one does. */
    static MainActivity tab(TabActivity portal) throws Exception {
        portal.getTabHost().setCurrentTab(3);
        ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(portal.getTabHost()).getCurrentTabSpec());
        MainActivity shop = (MainActivity) AppDriver.start(tab.getContentAsIntent());
        AppDriver.waitUntil(() -> shop.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView).isShown()
                && ((AdapterView<?>) shop.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView)).getCount() > 0, 5000);
        return shop;
    }

    /** Taps a row of a list, grid or gallery as a user does. */
    static void tap(AdapterView<?> list, int position) {
        AppDriver.advance(100);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        AppDriver.waitUntil(() -> false, 300);
    }

    /** The goods detail of a row of the shop's list, once its colours came. */
    static Activity detail(MainActivity shop, int row) throws Exception {
        tap(shop.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView), row);
        Activity detail = AppDriver.next(3000);
        AdapterView<?> colours = detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV);
        AppDriver.waitUntil(() -> colours.getCount() > 0, 5000);
        return detail;
    }

    /** Hands a finished screen's result to the screen that opened it for one, as the system does. */
    static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppDriver.waitUntil(() -> false, 300);
    }

    /** Opens the shipping address form from the order page, fills it (e-mail as given) and confirms it. */
    static void address(Activity confirm, String email) throws Exception {
        AppDriver.click(confirm, "Shipping Address");
        Activity form = AppDriver.next(3000);
        fill(form, email);
        AppDriver.click(form, "OK");
        back(confirm, form);
    }

    /** Types the address into the form once its country list came (the country as the list leaves it). */
    static void fill(Activity form, String email) {
        AppDriver.waitUntil(() -> ((AdapterView<?>) form.findViewById(R.id.common_mall_shop_layout_shipping_address_country)).getCount() > 0, 3000);
        int[] ids = {R.id.common_mall_shop_layout_shipping_address_suname, R.id.common_mall_shop_layout_shipping_address_name,
                R.id.common_mall_shop_layout_shipping_address_city, R.id.common_mall_shop_layout_shipping_address_address,
                R.id.common_mall_shop_layout_shipping_address_code, R.id.common_mall_shop_layout_shipping_address_phone,
                R.id.common_mall_shop_layout_shipping_address_email};
        String[] values = {"Liddell", "Alice", "Oxford", "1 High St", "OX1 1AA", "+44 1865 000000", email};
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(values[i]);
    }

    /** From a goods detail with a colour chosen: Buy Now, the address, Submit Order; the result screen. */
    static Activity buy(Activity detail) throws Exception {
        AppDriver.click(detail, "Buy Now");
        Activity confirm = AppDriver.next(3000);
        address(confirm, "alice@im.test");
        AppDriver.click(confirm, "Submit Order");
        return AppDriver.next(5000);
    }
}
