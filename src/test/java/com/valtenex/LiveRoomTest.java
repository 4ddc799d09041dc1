/*
 * Enters live course 101 and checks the player URL, the count label and the server's member map.
 * It then adds a second member through the routes and expects the count label to follow. Exit is a
 * tap on the return icon followed by a hand-driven teardown, so the app's leave request reaches
 * the server. That request must remove only the current user.
 */
package com.valtenex;

import com.lorrefen.common.cache.DLCacheUtil;
import com.valtenex.ui.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.AppDriver;
import stubs.RoomsRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: a live course plays its stream, shows how many are in the room and leaves it on exit. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void playsShowsThePeopleCountAndLeavesOnExit() throws Exception {
        PlayActivity play = (PlayActivity) Rooms.enter(AppDriver.startLoggedIn(), "晨课直播");
        String me = String.valueOf(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        RoomsRoutes.Course course = RoomsRoutes.get().course("101");
        assertTrue(Rooms.shows(play, "在线人数：1"));
        assertEquals(course.flvPlayUrl, play.binding.txVideo.getUrl());
        assertTrue(course.people.containsKey(me));

        RoomsRoutes.get().enter(course, "5002", "小红", "");
        assertTrue(Rooms.shows(play, "在线人数：2"));

        // The tap only makes the activity finish. Rooms.close requires that and then calls pause,
        // stop and destroy.
        play.binding.pBarLay.ivReturn.performClick();
        Rooms.close(play);
        StandInServer server = AppDriver.server();
        // Requests are recorded as method plus path, so the match uses the path exactly as the app
        // spells it.
        assertTrue(AppDriver.waitUntil(() -> server.received.contains("POST api/appapi/course/logouRoom"), 5000));
        // Only the member added above stays in the map.
        assertEquals(Collections.singleton("5002"), course.people.keySet());
    }
}
