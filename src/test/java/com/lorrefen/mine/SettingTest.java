/*
 * Drives the settings screen through its version label, two update checks and logout. The first
 * check finds nothing newer. StandInServer then publishes version 2 with bytes that are not a
 * signed package, so the download must be fetched, rejected and not left in the cache. Logout
 * comes last because it finishes the settings screen and clears the cached user that the earlier
 * steps rely on.
 */
package com.lorrefen.mine;

import android.app.Activity;

import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.common.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the version; the update check (latest, then a newer release downloaded and checked
 * before it goes to the installer); logout clears the user and the Mine tab offers 点击登录 again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void checksForUpdatesAndLogsOut() throws Exception {
        StandInServer server = AppDriver.server();
        Activity main = AppDriver.startLoggedIn();
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        AppDriver.click(main, "设置");
        Activity setting = AppDriver.next(5000);
        assertTrue(AppDriver.texts(setting).contains("v 1.0"));

        AppDriver.click(setting, "检查更新");
        assertTrue(AppDriver.waitUntil(() -> "已是最新版本。".equals(Mine.toast()), 10000));

        // Publishes version 2 with release notes; its bytes are plain text, so the package check
        // has to fail.
        server.mine.publish(2, "修复了一些问题", false, "not signed like the app".getBytes());
        Thread.sleep(400);
        AppDriver.click(setting, "检查更新");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(setting).contains("修复了一些问题"), 10000));
        // Granted before 确定 so that the download is not held up by a permission request.
        shadowOf(AppDriver.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppDriver.click(setting, "确定");
        // The request log proves that the version 2 package was actually downloaded.
        assertTrue(AppDriver.waitUntil(() -> server.received.contains("GET quavirix-oss/apk/quavirix-2.apk"), 10000));
        assertTrue(AppDriver.waitUntil(() -> "安装包校验失败请重试".equals(Mine.toast()), 10000));
        // A rejected package is not kept in the external cache.
        assertFalse(new File(setting.getExternalCacheDir(), "2.apk").exists());

        Thread.sleep(400);
        AppDriver.click(setting, "退出登录");
        assertTrue(AppDriver.next(5000) instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        // Logout leaves the cached user with no id.
        assertNull(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        Thread.sleep(400);
        // Switching away and back redraws the Mine tab, which then shows the login prompt.
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_home);
        Thread.sleep(400);
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        assertTrue(AppDriver.texts(main).contains("点击登录"));
    }
}
