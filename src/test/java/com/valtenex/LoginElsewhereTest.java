/*
 * Opens and closes a room so that its broker connection exists, then publishes a user-state
 * message with a very early login time; the cached user must stay. A login for the same account
 * then goes straight to the server over HTTP, after which the cached user id must clear and the
 * login screen must start. The early-time check has to come first, since after the second login
 * the user is gone.
 */
package com.valtenex;

import android.app.Activity;

import com.base.util.encryption.RsaUtilHelper;
import com.lorrefen.common.cache.DLCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.AppDriver;
import stubs.RoomsRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: with the broker connection that a room opened, a CheckUserState for the current user
 * logs the user out when its login time is later than the user's own, and not when it is earlier.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginElsewhereTest {

    @Test
    public void laterLoginElsewhereLogsOut() throws Exception {
        Activity room = Rooms.enter(AppDriver.startLoggedIn(), "晨课直播");
        // The room is finished and torn down; the broker connection it opened is what carries the
        // messages that follow.
        room.finish();
        Rooms.close(room);
        StandInServer.User me = AppDriver.server().users.get(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        // loginTime 1 is earlier than the user's own login, so this message must leave the user
        // logged in.
        RoomsRoutes.get().publish("CheckUserState", "{\"appname\":\"com.lorrefen.quavirix\",\"userid\":" + me.userId + ",\"loginTime\":1}");
        // Gives the message time to arrive and be handled before the user is checked.
        Rooms.idle(1000);
        assertEquals(me.userId, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());

        // The login goes to the server outside the app, at the origin read from the server.origin
        // system property.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("server.origin") + "/app/pub/user/login").openConnection();
        http.setDoOutput(true);
        // Account and password are encoded with the app's RsaUtilHelper and then URL-encoded,
        // making up a form body.
        http.getOutputStream().write(("loginType=1&userAccount=" + URLEncoder.encode(RsaUtilHelper.encode(me.userTel), "UTF-8")
                + "&userPwd=" + URLEncoder.encode(RsaUtilHelper.encode("secret1"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Reading the body completes the request; "code":200 in the JSON means the server accepted
        // the login.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
        assertTrue(AppDriver.waitUntil(() -> DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId() == null, 8000));
        assertEquals("com.lorrefen.common.ui.user.LoginActivity",
                shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
