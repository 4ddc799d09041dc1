package com.lorrefen.home;

import android.app.Activity;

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

/** With no cache and no server the launcher offers a retry, which repeats only the failed step. */
@RunWith(RobolectricTestRunner.class)
public class StartRetryTest {

    @Test
    public void failingAuthCodeShowsRetryThatRepeatsOnlyTheFailedStep() throws Exception {
        // With the server stopped, the first launch request, the auth code, fails.
        AppDriver.stopServer();
        Activity splash = AppDriver.launch();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(splash).contains("授权码获取失败."), 10000));
        // Waiting 100 ms with no new screen shows the launcher stayed put after the failure.
        assertNull(AppDriver.next(100));

        StandInServer server = AppDriver.server();
        assertTrue(AppDriver.click(splash, "确定"));
        Activity main = AppDriver.next(20000);
        assertTrue(main instanceof MainActivity);
        // The first logged request is the retried auth code, and the next line shows it is not
        // asked for again.
        assertEquals("GET auth/site/code", server.received.get(0));
        assertFalse(server.received.subList(1, server.received.size()).contains("GET auth/site/code"));
    }
}
