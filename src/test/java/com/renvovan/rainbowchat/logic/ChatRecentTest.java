package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.AppDriver;
import stubs.ImPeer;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: from the launcher, the IM tab's messages list shows a conversation with its unread count and opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRecentTest {

    @Test
    public void conversationWithUnreadCountOpensTheChat() throws Exception {
        StandInServer server = Im.strangers();
        server.im.befriend("400001", "400002");
        // a portal user whose IM account is Alice's
        StandInServer.User me = server.addUser("13900000001", "13900000001", null, "secret1", "Alice");
        // The link makes the portal login also connect the relay as 400001, which the next wait
        // depends on.
        server.im.links.put(me.id, "400001");
        AppDriver.launch();
        Activity main = AppDriver.logIn(AppDriver.next(20000), "13900000001", "secret1");
        assertTrue(AppDriver.waitUntil(() -> server.im.relay.isOnline("400001"), 8000));
        BottomNavigationView tabs = main.findViewById(com.lorrefen.quavirix.R.id.bottom_navigation_view);
        // Selecting the IM tab before the menu holds all five items could miss it, so the test
        // waits for the full menu first.
        assertTrue(AppDriver.waitUntil(() -> tabs.getMenu().size() == 5, 10000));
        Thread.sleep(320);
        tabs.setSelectedItemId(com.lorrefen.quavirix.R.id.item_im);

        try (ImPeer bob = ImPeer.login(server, "400002", "bob123")) {
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "first"));
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "second"));
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("second"), 5000));
            List<String> texts = AppDriver.texts(main);
            // In the flattened list of visible texts, the unread badge sits two entries after the
            // latest message text, so "2" there counts both of Bob's messages.
            assertEquals("2", texts.get(texts.indexOf("second") + 2));
            AppDriver.advance(50);
            AppDriver.screenshot(main, "chat-recent");

            Im.tapRow(main.findViewById(R.id.main_alarms_list_view), 0);
            Activity chat = AppDriver.next(3000);
            assertTrue(chat instanceof FriendChattingActivity);
            // Both messages must sit in the conversation in the order they were sent.
            assertEquals(List.of("first", "second"), Chat.texts("400002"));
            assertTrue(AppDriver.texts(chat).contains("second"));
            // Opening the chat must clear the unread flag kept for Bob's uid.
            assertEquals(0, MyApplication.from(main).getUserManager().getAlarmsProvider().getFlagNum("400002"));
        }
    }
}
