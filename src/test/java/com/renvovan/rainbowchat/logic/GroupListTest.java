/*
 * Starts from the launcher with a real login and reaches the group list through the IM tab. It
 * checks that the list shows the world channel and only the groups the user belongs to, and that
 * tapping an entry opens its chat. Native graphics mode lets the list be saved as a screenshot.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AppDriver;
import stubs.ImGroupRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1, from the launcher: the IM tab's group entry lists the world channel and the user's groups, and opens their chats. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupListTest {

    @Test
    public void listsMyGroupsAndTheWorldChannel() throws Exception {
        StandInServer s = Groups.friends();
        Groups.create("400002", "400002", "400003");
        Activity main = AppDriver.startLoggedIn();
        // The logged-in app user is the most recently added account, found by phone number. With
        // four users the lookup is for 13800000003, and links maps that account's id to its IM
        // uid.
        String uid = s.im.links.get(s.findUser(String.valueOf(13800000000L + s.users.size() - 1)).id);
        assertTrue(AppDriver.waitUntil(() -> s.im.relay.isOnline(uid), 8000));
        // This group is made only after the user is online. The first group, with Bob and Carl
        // alone, would be listed as "Bob、Carl" and must not appear.
        ImGroupRoutes.Group g = s.groups.groups.get(Groups.create("400002", "400002", uid, "400003"));

        BottomNavigationView tabs = main.findViewById(com.lorrefen.quavirix.R.id.bottom_navigation_view);
        assertTrue(AppDriver.waitUntil(() -> tabs.getMenu().size() == 5, 10000));
        Thread.sleep(320);
        tabs.setSelectedItemId(com.lorrefen.quavirix.R.id.item_im);
        // The condition never holds, so this just lets 300 ms pass while the tab switch settles.
        AppDriver.waitUntil(() -> false, 300);
        main.findViewById(R.id.t_group_lay).performClick();
        Activity groups = AppDriver.next(3000);
        assertTrue(groups instanceof GroupsActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(groups).contains(g.g_name), 5000));
        AppDriver.screenshot(groups, "group-list");
        assertTrue(AppDriver.texts(groups).contains("世界频道"));
        assertFalse(AppDriver.texts(groups).contains("Bob、Carl"));
        // The user's group must take exactly one row in the list.
        assertEquals(1, java.util.Collections.frequency(AppDriver.texts(groups), g.g_name));

        assertTrue(AppDriver.click(groups, "世界频道"));
        Activity chat = AppDriver.next(3000);
        assertTrue(chat instanceof GroupChattingActivity);
        assertTrue(AppDriver.texts(chat).contains("世界频道"));
    }
}
