/*
 * Drives one friend chat against the test server and a second logged-in peer, `bob`. The "名片"
 * entry of the plus panel opens a friend chooser, and the chosen friend's card is confirmed and
 * sent. The peer's packet is then parsed twice to check the card's type and its embedded uid and
 * nickname. The same card is pushed back from the peer, and tapping its row must open
 * FriendInfoActivity and log a REST call on the server. The try-with-resources closes the peer
 * however the test ends.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.UserChooseActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: a contact card chosen from the friends (UserChooseActivity) goes out; a card received opens that user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatContactTest {

    @Test
    public void sendACardAndOpenOneReceived() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Chat.aliceHome();
            Activity chat = Chat.withBob();
            Activity choose = Chat.plus(chat, R.id.chatting_list_view_plusBtn, "名片");
            assertTrue(choose instanceof UserChooseActivity);
            // Polls the click on the row labelled "Carl" until it succeeds or 3000 runs out, so a
            // list that fills after the screen opens still works.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.click(choose, "Carl"), 3000));
            AppDriver.advance(50);
            AppDriver.screenshot(choose, "chat-contact-choose");
            choose.findViewById(R.id.widget_title_right_generalBtn).performClick();
            // Hands the chooser's result back to the chat first, since the dialog clicked next is
            // looked up as the latest dialog shown.
            Chat.result(chat, choose);
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // the dialog's 发送, over the chat's own
            AppDriver.advance(0);
            // The packet's "data" field holds the message as a JSON string, so it is parsed to
            // reach ty and m.
            JsonObject card = JsonParser.parseString(bob.next("data", 3, 5000).get("data").getAsString()).getAsJsonObject();
            assertEquals(7, card.get("ty").getAsInt());
            // m is itself a JSON string, so the card's uid and nickName need a second parse.
            JsonObject meta = JsonParser.parseString(card.get("m").getAsString()).getAsJsonObject();
            assertEquals("400003", meta.get("uid").getAsString());
            assertEquals("Carl", meta.get("nickName").getAsString());

            // The card sent back has the same JSON shape as the one checked above, and a list size
            // of 2 means it follows the sent card at adapter position 1.
            bob.send("400001", 3, Chat.body("400002", "400001", 7, "{\"uid\":\"400003\",\"nickName\":\"Carl\"}"));
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 2, 3000));
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-contact");
            ListView list = chat.findViewById(R.id.chatting_list_view_listView);
            // The row is built fresh with a null convert view, and the click goes to its content
            // layout rather than to the row.
            list.getAdapter().getView(1, null, list).findViewById(R.id.mv_chatcontent_main_layout).performClick();
            Activity info = AppDriver.next(5000);
            assertTrue(info instanceof FriendInfoActivity);
            assertTrue(AppDriver.texts(info).contains("Carl"));
            assertTrue(Im.server.received.contains("POST rainbowchat_pro/rest_post 1016-4"));
        }
    }
}
