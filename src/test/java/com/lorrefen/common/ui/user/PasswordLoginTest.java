/*
 * Adds a user whose login name, phone and email all differ, then tries the password screen with
 * the email and a wrong password. That must show the refusal and cache no user. With the right
 * password the app must reach MainActivity and cache this user's nickname and id, showing that the
 * email is accepted in the account field.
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

/** Password login (RSA-encrypted): a wrong password is refused, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void passwordLoginRefusesAWrongPasswordThenLogsIn() throws Exception {
        StandInServer server = AppDriver.server();
        StandInServer.User user = server.addUser("laoli", "13900000002", "li@example.org", "secret2", "老李");
        AppDriver.launch();
        AppDriver.click(AppDriver.openLogin(AppDriver.next(20000)), "密码登录");
        Activity pas = AppDriver.next(5000);
        ((TextView) pas.findViewById(R.id.pas_phone_edt)).setText("li@example.org");
        ((TextView) pas.findViewById(R.id.pas_password_edt)).setText("secret1");
        AppDriver.agree(pas);
        AppDriver.click(pas, "登录");
        assertTrue(AppDriver.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        ((TextView) pas.findViewById(R.id.pas_password_edt)).setText("secret2");
        // Pauses past the screen's 350 ms tap guard so the retry is not swallowed.
        Thread.sleep(400);
        AppDriver.click(pas, "登录");
        assertTrue(AppDriver.next(15000) instanceof MainActivity);
        assertEquals("老李", DLCacheUtil.INSTANCE.getCacheBaseUser().getUserNickName());
        assertEquals(user.id, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
    }
}
