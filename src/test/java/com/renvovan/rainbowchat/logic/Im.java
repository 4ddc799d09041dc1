package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.launch.AppStart;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the IM jobs: the IM start screen, its login form, opening a screen. */
final class Im {
    static StandInServer server;

    private Im() {
    }

    /** AppStart (storage granted, as a user does at the prompt) to the screen it opens next. */
    static Activity start() throws Exception {
        server = AppDriver.server();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.MANAGE_EXTERNAL_STORAGE");
        AppDriver.start(new Intent(AppDriver.app(), AppStart.class));
        AppDriver.advance(2500);
        return AppDriver.next(5000);
    }

    /** Types the uid or mail and password into the login form and submits it. */
    static void submit(Activity login, String name, String psw) {
        ((TextView) login.findViewById(R.id.login_form_uidEdit)).setText(name);
        ((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText(psw);
        login.findViewById(R.id.login_form_submigBtn).performClick();
    }

    /** Logs in from AppStart's login screen; returns the screen the app opens after IM login. */
    static Activity login(String name, String psw) throws Exception {
        submit(start(), name, psw);
        Activity next = AppDriver.next(8000);
        AppDriver.waitUntil(() -> MyApplication.from(AppDriver.app()).getUserManager().getRosterCache() != null, 500);
        return next;
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), screen));
        AppDriver.waitUntil(() -> false, 500);
        return a;
    }
}
