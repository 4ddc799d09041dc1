/*
 * Walks the reset flow for a user with an old password. The user asks for a phone code, first
 * submits a code that is sure to be wrong and must see the refusal, then submits the outbox code.
 * That must return to LoginActivity after the forget request reaches the server. Password login
 * must then refuse the old password and accept the new one, ending on MainActivity with that
 * user's id cached.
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
import static org.junit.Assert.assertTrue;

/** Forgotten password: PasswordLogin -> FindPas -> PhoneEmailFindPas -> LoginActivity; the new password works, the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void resetByPhoneCodeReplacesThePassword() throws Exception {
        StandInServer server = AppDriver.server();
        StandInServer.User user = server.addUser("13900000006", "13900000006", null, "oldpass1", "老王");
        AppDriver.launch();
        AppDriver.click(AppDriver.openLogin(AppDriver.next(20000)), "密码登录");
        AppDriver.click(AppDriver.next(5000), "忘记密码？");
        Activity find = AppDriver.next(5000);
        assertTrue(find instanceof FindPasActivity);
        AppDriver.click(find, "下一步");
        Activity reset = AppDriver.next(5000);
        set(reset, R.id.phonefind_phone_edit, "13900000006");
        AppDriver.click(reset, "获取验证码");
        // After the code is sent, the code field gets whichever of two fixed values differs from
        // it: if the outbox holds 000000 it gets 111111, otherwise 000000.
        assertTrue(AppDriver.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        set(reset, R.id.phonefind_code_edit, "000000".equals(server.outbox.get("13900000006")) ? "111111" : "000000");
        set(reset, R.id.phonefind_pas_edit, "newpass1");
        AppDriver.agree(reset);
        Thread.sleep(400); // the screen drops taps within 350 ms of the last one
        AppDriver.click(reset, "确定");
        assertTrue(AppDriver.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        set(reset, R.id.phonefind_code_edit, server.outbox.get("13900000006"));
        // The outbox code, typed just before, must now succeed, and the pause clears the tap guard
        // again.
        Thread.sleep(400);
        AppDriver.click(reset, "确定");
        Activity login = AppDriver.next(10000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(server.received.contains("PUT app/pub/user/forget"));

        // Back on LoginActivity, the old password must now be refused and the new one accepted.
        AppDriver.click(login, "密码登录");
        Activity pas = AppDriver.next(5000);
        set(pas, R.id.pas_phone_edt, "13900000006");
        set(pas, R.id.pas_password_edt, "oldpass1");
        AppDriver.agree(pas);
        AppDriver.click(pas, "登录");
        assertTrue(AppDriver.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        set(pas, R.id.pas_password_edt, "newpass1");
        Thread.sleep(400);
        AppDriver.click(pas, "登录");
        assertTrue(AppDriver.next(15000) instanceof MainActivity);
        assertEquals(user.id, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
    }

    /**
     * Types text into the TextView with that id on the given screen.
     */
    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
