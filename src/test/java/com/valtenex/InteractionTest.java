/*
 * Drives one live room through its interaction cycle by changing fields on the course record of
 * the routes and calling their console methods. After each step it waits for the button label or
 * toast that the app shows in reply. Applying with roomModel 1 ends in a toast; with roomModel 2
 * it goes through. Agree, forced offline, refuse and the user's own withdrawal each bring the
 * label back to the apply state. Closing interaction puts the course's flv URL back on the player
 * and hides the request view.
 */
package com.valtenex;

import android.view.View;

import com.lorrefen.common.cache.DLCacheUtil;
import com.valtenex.ui.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.RoomsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: interactive live. The console opens interaction, the user applies, and the console's
 * AgreedApply, ForcedOffline, RemoveList and CloseInteraction move the status; the user withdraws.
 * A refused application can be made again.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    @Test
    public void appliesAndFollowsTheConsole() throws Exception {
        PlayActivity play = (PlayActivity) Rooms.enter(AppDriver.startLoggedIn(), "晨课直播");
        String me = String.valueOf(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        RoomsRoutes rooms = RoomsRoutes.get();
        RoomsRoutes.Course course = rooms.course("101");
        // The player has to hold a stream URL first, or the later check that the URL is null
        // during an application would prove nothing.
        assertTrue(AppDriver.waitUntil(() -> play.binding.txVideo.getUrl() != null, 5000));

        rooms.openInteraction(course);
        assertTrue(Rooms.shows(play, "申请互动"));
        // With roomModel 1 the tap gives the not-opened toast. With 2, set two lines below, the
        // same tap starts an application.
        course.roomModel = 1;
        AppDriver.click(play, "申请互动");
        assertTrue(AppDriver.waitUntil(() -> "互动未开启".equals(ShadowToast.getTextOfLatestToast()), 5000));
        course.roomModel = 2;
        apply(play);
        // While the application is pending, the player holds no URL.
        assertNull(play.binding.txVideo.getUrl());
        rooms.agree(course, me);
        assertTrue(Rooms.shows(play, "退出互动"));
        rooms.forceOffline(course, me);
        assertTrue(Rooms.shows(play, "申请互动"));

        apply(play);
        rooms.refuse(course, me);
        assertTrue(Rooms.shows(play, "申请互动"));

        apply(play);
        AppDriver.click(play, "终止申请");
        assertTrue(Rooms.shows(play, "申请互动"));
        // Withdrawing has to clear the server's list of applications as well as the label.
        assertTrue(course.applied.isEmpty());

        rooms.closeInteraction(course);
        assertTrue(AppDriver.waitUntil(() -> course.flvPlayUrl.equals(play.binding.txVideo.getUrl()), 5000));
        assertEquals(View.GONE, play.binding.requestInter.getVisibility());
    }

    /**
     * Starts from the apply label and ends on the withdraw label, so every call leaves the room in
     * a known state for the next step.
     */
    private static void apply(PlayActivity play) {
        assertTrue(Rooms.shows(play, "申请互动"));
        AppDriver.click(play, "申请互动");
        assertTrue(Rooms.shows(play, "终止申请"));
    }
}
