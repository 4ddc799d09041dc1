/*
 * Registers a new phone number from LoginActivity. It requests a code, copies it from the server
 * outbox, and first enters mismatched passwords, which must be refused with a toast right after
 * the tap. After the confirmation is fixed and the agreement accepted, registration must finish
 * the screen, store the password on the server and leave no user cached. A password login with the
 * new account must then reach MainActivity with that phone cached.
 */
package com.lorrefen.common.ui.user;

import android.app.Activity;
import android.widget.TextView;

import com.lorrefen.common.R;
import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.quavirix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register from LoginActivity with phone, code and password; the new account then logs in with its password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerThenLogInWithTheNewPassword() throws Exception {
        StandInServer server = AppDriver.server();
        AppDriver.launch();
        Activity login = AppDriver.openLogin(AppDriver.next(20000));
        AppDriver.click(login, "注册账号");
        Activity reg = AppDriver.next(5000);
        assertTrue(reg instanceof RegisterActivity);
        set(reg, R.id.register_phone_edit, "13900000005");
        AppDriver.click(reg, "获取验证码");
        assertTrue(AppDriver.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        set(reg, R.id.register_code_edit, server.outbox.get("13900000005"));
        set(reg, R.id.register_pas_edit, "newpass1");
        set(reg, R.id.register_pass_edit, "newpass2");
        Thread.sleep(400); // the screen drops taps within 350 ms of the last one
        AppDriver.click(reg, "注册");
        // Checked at once, with no wait, because the mismatch toast follows the tap directly.
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.register_pass_edit, "newpass1");
        AppDriver.agree(reg);
        Thread.sleep(400);
        AppDriver.click(reg, "注册");
        // Registration leaves the user logged out; the screen just finishes back to login.
        assertTrue(AppDriver.waitUntil(reg::isFinishing, 10000));
        assertEquals("newpass1", server.findUser("13900000005").password);
        assertNull(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        // Reuses the login screen opened before registering.
        assertTrue(AppDriver.passwordLogin(login, "13900000005", "newpass1") instanceof MainActivity);
        assertEquals("13900000005", DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel());
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
