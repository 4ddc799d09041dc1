/*
 * Drives the More tab after a login with roster. It flips the tone switch, runs an update check
 * that reports the latest version, opens About and Help, and logs out. Logout must leave 400001
 * offline on the relay and in the server's logouts. The second test logs the same account in from
 * a peer while the portal is in front. The app must then disconnect, show the notice and return to
 * login, while the peer's session stays online until the peer is closed.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.CheckBox;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;
import com.renvovan.rainbowchat.logic.more.AboutActivity;
import com.renvovan.rainbowchat.logic.more.HelpActivity;
import com.renvovan.rainbowchat.logic.more.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.NotifySettings;
import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 9: More (tone switch, about, help, update check, logout) and job 10: kick-out by a second login. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void moreSwitchesToneChecksUpdateOpensPagesAndLogsOut() throws Exception {
        Im.loginWithRoster("400001", "alice123");
        Activity more = Im.portalTab(R.string.portal_activity_more);
        assertTrue(more instanceof MoreActivity);
        // The tone setting is read first so the test holds for either starting value; one click
        // must flip both the stored setting and the checkbox.
        boolean tone = NotifySettings.isToneOpen(more);
        more.findViewById(R.id.main_more_settings_recordLoginNameBtn).performClick();
        assertTrue(tone != NotifySettings.isToneOpen(more));
        assertTrue(((CheckBox) more.findViewById(R.id.sms_block_info_switch)).isChecked() != tone);

        more.findViewById(R.id.main_more_settings_currentVersionBtn).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(more).contains("已是最新版本"), 3000));
        // Dismisses the version dialog so that the About and Help buttons receive the following
        // clicks.
        Im.ok(more, "确定");
        more.findViewById(R.id.main_more_settings_aboutBtn).performClick();
        assertTrue(AppDriver.next(3000) instanceof AboutActivity);
        more.findViewById(R.id.main_more_settings_helpBtn).performClick();
        assertTrue(AppDriver.next(3000) instanceof HelpActivity);

        more.findViewById(R.id.main_more_settings_exitSystemBtn).performClick();
        Im.ok(more, "确定");
        assertTrue(AppDriver.next(3000) instanceof LoginActivity);
        assertTrue(AppDriver.waitUntil(() -> !Im.server.im.relay.isOnline("400001"), 3000));
        assertTrue(Im.server.im.logouts.contains("400001"));
    }

    @Test
    public void secondLoginElsewhereKicksTheAppOut() throws Exception {
        Activity home = Im.loginWithRoster("400001", "alice123");
        try (ImPeer elsewhere = ImPeer.login(Im.server, "400001", "alice123")) {
            // the IM portal in front: the notice is a dialog on it, and its button logs out
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(home).contains("你的账号已在别处登录，本机已下线。"), 5000));
            assertFalse(net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().isConnected());
            Im.ok(home, "知道了");
            assertTrue(AppDriver.next(3000) instanceof LoginActivity);
            // 400001 is still online here because the peer holds that session, not the app.
            assertTrue(Im.server.im.relay.isOnline("400001"));
            assertNotNull(elsewhere);
        }
        // Closing the peer in the try block ends its session, so only then does the account go
        // offline.
        assertTrue(AppDriver.waitUntil(() -> !Im.server.im.relay.isOnline("400001"), 3000));
    }
}
