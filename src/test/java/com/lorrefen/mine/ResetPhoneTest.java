/*
 * Changes the phone number through the UI and checks both the server's user record and the locally
 * cached user. A code must be sent first, because the StandInServer outbox, keyed by the new
 * number, is the only source of the right code.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.widget.TextView;

import com.lorrefen.common.cache.DLCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change phone: a code goes to the new number; a wrong code is refused, the right one saves it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPhoneTest {

    @Test
    public void wrongCodeIsRefusedAndTheSentCodeSavesTheNewNumber() throws Exception {
        Activity reset = Mine.open("更换手机号码");
        StandInServer server = AppDriver.server();
        StandInServer.User user = Mine.user();
        ((TextView) reset.findViewById(R.id.et_phone)).setText("13711112222");
        AppDriver.click(reset, "发送验证码");
        // The outbox fills only once the send request has reached the server.
        assertTrue(AppDriver.waitUntil(() -> server.outbox.containsKey("13711112222"), 10000));

        ((TextView) reset.findViewById(R.id.et_code)).setText("000000".equals(server.outbox.get("13711112222")) ? "111111" : "000000");
        Thread.sleep(400);
        AppDriver.click(reset, "确认修改");
        assertTrue(AppDriver.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused code leaves the screen open for another try.
        assertFalse(reset.isFinishing());

        ((TextView) reset.findViewById(R.id.et_code)).setText(server.outbox.get("13711112222"));
        Thread.sleep(400);
        AppDriver.click(reset, "确认修改");
        assertTrue(AppDriver.waitUntil(reset::isFinishing, 10000));
        // Both the server's user and the cached user must now carry the new number.
        assertEquals("13711112222", user.userTel);
        assertEquals("13711112222", DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel());
    }
}
