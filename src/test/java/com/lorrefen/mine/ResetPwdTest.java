/*
 * Changes the password from the Mine tab, then forces a fresh login to prove the new password
 * works. The phone number is read from the cache before anything changes, because the final login
 * needs it. The type helper fills all three password fields and submits, so each call is one
 * complete attempt.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.widget.TextView;

import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.quavirix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;

import static org.junit.Assert.assertTrue;

/** Change password from 密码修改: a wrong old password is refused; afterwards the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        AppDriver.click(main, "密码修改");
        Activity reset = AppDriver.next(5000);
        // Read now because the final login uses it as the account name.
        String tel = DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel();
        type(reset, "wrong1", "secret9");
        assertTrue(AppDriver.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Thread.sleep(400);
        // secret1 is accepted as the current password, and the screen finishes on success.
        type(reset, "secret1", "secret9");
        assertTrue(AppDriver.waitUntil(reset::isFinishing, 10000));

        // Dropping all server tokens ends the session, so returning to the Mine tab has to ask for
        // a login.
        AppDriver.server().tokens.clear();
        Thread.sleep(400);
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_home);
        Thread.sleep(400);
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        // Only the new password secret9 is used here, so reaching MainActivity shows that it
        // replaced the old one.
        assertTrue(AppDriver.passwordLogin(AppDriver.next(10000), tel, "secret9") instanceof MainActivity);
    }

    /**
     * Puts the same new password in both the new and confirm fields, so only the old password can
     * cause a refusal.
     */
    private static void type(Activity reset, String old, String fresh) {
        ((TextView) reset.findViewById(R.id.et_old_password)).setText(old);
        ((TextView) reset.findViewById(R.id.et_new_password)).setText(fresh);
        ((TextView) reset.findViewById(R.id.et_confirm_new)).setText(fresh);
        AppDriver.click(reset, "确认修改");
    }
}
