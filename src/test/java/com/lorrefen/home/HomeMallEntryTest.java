package com.lorrefen.home;

import android.app.Activity;
import android.content.Intent;

import com.base.network.basegson.BaseUserBean;
import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.common.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 法宝流通 asks a logged-out user to log in; logged in, the mall's display mode picks the mall screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMallEntryTest {

    @Test
    public void mallEntryAsksForLoginThenOpensTheModesMall() throws Exception {
        StandInServer server = AppDriver.server();
        Activity main = Home.feed();
        assertTrue(Home.tap(main, "法宝流通"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        BaseUserBean user = new BaseUserBean();
        user.setUserId(5);
        DLCacheUtil.INSTANCE.cacheBaseUser(user);
        Map<String, Object> mode = server.dictionaries.get("mallDisplayMode").get(0);
        for (int value = 0; value <= 1; value++) {
            mode.put("dictValue", value);
            Thread.sleep(600);
            assertTrue(Home.tap(main, "法宝流通"));
            Intent mall = next();
            assertEquals(value == 0 ? "MaMainActivity" : "MaMainSimpleActivity", mall.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertTrue(value == 0 || mall.getIntExtra("key goods list type", -1) == 1);
        }
        assertTrue(server.received.contains("GET app/goods/dict/detail"));
        mode.put("dictValue", 0);
    }

    private static Intent next() {
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.waitUntil(() -> (started[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 10000));
        return started[0];
    }
}
