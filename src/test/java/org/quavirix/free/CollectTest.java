package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the collected goods, last collected first; uncollecting one from the list. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void listsAndUncollects() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        MallRoutes store = AppDriver.server().mall;
        // Each goods id maps to a rank: 法华经 1 and 楞严经 2. The screen is expected to list 楞严经, the
        // later one, first.
        Map<Integer, Long> mine = new java.util.LinkedHashMap<>();
        for (MallRoutes.Goods g : store.goods.values()) {
            if (g.goodsName.equals("法华经")) mine.put(g.id, 1L);
        }
        for (MallRoutes.Goods g : store.goods.values()) {
            if (g.goodsName.equals("楞严经")) mine.put(g.id, 2L);
        }
        // A synchronized view over mine, so server-side removals and the test's size check act on
        // one map.
        store.collections.put(Mall.user().id, java.util.Collections.synchronizedMap(mine));
        AppDriver.click(mall, "我的恭请");
        assertTrue(Mall.shows(mall, "法宝收藏"));
        AppDriver.click(mall, "法宝收藏");
        Activity collect = AppDriver.next(5000);
        assertTrue(Mall.shows(collect, "楞严经"));
        java.util.List<String> shown = AppDriver.texts(collect);
        assertTrue(shown.indexOf("楞严经") < shown.indexOf("法华经")); // last collected first

        AppDriver.click(collect, "取消收藏");
        assertTrue(Mall.shows(collect, "添加收藏"));
        // Two were seeded and one was uncollected, which leaves one.
        assertEquals(1, mine.size());
    }
}
