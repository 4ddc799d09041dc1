/*
 * Keeps a user's addresses on the server's list, seeded with one address, and drives the list, add
 * and edit screens against it. Saving an incomplete form is refused one field at a time, the name
 * first and the detail line last. The region comes from the city picker's confirm. A saved address
 * becomes the default and the old one loses it. The default toggle, a name edit and a confirmed
 * delete are each checked on the server list.
 */
package org.quavirix.free;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the address book: add (empty fields refused, region from the city picker), set default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AddressBookTest {

    @Test
    public void keepsTheAddressBook() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        Mall.address(uid, "张三", 1);
        // book is the server's list for the user, so the waits below see each change as the app
        // saves it.
        List<MallRoutes.Address> book = AppDriver.server().mall.addresses.get(uid);
        Activity ads = Mall.mine(mall, "收货地址");
        // The row shows the name and phone joined by three spaces.
        assertTrue(Mall.shows(ads, "张三   13900000000"));

        AppDriver.click(ads, "＋ 新增收货地址");
        Activity add = AppDriver.next(5000);
        AppDriver.click(add, "保存");
        // With every field empty, only the name's message shows, because the name is checked
        // first.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.ads_name_txt)).setText("孙七");
        ((TextView) add.findViewById(R.id.ads_phone_txt)).setText("13911112222");
        Mall.settle();
        add.findViewById(R.id.ads_area_txt).performClick();
        Mall.settle();
        // Confirming the picker as it opens gives the region whose label is checked next and whose
        // areaId is checked after saving.
        Mall.tapInPopup(R.id.btnConfirm);
        assertTrue(Mall.shows(add, "北京市北京市东城区"));
        Mall.settle();
        AppDriver.click(add, "保存");
        // With name, phone and region filled in, the detail line is the field still refused.
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.ads_detail_txt)).setText("景山前街4号");
        Mall.settle();
        AppDriver.click(add, "保存");
        assertTrue(AppDriver.waitUntil(() -> book.size() == 2, 5000));
        // The new address is appended at index 1, after the seeded one.
        assertEquals(110101, book.get(1).areaId);
        assertEquals(1, book.get(1).defaultFlag); // a new address starts as the default
        assertEquals(0, book.get(0).defaultFlag);
        Mall.returnTo(ads, add);
        assertTrue(Mall.shows(ads, "北京市北京市东城区景山前街4号"));

        // Row 0 is the seeded address; tapping its default area moves the flag back to it, and
        // only one address keeps flag 1.
        Mall.tapRow(ads, R.id.address_rec, 0, R.id.item_default_lay);
        assertTrue(AppDriver.waitUntil(() -> book.get(0).defaultFlag == 1 && book.get(1).defaultFlag == 0, 5000));
        Mall.settle();
        // Row 1 is the added address; its edit screen opens already filled with the saved detail.
        Mall.tapRow(ads, R.id.address_rec, 1, R.id.item_ads_edit_t);
        Activity edit = AppDriver.next(5000);
        assertEquals("景山前街4号", ((TextView) edit.findViewById(R.id.ads_detail_txt)).getText().toString());
        ((TextView) edit.findViewById(R.id.ads_name_txt)).setText("孙八");
        AppDriver.click(edit, "保存");
        assertTrue(AppDriver.waitUntil(() -> book.get(1).name.equals("孙八"), 5000));
        Mall.returnTo(ads, edit);
        assertTrue(Mall.shows(ads, "孙八   13911112222"));
        AppDriver.screenshot(ads, "address-book");

        Mall.settle();
        Mall.tapRow(ads, R.id.address_rec, 1, R.id.item_ads_delete);
        Mall.settle();
        // Delete asks for confirmation first, and the server list only shrinks after the confirm
        // tap.
        AppDriver.click(ads, "确定");
        assertTrue(AppDriver.waitUntil(() -> book.size() == 1, 5000));
        // The seeded address is the one left.
        assertEquals("张三", book.get(0).name);
    }
}
