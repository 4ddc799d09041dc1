/*
 * Starts from the launcher while logged out and reads the rooms tab. It then adds a fourth course
 * on the server and pull-refreshes until the adapter holds it and the refresh layout is idle. A
 * tap on a row while logged out starts the login screen, which the driver takes through a password
 * login back to the main screen. Logged in, the course with a password asks for it: a wrong one
 * toasts and starts nothing, and the right one starts CocultureActivity.
 */
package com.valtenex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorrefen.common.ui.user.LoginActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valtenex.ui.CocultureActivity;
import com.valtenex.ui.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.RoomsRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the rooms tab lists the stored courses and pull-to-refresh fetches them again; logged out,
 * a tap asks for login; logged in, a room with a password asks for it and refuses a wrong one.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    @Test
    public void listsRefreshesAsksForLoginThenForThePassword() throws Exception {
        StandInServer server = AppDriver.server();
        // Registers the account that the password login below uses.
        server.addUser("13800000009", "13800000009", null, "secret1", "小明");
        Activity main = Rooms.main();
        RoomFragment tab = Rooms.tab(main);
        assertTrue(Rooms.shows(main, "晨课直播"));
        assertTrue(AppDriver.texts(main).contains("共修模式"));

        // The course is added only on the server; the list shows it after the refresh.
        RoomsRoutes.get().add(120, "新开的课", 1);
        tab.binding.roomRefresh.autoRefresh();
        // Each poll advances the clock by 20 ms so the refresh can finish. Both the row count of 4
        // and the None state are needed, since the rows can arrive before the layout is idle.
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.advance(20);
            return tab.getRAdapter().getData().size() == 4 && tab.binding.roomRefresh.getState() == RefreshState.None;
        }, 8000));
        // Index 3: the added course comes last, after the three listed at start.
        assertEquals("新开的课", tab.getRAdapter().getData().get(3).getCoursename());

        Rooms.tapRow(main, "禅修共修");
        Intent login = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        main = AppDriver.passwordLogin(AppDriver.start(login), "13800000009", "secret1");

        // Unlike tapRow, tap also grants camera and microphone, selects the rooms tab and connects
        // the broker before tapping.
        Rooms.tap(main, "禅修共修");
        password("1234");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong password, no activity was started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // The second try only taps the row, since the tab, permissions and broker are already set
        // up.
        Rooms.tapRow(main, "禅修共修");
        password("8888");
        assertEquals(CocultureActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the password into the dialog that asks for it, and confirms. */
    private static void password(String text) {
        // The dialog is found by the text it shows, and its EditText is the first one in a
        // depth-first walk of its window.
        assertTrue(AppDriver.waitUntil(() -> Rooms.dialogWith("课程已加密") != null, 3000));
        ((EditText) Rooms.find(Rooms.dialogWith("课程已加密"), EditText.class::isInstance)).setText(text);
        Rooms.dialog("确定");
    }
}
