package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertTrue;

/** Job 8: the viewing history, newest first, one group per day; a detail opened today joins today's group. */
@RunWith(RobolectricTestRunner.class)
public class FootPrintTest {

    @Test
    public void groupsViewsByDay() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        assertTrue(Mall.shows(mall, "金刚经"));
        AppDriver.click(mall, "金刚经");
        Activity detail = AppDriver.next(5000);
        assertTrue(Mall.shows(detail, "宗教文化出版社"));
        MallRoutes store = AppDriver.server().mall;
        // Appending to the list the server keeps for this user makes the extra view part of the
        // history it returns.
        List<MallRoutes.View> views = store.views.get(Mall.user().id);
        // createTime is in seconds, hence this division and the multiplication by 1000 when
        // formatting. For example, 1,000,000 s now gives 1,000,000 − 172,800 = 827,200 s.
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        for (MallRoutes.Goods g : store.goods.values()) {
            if (g.goodsName.equals("华严经")) {
                MallRoutes.View v = new MallRoutes.View();
                v.goodsId = g.id;
                v.createTime = twoDaysAgo;
                views.add(v);
            }
        }
        // Closes the detail so the mall's home is in front again for the next taps.
        detail.finish();

        AppDriver.click(mall, "我的恭请");
        assertTrue(Mall.shows(mall, "我的恭请单"));
        AppDriver.click(mall, "我的恭请单");
        Activity orders = AppDriver.next(5000);
        Mall.settle();
        // The footprint entry is reached through the order screen's right title image.
        orders.findViewById(com.base.R.id.base_title_right_img).performClick();
        Mall.settle();
        AppDriver.click(orders, "我的足迹");
        Activity footprints = AppDriver.next(5000);
        // The pattern must match the date headers the footprint screen prints, because the checks
        // below look them up by exact text.
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        assertTrue(Mall.shows(footprints, "华严经"));
        List<String> shown = AppDriver.texts(footprints);
        assertTrue(shown.indexOf(day.format(System.currentTimeMillis())) < shown.indexOf("金刚经"));
        assertTrue(shown.indexOf("金刚经") < shown.indexOf(day.format(twoDaysAgo * 1000)));
        assertTrue(shown.indexOf(day.format(twoDaysAgo * 1000)) < shown.indexOf("华严经"));
    }
}
