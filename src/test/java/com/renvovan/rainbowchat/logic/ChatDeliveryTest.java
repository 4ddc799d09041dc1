/*
 * Checks send status for plain text in both a friend chat and a temp chat, through one shared
 * helper. The helper makes the relay drop traffic for 400001, so a sent text stays at status 0. It
 * then waits for status 2 and for the row's failure mark to be visible. Once traffic flows again
 * it taps the mark, confirms, and expects the peer to get the same text and the newest message to
 * reach status 1. The friend test first proves the normal path reaches 1, and it drains that
 * packet so the helper's next() sees only the resend.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_guest.TempChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: delivery status from QoS acks; a lost message is marked and resent from its mark. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {

    /** Sends a text with the relay dropping it, waits for the lost mark, then resends from the mark. */
    private static void loseAndResend(Activity chat, int edit, int send, String uid, ImPeer bob, int typeu) throws Exception {
        String text = "lost in " + typeu;
        // Added before the send click so that the first send is the one dropped.
        Im.server.im.relay.dropping.add("400001");
        ((EditText) chat.findViewById(edit)).setText(text);
        chat.findViewById(send).performClick();
        assertTrue(AppDriver.waitUntil(() -> Chat.texts(uid).contains(text), 3000));
        // The test relies on texts and messages listing the same messages in the same order, so
        // the index of the text picks its Message.
        Message lost = Chat.messages(uid).get(Chat.texts(uid).indexOf(text));
        assertEquals(0, lost.getSendStatus());
        // This is the longest bound in these tests, because the lost mark comes only after an ack
        // that never arrives.
        assertTrue(AppDriver.waitUntil(() -> lost.getSendStatus() == 2, 16000));
        ListView list = Chat.find(chat.getWindow().getDecorView(), ListView.class);
        // The row is looked up by the Message's current index and built fresh; failed is the same
        // view tapped below to resend.
        View failed = list.getAdapter().getView(Chat.messages(uid).indexOf(lost), null, list).findViewById(R.id.mv_chat_send_faild);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // Removed before the tap so the resend gets through.
        Im.server.im.relay.dropping.remove("400001");
        failed.performClick();
        Im.ok(chat, "确定");
        String body = bob.next("data", typeu, 5000).get("data").getAsString();
        assertEquals(text, JsonParser.parseString(body).getAsJsonObject().get("m").getAsString());
        // Checks the newest message rather than lost, so it passes whether the resend updates lost
        // in place or adds a new entry.
        assertTrue(AppDriver.waitUntil(() -> Chat.messages(uid).get(Chat.messages(uid).size() - 1).getSendStatus() == 1, 3000));
    }

    @Test
    public void friendMessageAckedThenLostMarkedAndResent() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Chat.aliceHome();
            Activity chat = Chat.withBob();
            ChatMenuTest.say(chat, "one");
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 1 && Chat.messages("400002").get(0).getSendStatus() == 1, 5000));
            // Consumes the packet for "one" so the helper's bob.next reads the resent text and not
            // this one.
            bob.next("data", 3, 5000);
            loseAndResend(chat, R.id.chatting_list_view_msgEdit, R.id.chatting_list_view_sendBtn, "400002", bob, 3);
        }
    }

    @Test
    public void tempChatMessageLostAndResent() throws Exception {
        // Here the users start as strangers, and the incoming text is expected to open a
        // TempChattingActivity rather than a friend chat.
        Im.strangers();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity home = Im.portalTab(R.string.portal_activity_news);
            // Sent with "0" as target and 42 as type, unlike the friend messages; the helper later
            // waits for the reply under type 43.
            bob.send("0", 42, "{\"f\":\"400002\",\"t\":\"400001\",\"ty\":0,\"m\":\"hi there\",\"nickName\":\"Bob\"}");
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(home).contains("hi there"), 5000));
            // Row 0 of the alarms list is the conversation just received, and tapping it must open
            // the temp chat.
            Im.tapRow(home.findViewById(R.id.main_alarms_list_view), 0);
            Activity chat = AppDriver.next(3000);
            assertTrue(chat instanceof TempChattingActivity);
            loseAndResend(chat, R.id.temp_chatting_list_view_msgEdit, R.id.temp_chatting_list_view_sendBtn, "400002", bob, 43);
        }
    }
}
