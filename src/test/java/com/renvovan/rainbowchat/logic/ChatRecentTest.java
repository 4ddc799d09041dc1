package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.ListView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the messages list shows a conversation with its unread count and opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRecentTest {

    @Test
    public void conversationWithUnreadCountOpensTheChat() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity home = Chat.aliceHome();
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "first"));
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "second"));
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(home).contains("2"), 5000));
            List<String> row = AppDriver.texts(home);
            assertEquals("Bob", row.get(0));
            assertEquals("second", row.get(1));
            AppDriver.screenshot(home, "chat-recent");

            Im.tapRow(home.findViewById(R.id.main_alarms_list_view), 0);
            Activity chat = AppDriver.next(3000);
            assertTrue(chat instanceof FriendChattingActivity);
            assertEquals(List.of("first", "second"), Chat.texts("400002"));
            assertTrue(AppDriver.texts(chat).contains("second"));
            assertEquals(0, MyApplication.from(home).getUserManager().getAlarmsProvider().getFlagNum("400002"));
            AppDriver.screenshot(chat, "chat-recent-open");
        }
    }
}
