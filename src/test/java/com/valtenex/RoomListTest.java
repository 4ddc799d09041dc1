package com.valtenex;

import android.app.Activity;
import android.content.Intent;

import com.lorrefen.common.ui.user.LoginActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valtenex.ui.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.RoomsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, logged out: the rooms tab lists the stored courses, pull-to-refresh fetches again, a tap asks for login. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    @Test
    public void listsCoursesRefreshesAndAsksLoggedOutUserToLogIn() throws Exception {
        Activity main = Rooms.main();
        RoomFragment tab = Rooms.tab(main);
        assertTrue(Rooms.shows(main, "晨课直播"));
        assertTrue(AppDriver.texts(main).contains("共修模式"));

        RoomsRoutes.get().add(120, "新开的课", 1);
        tab.binding.roomRefresh.autoRefresh();
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.advance(20);
            return tab.getRAdapter().getData().size() == 4 && tab.binding.roomRefresh.getState() == RefreshState.None;
        }, 8000));
        assertEquals("新开的课", tab.getRAdapter().getData().get(3).getCoursename());
        AppDriver.screenshot(main, "rooms-list");

        Rooms.tapRow(main, "晨课直播");
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
