/*
 * Checks that a text message with an emoji appended goes from Alice to Bob, that a reply comes
 * back, and that both survive the loss of the in-memory message lists. Alice's app is brought to
 * her home screen and the chat with Bob is opened. Bob is a raw relay client, and his inbox is
 * read to get the sent payload. After the reply shows, the chat is closed and the per-uid message
 * cache cleared. Reopening must then load both messages from device storage, in the order they
 * were sent.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: text with an emoji both ways between two friends, kept on the device across a reopen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTextTest {

    @Test
    public void textAndEmojiBothWaysSurviveReopening() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Chat.aliceHome();
            Activity chat = Chat.withBob();
            EditText edit = chat.findViewById(R.id.chatting_list_view_msgEdit);
            edit.setText("hello Bob ");
            // The cursor is moved to the end, so the chosen face goes after "hello Bob " instead
            // of at the start.
            edit.setSelection(edit.length());
            chat.findViewById(R.id.chatting_list_view_openFaceBtn).performClick();
            AppDriver.advance(100);
            GridView faces = Chat.find(chat.findViewById(R.id.i_faceboard), GridView.class);
            // Clicking the first cell of the face grid inserts that face into the edit box. Its
            // description is read from the adapter item, so the expected text does not depend on
            // which face comes first.
            faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
            String emoji = ((com.renvovan.rainbowchat.logic.chat_root.meta.FaceEntity) faces.getAdapter().getItem(0)).getDesc();
            chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();

            JsonObject got = JsonParser.parseString(bob.next("data", 3, 5000).get("data").getAsString()).getAsJsonObject();
            // The payload is JSON inside the data string, and the test expects ty 0 for this
            // message.
            assertEquals(0, got.get("ty").getAsInt());
            assertEquals("hello Bob " + emoji, got.get("m").getAsString());
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "hi Alice"));
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("hi Alice"), 3000));
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-text");
            assertTrue(AppDriver.texts(chat).contains("hello Bob " + emoji));

            // reopened after the in-memory lists are gone (as after a restart): read from the device
            chat.finish();
            // Clearing this map forces the next open to read messages back from the device.
            MyApplication.from(chat).getUserManager().getMessagesProvider().messagesByUid.clear();
            Activity again = Chat.withBob();
            assertEquals(List.of("hello Bob " + emoji, "hi Alice"), Chat.texts("400002"));
            assertTrue(AppDriver.texts(again).contains("hi Alice"));
        }
    }
}
