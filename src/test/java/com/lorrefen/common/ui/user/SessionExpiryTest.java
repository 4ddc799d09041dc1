/*
 * Starts logged in and waits until the IM relay shows the user online. It then clears every token
 * the server issued, so the request made when the Mine tab opens is refused. The app must open
 * LoginActivity with loginExpired set and clear the cached user. Logging in again must return to
 * MainActivity with the same phone cached.
 */
package com.lorrefen.common.ui.user;

import android.app.Activity;

import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.quavirix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A 526/527 answer clears the user and opens LoginActivity with 605; logging in again returns to MainActivity, IM still online. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void expiredSessionClearsTheUserAndOpensLoginThatLeadsBackToMain() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        String tel = DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel();
        stubs.ImRelay relay = AppDriver.server().im.relay;
        // The IM user id comes from the server's link for this account's id.
        String uid = AppDriver.server().im.links.get(AppDriver.server().findUser(tel).id);
        assertTrue(AppDriver.waitUntil(() -> relay.isOnline(uid), 8000));
        AppDriver.server().tokens.clear();
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        Activity login = AppDriver.next(10000);
        assertTrue(login instanceof LoginActivity);
        assertEquals(605, ((LoginActivity) login).loginExpired);
        assertNull(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        Activity back = AppDriver.passwordLogin(login, tel, "secret1");
        assertTrue(back instanceof MainActivity);
        assertEquals(tel, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel());
        // the new login signs in to IM again on the connection it holds: no kick-out, IM stays online
        assertTrue(AppDriver.waitUntil(() -> relay.received.stream().filter((uid + " login ok")::equals).count() >= 2, 8000));
        // This condition never holds, so the call is a fixed 1.5 s wait that gives any late
        // kick-out notice time to appear before its absence is checked.
        AppDriver.waitUntil(() -> false, 1500);
        assertFalse(AppDriver.texts(back).contains("你的账号已在别处登录，本机已下线。"));
        assertTrue(relay.isOnline(uid));
    }
}
