/*
 * Taps the mall entry, first while logged out, then after a password login. The logged-out tap
 * must lead to the login screen. Logged in, each tap sets the server's mallDisplayMode dictionary
 * value to 0 and then to 1, and reads the intent the tap starts. Value 0 must open MaMainActivity
 * and value 1 must open MaMainSimpleActivity.
 */
package com.lorrefen.home;

import android.app.Activity;
import android.content.Intent;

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
        // Registers the account that the login below uses, with account fabao and password
        // secret5.
        server.addUser("fabao", "13900000055", null, "secret5", "法宝");
        assertTrue(Home.tap(main, "法宝流通"));
        Activity login = AppDriver.next(5000);
        assertTrue(login instanceof LoginActivity);
        Activity loggedIn = AppDriver.passwordLogin(login, "fabao", "secret5");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(loggedIn).contains("法宝流通"), 10000));
        // The first entry of the mallDisplayMode dictionary is changed in place, so every later
        // dictionary request returns the new dictValue.
        Map<String, Object> mode = server.dictionaries.get("mallDisplayMode").get(0);
        for (int value = 0; value <= 1; value++) {
            mode.put("dictValue", value);
            // Keeps the taps apart in wall time, so the second tap on the same entry is not
            // dropped as a repeat.
            Thread.sleep(600);
            assertTrue(Home.tap(loggedIn, "法宝流通"));
            Intent mall = next();
            // replaceAll removes everything up to the last dot, so a short name such as
            // ".ui.MaMainSimpleActivity" becomes "MaMainSimpleActivity".
            assertEquals(value == 0 ? "MaMainActivity" : "MaMainSimpleActivity", mall.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // Only mode 1 is checked for the extra; the -1 default makes the check fail when the
            // extra is missing.
            assertTrue(value == 0 || mall.getIntExtra("key goods list type", -1) == 1);
        }
        assertTrue(server.received.contains("GET app/goods/dict/detail"));
        // Sets the shared dictionary back to mode 0 for later tests.
        mode.put("dictValue", 0);
    }

    /**
     * Polls for the next started intent; the one-element array lets the lambda hand back the
     * intent it read, because getNextStartedActivity removes it from the queue and a second call
     * would not return it.
     */
    private static Intent next() {
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.waitUntil(() -> (started[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 10000));
        return started[0];
    }
}
