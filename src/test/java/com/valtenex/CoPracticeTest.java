/*
 * Walks a user through a co-practice room using the server's room routes. RoomsRoutes sets up
 * course 102 with host 9001 and a speaking countdown, Rooms.other plays messages from other
 * members, and Rooms.heard checks what the app sent. The user asks for the mic twice and is
 * refused, then accepted and released by the countdown, and opens the list of all users. host()
 * then makes the user host to accept a request from 5002, control that member's camera and mic,
 * hand the role over and take it back. The user then hangs 5002 up, ends the room and leaves. The
 * heard log and course fields are state that the test and its helpers share.
 */
package com.valtenex;

import android.app.Activity;
import android.view.View;

import com.lorrefen.common.cache.DLCacheUtil;
import com.tencent.trtc.TRTCCloud;
import com.valtenex.ui.CocultureActivity;
import com.valtenex.ui.RequestUserActivity;
import com.valtenex.widget.TipImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.RoomsRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: the co-practice room. Enter (online list, UserEnterRoom2), ask for the mic (denied, then
 * accepted with a speaking countdown that releases it), the list of all users; then as host: a
 * mic request accepted in RequestUserActivity, camera and mic of the other, layout sync, switching
 * host, hanging up, ending the room and leaving (UserExitRoom2).
 */
@RunWith(RobolectricTestRunner.class)
public class CoPracticeTest {

    @Test
    public void userAndHostRunTheRoom() throws Exception {
        StandInServer server = AppDriver.server();
        RoomsRoutes rooms = RoomsRoutes.get();
        RoomsRoutes.Course course = rooms.course("102");
        // A short countdown lets the app release the mic within the test's waits.
        course.countdown = 2;
        // The host is already in the room when the user enters, so the member count must read 2.
        rooms.enter(course, "9001", "主持人", "");
        CocultureActivity co = (CocultureActivity) Rooms.enter(AppDriver.startLoggedIn(), "晚课共修");
        // The user's id comes from the login cache, and room messages are matched against it
        // rather than a fixed id.
        String me = String.valueOf(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        assertTrue(Rooms.heard("UserEnterRoom2", me));
        assertEquals("2", co.binding.barLay.tvPersonNum.getText().toString());
        rooms.say(course, "9001", "主持人", "欢迎");
        assertTrue(Rooms.shows(co, "欢迎"));

        requestMic(co, me);
        Rooms.other("DenyAnchor", "102", me, "");
        assertTrue(AppDriver.waitUntil(() -> "主持人拒绝了你的上麦请求".equals(ShadowToast.getTextOfLatestToast()), 5000));
        requestMic(co, me);
        Rooms.other("AcceptAnchor", "102", me, "");
        // With the countdown set, acceptance must lead to ReleaseAnchor from the app and the
        // time-up toast.
        assertTrue(Rooms.heard("ReleaseAnchor", me));
        assertEquals("您的发言时间完毕，下麦", ShadowToast.getTextOfLatestToast());

        co.binding.barLay.allUsers.performClick();
        Activity all = Rooms.forResult(co, RequestUserActivity.class);
        assertTrue(Rooms.shows(all, "房间用户列表") && Rooms.shows(all, "主持人"));
        all.findViewById(R.id.iv_return).performClick();
        Rooms.result(co, all);

        host(co, course, me);
        rooms.enter(course, "5002", "小红", "");
        Rooms.other("RequestAnchor", "102", "5002", "小红");
        // Once a mic request arrives, this button's tip must show.
        TipImageView requests = co.findViewById(R.id.call_person);
        assertTrue(AppDriver.waitUntil(requests::getShowTip, 5000));
        requests.performClick();
        Activity list = Rooms.forResult(co, RequestUserActivity.class);
        assertTrue(Rooms.shows(list, "小红"));
        list.findViewById(R.id.request_user_agree).performClick();
        Rooms.result(co, list);
        assertTrue(Rooms.heard("AcceptAnchor", "5002"));

        SubView other = window(co, "5002");
        // As host, the app sends the video order with its own id first, then 5002.
        assertTrue(Rooms.heardThat("AdminVideoSeq", "\"videoSeq\":\"" + me + ",5002\""));
        other.findViewById(R.id.camera).performClick();
        assertTrue(Rooms.heardThat("AdminControlCamera", "\"userId\":\"5002\""));
        other.findViewById(R.id.mic).performClick();
        assertTrue(Rooms.heardThat("AdminControlMic", "\"userId\":\"5002\""));

        other.findViewById(R.id.switch_user).performClick();
        Rooms.dialog("确定");
        assertTrue(Rooms.heard("SwitchingAdmin", "5002"));
        // The server's course now names 5002 as anchor, and the request button must disappear once
        // the user is no longer host.
        assertEquals("5002", course.anchorId);
        assertTrue(AppDriver.waitUntil(() -> requests.getVisibility() == View.GONE, 8000));

        // The host role is taken back so the user can hang 5002 up and end the room.
        host(co, course, me);
        window(co, "5002").findViewById(R.id.cancel_call).performClick();
        assertTrue(Rooms.heard("ForcedOffline2", "5002"));
        co.binding.barLay.ivReturn.performClick();
        Rooms.dialog("确定");
        assertTrue(Rooms.heard("DestroyRoom", me));
        Rooms.close(co);
        assertTrue(Rooms.heard("UserExitRoom2", me));
        // The course logout request is expected after the room has been closed and the exit sent.
        assertTrue(AppDriver.waitUntil(() -> server.received.contains("POST api/appapi/course/logouRoom"), 5000));
    }

    /** The window that the other member's video takes once the cloud reports it. */
    private static SubView window(CocultureActivity co, String userId) {
        // Reports userId to the cloud object with the flag set, then waits until the first
        // audience window has taken that user.
        TRTCCloud.sharedInstance(co).remoteUser(userId, true);
        SubView window = co.findViewById(R.id.audi_view_1);
        assertTrue(AppDriver.waitUntil(() -> userId.equals(window.getUserId()), 5000));
        return window;
    }

    private static void requestMic(CocultureActivity co, String me) {
        // Clearing heard first means the RequestAnchor check can only match this request, not an
        // earlier one.
        RoomsRoutes.get().heard.clear();
        co.findViewById(R.id.call_active).performClick();
        Rooms.dialog("确定");
        assertTrue(Rooms.heard("RequestAnchor", me));
    }

    /** The host hands the room over to this user (Course/switchingHost, then SwitchingAdmin from the host's app). */
    private static void host(CocultureActivity co, RoomsRoutes.Course course, String me) {
        // Changes the host on the server first, then delivers SwitchingAdmin; the wait for the
        // call_person button shows the app has taken the role.
        RoomsRoutes.get().switchHost(course, me);
        Rooms.other("SwitchingAdmin", "102", me, "");
        assertTrue(AppDriver.waitUntil(() -> co.findViewById(R.id.call_person).getVisibility() == View.VISIBLE, 8000));
    }
}
