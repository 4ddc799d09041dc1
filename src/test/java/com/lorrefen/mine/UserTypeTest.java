/*
 * Fills the three pages of identity certification and checks the single record the server stores.
 * Page 0 is first checked for the law name, then gets names, a 居士 type, a temple, a master and two
 * photos. Page 1 gets a precepts level and a date, and page 2 gets free text and submits. Pages
 * are reached by fragment index, so the test waits until all three fragments exist before touching
 * any of them.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Identity certification: the three pages of UserTypeActivity submit one record with its photos. */
@RunWith(RobolectricTestRunner.class)
public class UserTypeTest {

    @Test
    public void threePagesSubmitTheIdentity() throws Exception {
        Activity manager = Mine.open("认证管理");
        AppDriver.click(manager, "身份认证");
        FragmentActivity type = (FragmentActivity) AppDriver.next(5000);
        ViewPager pager = type.findViewById(R.id.vp);
        // The fragments are created asynchronously, and page fails unless all three are present.
        assertTrue(AppDriver.waitUntil(() -> type.getSupportFragmentManager().getFragments().size() == 3, 10000));
        View legal = page(type, 0);
        legal.findViewById(R.id.id_next_txt).performClick();
        // Pressing next on an empty page 0 is refused with a request for the law name.
        assertEquals("请输入您的法名", Mine.toast());

        ((TextView) legal.findViewById(R.id.user_name_txt)).setText("妙音");
        ((TextView) legal.findViewById(R.id.temple_name_txt)).setText("灵隐寺");
        Thread.sleep(400);
        legal.findViewById(R.id.type_lay).performClick();
        Mine.tap(type, "居士");
        ((TextView) legal.findViewById(R.id.identify_temple_name_txt)).setText("普济寺");
        ((TextView) legal.findViewById(R.id.identify_tec_name_txt)).setText("慧明");
        Thread.sleep(400);
        legal.findViewById(R.id.identify_z_lay).performClick();
        Mine.pick("content");
        legal.findViewById(R.id.identify_f_lay).performClick();
        Mine.pick("cover");
        legal.findViewById(R.id.id_next_txt).performClick();
        // The pager moves to page 1 only after both photos upload, hence the longer wait.
        assertTrue(AppDriver.waitUntil(() -> pager.getCurrentItem() == 1, 15000));

        View convert = page(type, 1);
        Thread.sleep(400);
        convert.findViewById(R.id.quit_lay).performClick();
        // Choosing 五戒 is what the server later holds as identityQuitLevel "1".
        Mine.tap(type, "五戒");
        Thread.sleep(400);
        convert.findViewById(R.id.time_lay).performClick();
        // Accepts the date picker's default; only the fact that a date is kept is checked, not the
        // value itself.
        Mine.tap(type, "确定");
        Thread.sleep(400);
        convert.findViewById(R.id.id_next_one_txt).performClick();
        assertTrue(AppDriver.waitUntil(() -> pager.getCurrentItem() == 2, 10000));

        View works = page(type, 2);
        ((TextView) works.findViewById(R.id.ident_operation_edit)).setText("早晚课");
        ((TextView) works.findViewById(R.id.ident_exper_edit)).setText("佛学院三年");
        ((TextView) works.findViewById(R.id.ident_know_edit)).setText("经典讲解");
        Thread.sleep(400);
        works.findViewById(R.id.ident_ok_txt).performClick();
        // Submitting on page 2 finishes the activity.
        assertTrue(AppDriver.waitUntil(type::isFinishing, 10000));

        StandInServer server = AppDriver.server();
        // Identities are stored per user id.
        JsonObject sent = server.mine.identities.get(Mine.user().id);
        assertEquals("妙音", sent.get("identityLawNo").getAsString());
        assertEquals("居士", sent.get("identityBuddha").getAsString());
        assertEquals("1", sent.get("identityQuitLevel").getAsString());
        assertEquals("早晚课", sent.get("identityUsualClass").getAsString());
        // The first convert record carries page 0's temple and its photos.
        JsonObject record = sent.getAsJsonArray("userConverts").get(0).getAsJsonObject();
        assertEquals("普济寺", record.get("convertTemple").getAsString());
        String image = record.getAsJsonArray("userAuthImgs").get(0).getAsJsonObject().get("imgUrl").getAsString();
        // The photo URL must be a key in the object store, which proves it was uploaded.
        assertTrue(server.objects.objects.containsKey(image));
        boolean dated = false; // the convert page's date is kept although its temple and master are blank
        // The loop ORs over every convert record, so the order of the records does not matter; it
        // only needs one record of type 1 that has a createTime.
        for (JsonElement e : sent.getAsJsonArray("userConverts"))
            dated |= e.getAsJsonObject().get("type").getAsInt() == 1 && e.getAsJsonObject().has("createTime");
        assertTrue(dated);
    }

    /**
     * Indexes follow the fragment manager's list, which the earlier wait ensures has three
     * entries.
     */
    private static View page(FragmentActivity type, int index) {
        return type.getSupportFragmentManager().getFragments().get(index).getView();
    }
}
