/*
 * Runs the owner's member tools from the group info screen. pick opens a list from a button, waits
 * for a name and ticks it, leaving the list open for its confirm button. Each step is checked in
 * the peers' packets and the server's group record. The second test changes the owner over
 * rest_post while the remove screen is already open, so the later remove must fail.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.ImGroupRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: the owner invites a friend, removes a member and hands the group on; a remove by one who no longer owns it is refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    private static Activity pick(GroupInfoActivity info, String button, String row) throws Exception {
        Im.ok(info, button);
        Activity list = AppDriver.next(3000);
        // Lists fill in after they open, so the row is awaited before it is tapped.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(list).contains(row), 3000));
        Im.ok(list, row);
        return list;
    }

    @Test
    public void ownerInvitesRemovesAndTransfers() throws Exception {
        Groups.friends();
        ImGroupRoutes.Group g = Im.server.groups.groups.get(Groups.create("400001", "400001", "400002"));
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123"); ImPeer carl = ImPeer.login(Im.server, "400003", "carl123")) {
            Im.loginWithRoster("400001", "alice123");
            GroupInfoActivity info = Groups.info("Alice、Bob");

            Activity invite = pick(info, "邀请好友", "Carl");
            // Bob is already a member, so he is not offered for invitation.
            assertFalse(AppDriver.texts(invite).contains("Bob"));
            Im.ok(invite, "确定(1)");
            assertTrue(carl.next("data", 46, 5000).get("data").getAsString().contains("\"initveBeNickName\":\"Alice\""));
            // The notice is a JSON string nested inside data, so its quotes show up as
            // backslash-quote in the text searched.
            assertTrue(bob.next("data", 50, 3000).get("data").getAsString().contains("\\\"Alice\\\"邀请\\\"Carl\\\"加入了群聊"));

            Im.ok(pick(info, "管理群员", "Bob"), "删除(1)");
            assertTrue(bob.next("data", 48, 5000).get("data").getAsString().contains("移出群聊"));
            // After the remove, only Alice and Carl remain on the server.
            assertEquals("[400001, 400003]", g.members.keySet().toString());

            Activity transfer = pick(info, "转让群主", "Carl");
            // The current owner is not offered as the new one.
            assertFalse(AppDriver.texts(transfer).contains("Alice"));
            Im.ok(transfer, "确定");
            assertTrue(carl.next("data", 48, 5000).get("data").getAsString().contains("群主已转让给\\\"Carl\\\""));
            assertEquals("400003", g.g_owner_user_uid);
            // The app's local group list learns of the new owner later, so it is polled for up to
            // fifteen seconds.
            assertTrue(AppDriver.waitUntil(() -> "400003".equals(MyApplication.from(AppDriver.app()).getUserManager().getGroupListStore().findGroup(g.g_id).getG_owner_user_uid()), 15000));
        }
    }

    @Test
    public void removeByOneWhoNoLongerOwnsIsRefused() throws Exception {
        Groups.friends();
        ImGroupRoutes.Group g = Im.server.groups.groups.get(Groups.create("400001", "400001", "400002", "400003"));
        Im.loginWithRoster("400001", "alice123");
        // Carl is picked before the owner changes, so the remove screen is already open with a
        // choice made.
        Activity manage = pick(Groups.info("Alice、Bob、Carl"), "管理群员", "Carl");
        JsonObject elsewhere = Groups.user("400001");
        elsewhere.addProperty("g_id", g.g_id);
        elsewhere.addProperty("new_owner_uid", "400002");
        // Action 7 with new_owner_uid, sent as Alice from outside the app, hands the group to Bob;
        // the server answers "1".
        assertEquals("1", ImPeer.restPost(Im.server, 1019, 7, elsewhere));

        Im.ok(manage, "删除(1)");
        // The refused remove shows as a toast, the server keeps Carl, and the screen stays open.
        assertTrue(AppDriver.waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(g.members.containsKey("400003"));
        assertFalse(manage.isFinishing());
    }
}
