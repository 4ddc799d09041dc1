package com.lorrefen.home;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** With no feed from the server and none cached, the home tab shows the retry view; a tap on it reloads. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HomeEmptyFeedTest {

    @Test
    public void failedFeedWithNothingCachedShowsRetryThatReloads() throws Exception {
        StandInServer server = AppDriver.server();
        List<String> feed = List.of("api.php/?op=app_product&a=lists", "api.php/?op=news&a=lists", "api.php/?op=news&a=notice");
        // Every path added to down makes the server fail that request, so the menu, news and
        // notice loads all fail together.
        server.down.addAll(feed);
        Activity main = Home.open();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("没有网络了，点击重试~"), 10000));
        assertFalse(AppDriver.texts(main).contains("法宝流通"));
        AppDriver.screenshot(main, "home-empty");
        // A null cache proves the failed load stored nothing, so the retry view is not covering
        // older content.
        assertNull(com.lorrefen.common.cache.DLCacheUtil.INSTANCE.getHomeNews());

        // The failures must be lifted before the tap, or the reload would fail again and the retry
        // text would stay.
        server.down.removeAll(feed);
        // The click goes to the content layout that holds the retry view.
        main.findViewById(com.base.R.id.mul_content_lay).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("浴佛节法会通知"), 10000));
        assertFalse(AppDriver.texts(main).contains("没有网络了，点击重试~"));
    }
}
