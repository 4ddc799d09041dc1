/*
 * Checks that the home tab renders the server's menu, news and notices, asks the server for them,
 * and writes them to the cache. It then inserts a news item on the server and triggers a
 * pull-to-refresh. It checks that the new item appears and that the cache grew by one.
 */
package com.lorrefen.home;

import android.app.Activity;

import com.lorrefen.common.cache.DLCacheUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab shows the stored menu, news and notices, caches them, and a pull reloads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFeedTest {

    @Test
    public void homeShowsMenuNewsAndNoticesAndRefreshReloads() throws Exception {
        StandInServer server = AppDriver.server();
        Activity main = Home.feed();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("浴佛节法会通知"), 10000));
        AppDriver.screenshot(main, "home-feed");
        assertTrue(AppDriver.texts(main).containsAll(java.util.List.of("法宝流通", "佛历", "更多", "本周六上午举行共修")));
        assertTrue(server.received.contains("GET api.php/?op=app_product&a=lists"));
        assertTrue(server.received.contains("GET api.php/?op=news&a=notice"));
        // Nine menu entries and four news items are what the server's stored home data yields, so
        // these counts show that the cache took the full response.
        assertEquals(9, DLCacheUtil.INSTANCE.getHomeMenu().getList().size());
        assertEquals(4, DLCacheUtil.INSTANCE.getHomeNews().size());

        // Copying the first news entry gives the added item every field the list reads, and only
        // its id and title are changed; inserting at index 0 puts it first.
        Map<String, Object> added = new java.util.LinkedHashMap<>(server.home.news.get(0));
        added.put("id", "9");
        added.put("title", "新春祈福法会");
        server.home.news.add(0, added);
        ((SmartRefreshLayout) main.findViewById(R.id.home_refresh)).autoRefresh();
        assertTrue(AppDriver.waitUntil(() -> {
            // Each poll moves the looper clock 200 ms, so the refresh animation and its delayed
            // callbacks run while the test waits.
            AppDriver.advance(200);
            return AppDriver.texts(main).contains("新春祈福法会");
        }, 10000));
        // Five is the four cached before plus the one added, so the refresh replaced the cached
        // list rather than keeping the old one.
        assertEquals(5, DLCacheUtil.INSTANCE.getHomeNews().size());
        // Removing the item puts the server's news list back as it was before the test.
        server.home.news.remove(added);
    }
}
