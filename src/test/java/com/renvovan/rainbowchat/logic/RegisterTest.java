/*
 * Covers creating an account and recovering a password from the login form. fill() enters a fixed
 * nickname and password, the given mail and the licence tick, then submits. The first fill must
 * create a user whose uid, shown on the success screen, maps on the server to that mail and
 * password. A second fill with the same mail must show the taken-mail error and add no user. The
 * second test asks for a password mail and checks the server's outbox.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.register.ForgetPassWordActivity;
import com.renvovan.rainbowchat.logic.register.RegisterActivity;
import com.renvovan.rainbowchat.logic.register.RegisterSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: register from the login form (and a taken mail), and the forgotten-password mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static void fill(Activity r, String mail) {
        ((TextView) r.findViewById(R.id.resigter_form_nicknameEdit)).setText("Carol");
        ((TextView) r.findViewById(R.id.register_form_emailEdit)).setText(mail);
        ((TextView) r.findViewById(R.id.register_form_passwordEdit)).setText("carol1");
        ((TextView) r.findViewById(R.id.register_form_conformPswEdit)).setText("carol1");
        ((android.widget.CheckBox) r.findViewById(R.id.register_form_agreeLisenseCb)).setChecked(true);
        // fill always ticks the licence box, so a refusal seen after it comes from the mail or
        // other fields, not the licence.
        r.findViewById(R.id.register_form_submitBtn).performClick();
    }

    @Test
    public void registerShowsNewUidAndTakenMailIsRefused() throws Exception {
        Activity login = Im.start();
        login.findViewById(R.id.login_form_registerBtn).performClick();
        Activity register = AppDriver.next(3000);
        assertTrue(register instanceof RegisterActivity);
        fill(register, "carol@im.test");
        Activity success = AppDriver.next(5000);
        assertTrue(success instanceof RegisterSuccessActivity);
        // The uid is not known in advance; it is read from the success screen and then looked up
        // on the server.
        String uid = ((TextView) success.findViewById(R.id.register_sucess_uid_text)).getText().toString();
        assertEquals("carol@im.test", Im.server.im.users.get(uid).user_mail);
        assertEquals("carol1", Im.server.im.password(uid));

        // Reuses the first register activity object for the second attempt with the same mail.
        fill(register, "carol@im.test");
        // Lets 1500 ms pass for the server's refusal before the screen's texts are read.
        AppDriver.waitUntil(() -> false, 1500);
        assertTrue(AppDriver.texts(register).toString(), AppDriver.texts(register).contains("该邮箱已被注册"));
        // Exactly one user with that mail shows the refused attempt stored nothing.
        assertEquals(1, Im.server.im.users.values().stream().filter(u -> "carol@im.test".equals(u.user_mail)).count());
    }

    @Test
    public void forgottenPasswordMailsTheUser() throws Exception {
        Activity login = Im.start();
        login.findViewById(R.id.login_form_forgotPswBtn).performClick();
        Activity forget = AppDriver.next(3000);
        assertTrue(forget instanceof ForgetPassWordActivity);
        ((EditText) forget.findViewById(R.id.forget_password_edit_text)).setText("bob@im.test");
        forget.findViewById(R.id.forget_password_next_btn).performClick();
        assertTrue(AppDriver.waitUntil(() -> !Im.server.im.outbox.isEmpty(), 3000));
        // Only the first outbox entry is checked, and it must start with the mail followed by
        // |password.
        assertTrue(Im.server.im.outbox.get(0).startsWith("bob@im.test|password"));
    }
}
