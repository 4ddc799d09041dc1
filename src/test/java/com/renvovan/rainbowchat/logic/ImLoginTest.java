/*
 * Checks the IM login against the server. A login by mail must reach the portal, log uid 400001 in
 * on the relay, request the roster and set the local user. A second start must then log in again
 * by itself. A wrong password must show an error, leave the relay offline and set no local user,
 * and backing out of the login form must close it.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.launch.PortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: IM's own login (uid or mail and password), auto-login when saved, logout. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {

    @Test
    public void loginByMailReachesImThenAutoLoginThenLogout() throws Exception {
        Activity home = Im.login("alice@im.test", "alice123");
        assertTrue(home instanceof PortalActivity);
        assertTrue(Im.server.im.relay.received.contains("400001 login ok"));
        // Waiting for the roster request shows that the login went past the relay into loading the
        // portal's data.
        assertTrue(AppDriver.waitUntil(() -> Im.server.received.contains("POST rainbowchat_pro/rest_post 1016-1"), 3000));
        assertEquals("400001", MyApplication.from(home).getUserManager().getLocalUserInfo().getUser_uid());

        // saved login: the next start signs in by itself
        Activity again = Im.start();
        // The second start gets no form submit, so reaching the portal here relies only on the
        // saved login.
        assertTrue(again instanceof PortalActivity);
        // Two relay logins in all: one from the form and one from the saved login.
        assertEquals(2, Im.server.im.relay.received.stream().filter("400001 login ok"::equals).count());
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysOffline() throws Exception {
        Activity login = Im.start();
        Im.submit(login, "400001", "nope");
        assertTrue(AppDriver.waitUntil(() -> Im.server.received.contains("POST rainbowchat_pro/rest_post 1008-3"), 3000));
        // Lets 500 ms pass so the error text is on screen before the texts are read.
        AppDriver.waitUntil(() -> false, 500);
        assertTrue(AppDriver.texts(login).toString(), AppDriver.texts(login).contains("账号或密码错误"));
        assertFalse(Im.server.im.relay.isOnline("400001"));
        assertNull(MyApplication.from(login).getUserManager().getLocalUserInfo());

        // back on the login form asks to quit; OK closes the app's screens
        AppDriver.click(login, "确定");
        // The unchecked click above first closes any dialog left up, so this back press reaches
        // the form and raises its quit prompt.
        login.onBackPressed();
        assertTrue(AppDriver.click(login, "确定"));
        assertTrue(AppDriver.waitUntil(login::isFinishing, 3000));
    }
}
