/*
 * Counts sounds through Chat.plays(500) and reads notifications from the shadow
 * NotificationManager. A message that arrives while only the home screen is up must post a
 * notification showing its text, with the sender in the title, and play one sound. Starting the
 * intent saved in that notification's contentIntent must open the friend chat. A second message
 * then shows in the chat, posts no notification and still raises the sound count to 2.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: a notification and a sound for a message whose chat is not open; only the sound once it is. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotifyTest {

    /** The notification that shows a message's text, or null. */
    private static Notification showing(NotificationManager nm, String text) {
        // Compares through String.valueOf, so a null content text becomes "null" instead of
        // throwing; the first match wins.
        for (Notification n : shadowOf(nm).getAllNotifications())
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) return n;
        return null;
    }

    @Test
    public void notifiesWhileTheChatIsClosedAndOpensIt() throws Exception {
        AtomicInteger sounds = Chat.plays(500);
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Chat.aliceHome();
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "ping"));
            assertTrue(AppDriver.waitUntil(() -> showing(nm, "ping") != null, 5000));
            assertTrue(String.valueOf(shadowOf(showing(nm, "ping")).getContentTitle()).contains("Bob"));
            assertEquals(1, sounds.get());

            // The PendingIntent's shadow gives back the intent it wraps, which is started as if
            // the notification were tapped.
            Activity chat = AppDriver.start(shadowOf(showing(nm, "ping").contentIntent).getSavedIntent());
            assertTrue(chat instanceof FriendChattingActivity);
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "pong"));
            assertTrue(AppDriver.waitUntil(() -> Chat.texts("400002").contains("pong"), 3000));
            assertNull(showing(nm, "pong"));
            assertEquals(2, sounds.get());
        }
    }
}
