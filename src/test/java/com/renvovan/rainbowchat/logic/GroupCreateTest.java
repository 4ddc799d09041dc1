/*
 * Walks Alice through making a group from the group tab. The title bar's right button opens the
 * member picker, two friends are ticked and confirmed, and the app moves straight into the new
 * group's chat. The server's stored group, Bob's typeu 46 packet and a rest_post query made as
 * Carl then show that all three members know of it.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.ImGroupRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: a group made from chosen friends; its members are told and see it. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

    @Test
    public void createsAGroupThatTheMembersSee() throws Exception {
        Groups.friends();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity groups = Im.portalTab(R.string.portal_activity_group);
            ((GroupsActivity) groups).getTitleBar().getRightGeneralButton().performClick();
            Activity pick = AppDriver.next(3000);
            assertTrue(pick instanceof GroupMemberActivity);
            // The picker fills its list after it opens, so the test waits for the last friend to
            // be listed.
            AppDriver.waitUntil(() -> AppDriver.texts(pick).contains("Carl"), 3000);
            assertTrue(AppDriver.click(pick, "Bob"));
            assertTrue(AppDriver.click(pick, "Carl"));
            // The confirm button's label carries the count of chosen friends, so it reads 确定(2)
            // only after both clicks took effect.
            assertTrue(AppDriver.click(pick, "确定(2)"));

            Activity chat = AppDriver.next(5000);
            assertTrue(chat instanceof GroupChattingActivity);
            // Only one group exists on the server at this point, so the first value is the new
            // one. Its member keys must be the owner and both friends.
            ImGroupRoutes.Group g = Im.server.groups.groups.values().iterator().next();
            assertEquals("[400001, 400002, 400003]", g.members.keySet().toString());
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("你邀请\"Bob 等\" 2人加入了群聊"), 3000));

            JsonObject invite = JsonParser.parseString(bob.next("data", 46, 5000).get("data").getAsString()).getAsJsonObject();
            assertEquals(g.g_id, invite.get("g_id").getAsString());
            assertEquals("Alice", invite.get("initveBeNickName").getAsString());
            // Queried as Carl, the group list returned by action 1 must include the new group's
            // name.
            assertTrue(ImPeer.restPost(Im.server, 1019, 1, Groups.user("400003")).contains("\"g_name\":\"" + g.g_name + "\""));
        }
    }
}
