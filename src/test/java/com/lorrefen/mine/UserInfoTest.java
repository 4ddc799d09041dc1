/*
 * Edits each profile field from the 编辑资料 screen and checks two things: the change reaches the
 * server's user record, and it shows on the profile once the editing screen returns. Each field
 * opens its own screen through edit. choose adds the tap-option, confirm and return steps that
 * sex, identity and precepts share. The avatar takes a different path: it is picked, uploaded to
 * the object store and then saved.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.widget.TextView;

import com.lorrefen.common.cache.DLCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit profile: avatar (picked, uploaded to the object store, saved), nickname, sex, identity and precepts. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void eachChangeReachesTheServerAndShowsOnReturn() throws Exception {
        Activity info = Mine.open("编辑资料");
        StandInServer server = AppDriver.server();
        StandInServer.User user = Mine.user();

        info.findViewById(R.id.avatar_lay).performClick();
        Mine.pick("avatar");
        // The saved avatar is an object key starting with "android/", and this waits until both
        // the upload and the save have finished.
        assertTrue(AppDriver.waitUntil(() -> user.userHeadImg.startsWith("android/"), 15000));
        assertTrue(server.objects.objects.containsKey(user.userHeadImg));
        // The cached user must hold the same key as the server.
        assertEquals(user.userHeadImg, DLCacheUtil.INSTANCE.getCacheBaseUser().getUserHeadImg());

        Activity name = edit(info, R.id.nick_name_lay);
        ((TextView) name.findViewById(R.id.name_edt)).setText("新昵称");
        AppDriver.click(name, "确定");
        Mine.back(info, name);
        assertEquals("新昵称", user.userNickName);
        assertEquals("新昵称", text(info, R.id.user_name_txt));

        choose(info, R.id.sex_lay, "女", "保存");
        // Choosing 女 is stored on the server as sex 0.
        assertEquals(Integer.valueOf(0), user.userSex);
        assertEquals("女", text(info, R.id.user_sex_txt));
        choose(info, R.id.user_identity_lay, "法师", "确定");
        assertEquals("法师", user.userIdentityName);
        assertEquals("法师", text(info, R.id.user_identity_txt));
        choose(info, R.id.precept_lay, "五戒", "确定");
        assertEquals("五戒", user.userPreceptsName);
        assertEquals("五戒", text(info, R.id.user_precepts_txt));
    }

    /** Opens a row's screen, taps an option and the confirm text, and returns to the profile. */
    private static void choose(Activity info, int row, String option, String confirm) throws Exception {
        Activity screen = edit(info, row);
        AppDriver.click(screen, option);
        Thread.sleep(400);
        AppDriver.click(screen, confirm);
        Mine.back(info, screen);
    }

    /**
     * Pauses before the click, then returns the screen the row opened, failing if none opens
     * within 5 s.
     */
    private static Activity edit(Activity info, int row) throws Exception {
        Thread.sleep(400);
        info.findViewById(row).performClick();
        return AppDriver.next(5000);
    }

    /**
     * Reads a profile row's current label after the editing screen has returned.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
