package com.lorrefen.common.ui.user;

import android.app.Activity;

import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.quavirix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A 526/527 answer clears the user and opens LoginActivity with 605; logging in again returns to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void expiredSessionClearsTheUserAndOpensLoginThatLeadsBackToMain() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        String tel = DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel();
        AppDriver.server().tokens.clear();
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        Activity login = AppDriver.next(10000);
        assertTrue(login instanceof LoginActivity);
        assertEquals(605, ((LoginActivity) login).loginExpired);
        assertNull(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        assertTrue(AppDriver.passwordLogin(login, tel, "secret1") instanceof MainActivity);
        assertEquals(tel, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel());
    }
}
