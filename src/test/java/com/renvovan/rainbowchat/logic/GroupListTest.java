package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the group list shows the world channel and the groups the user is in, and opens their chats. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupListTest {

    @Test
    public void listsMyGroupsAndTheWorldChannel() throws Exception {
        Groups.friends();
        Groups.create("400002", "400002", "400001", "400003");
        Groups.create("400002", "400002", "400003");
        Im.loginWithRoster("400001", "alice123");
        Im.open(FriendsListActivity.class).findViewById(R.id.t_group_lay).performClick();
        Activity groups = AppDriver.next(3000);
        assertTrue(groups instanceof GroupsActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(groups).contains("Bob、Alice、Carl"), 5000));
        AppDriver.screenshot(groups, "group-list");
        assertTrue(AppDriver.texts(groups).contains("世界频道"));
        assertFalse(AppDriver.texts(groups).contains("Bob、Carl"));
        assertEquals(1, java.util.Collections.frequency(AppDriver.texts(groups), "Bob、Alice、Carl"));

        assertTrue(AppDriver.click(groups, "世界频道"));
        Activity chat = AppDriver.next(3000);
        assertTrue(chat instanceof GroupChattingActivity);
        assertTrue(AppDriver.texts(chat).contains("世界频道"));
    }
}
