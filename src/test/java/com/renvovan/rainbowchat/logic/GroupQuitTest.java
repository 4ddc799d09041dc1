/*
 * Alice leaves a group Bob owns and then dismisses one she owns, each from its info screen with a
 * confirm. Each step is checked in three places: Bob's packet, the server's group record and the
 * app's local group list. The closing info screen must leave that list without the group.
 */
package com.renvovan.rainbowchat.logic;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.group.GroupListStore;
import stubs.AppDriver;
import stubs.ImGroupRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: a member quits one group, the owner dismisses another; the others are told. */
@RunWith(RobolectricTestRunner.class)
public class GroupQuitTest {

    @Test
    public void memberQuitsAndOwnerDismisses() throws Exception {
        Groups.friends();
        ImGroupRoutes.Group bobs = Im.server.groups.groups.get(Groups.create("400002", "400002", "400001", "400003"));
        String mine = Groups.create("400001", "400001", "400002");
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            GroupListStore store = MyApplication.from(AppDriver.app()).getUserManager().getGroupListStore();

            GroupInfoActivity info = Groups.info("Bob、Alice、Carl");
            // A plain member gets no dismiss option.
            assertFalse(AppDriver.texts(info).contains("解散本群"));
            Im.ok(info, "退出本群");
            Im.ok(info, "确定");
            assertTrue(bob.next("data", 49, 5000).get("data").getAsString().contains("\\\"Alice\\\"退出了群聊"));
            assertFalse(bobs.members.containsKey("400001"));
            // The screen's closing and the local list's removal are both polled, with a shared
            // three-second limit.
            assertTrue(AppDriver.waitUntil(() -> info.isFinishing() && !store.containsGroup(bobs.g_id), 3000));

            GroupInfoActivity own = Groups.info("Alice、Bob");
            Im.ok(own, "解散本群");
            Im.ok(own, "确定");
            // Bob, still a member of this group, is told it is gone, and the server deletes it.
            assertTrue(bob.next("data", 47, 5000).get("data").getAsString().contains("已解散本群"));
            assertFalse(Im.server.groups.groups.containsKey(mine));
            assertTrue(AppDriver.waitUntil(() -> own.isFinishing() && !store.containsGroup(mine), 3000));
        }
    }
}
