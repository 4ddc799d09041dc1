/*
 * Drives the app's screens through AppDriver against StandInServer. It adds a user, opens login
 * from the screen after launch, types the phone number and requests a code, which must reach
 * CodeActivity and post an SMS send. A wrong code must show the server's refusal and leave no
 * cached user id. The code held in the server outbox then logs in and lands on MainActivity. The
 * test checks that the user's id is cached, that the last request carries a token the server
 * issued, and that the Mine tab shows the nickname.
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

/** Code login from the Mine tab: a wrong code is refused with the server's message, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    @Test
    public void codeLoginRefusesAWrongCodeThenLogsInAndMineShowsTheUser() throws Exception {
        StandInServer server = AppDriver.server();
        StandInServer.User user = server.addUser("13900000001", "13900000001", null, "secret1", "小明");
        AppDriver.launch();
        Activity login = AppDriver.openLogin(AppDriver.next(20000));
        ((TextView) login.findViewById(R.id.login_edt)).setText("13900000001");
        assertTrue(AppDriver.click(login, "获取验证码"));
        Activity code = AppDriver.next(10000);
        assertTrue(code instanceof CodeActivity);
        assertTrue(server.received.contains("POST app/pub/sms/send"));
        AppDriver.agree(code);

        ((TextView) code.findViewById(R.id.code_edt)).setText("wrong");
        AppDriver.click(code, "登录");
        assertTrue(AppDriver.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        ((TextView) code.findViewById(R.id.code_edt)).setText(server.outbox.get("13900000001"));
        // Waits past the 350 ms in which the screen drops repeated taps, so this second login tap
        // counts.
        Thread.sleep(400);
        AppDriver.click(code, "登录");
        Activity main = AppDriver.next(15000);
        assertTrue(main instanceof MainActivity);
        assertEquals(user.id, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        assertTrue(server.tokens.containsKey(server.lastHeaders.get("access-token")));
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        assertTrue(AppDriver.texts(main).contains("小明"));
    }
}
