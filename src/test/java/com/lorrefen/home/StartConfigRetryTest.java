/*
 * Fails the temple info request during launch and checks the error text, and that the config and
 * identify lists stay uncached. It then clears the failure and confirms the dialog. The main
 * screen must open without a new auth-code request, and the quilt levels must be cached after the
 * retry.
 */
package com.lorrefen.home;

import android.app.Activity;

import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.quavirix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A failing system config caches nothing and offers a retry that asks for the config alone. */
@RunWith(RobolectricTestRunner.class)
public class StartConfigRetryTest {

    @Test
    public void failingConfigCachesNothingAndRetriesOnlyTheConfig() throws Exception {
        StandInServer server = AppDriver.server();
        // Only the temple info path fails, so the auth-code step before it still succeeds.
        server.down.add("app/pub/product/temple/info");
        Activity splash = AppDriver.launch();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(splash).contains("拉取服务器配置信息失败."), 10000));
        assertNull(DLCacheUtil.INSTANCE.getCacheConfig());
        // The identify list is empty rather than missing, so the test checks isEmpty and not null.
        assertTrue(DLCacheUtil.INSTANCE.getCacheIdentify().isEmpty());

        server.down.clear();
        // Recording the log size marks where the retry's requests begin in server.received.
        int before = server.received.size();
        assertTrue(AppDriver.click(splash, "确定"));
        Activity main = AppDriver.next(20000);
        assertTrue(main instanceof MainActivity);
        // Only requests after the mark are searched, so the auth-code call made before the failure
        // is not counted.
        assertFalse(server.received.subList(before, server.received.size()).contains("GET auth/site/code"));
        assertEquals(3, DLCacheUtil.INSTANCE.getCacheQuiltLevel().size());
    }
}
