/*
 * Checks temporary chat between two users who are not friends. Alice reaches Bob's profile through
 * the friend search and starts a temporary chat, and messages then go both ways over the relay.
 * Bob is a raw IM client logged in before Alice, so her outgoing message can be read from his
 * queue. The relay log must record her send as type 42, Bob's client must receive it as 43, and a
 * type 42 message from Bob must show in her chat. Finally the chat's add-friend bar sends a friend
 * request that Bob must receive.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_guest.TempChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 10: temporary chat with a user who is not a friend (typeu 42 out, 43 in), and its add-friend bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTempTest {

    @Test
    public void tempChatBothWaysThenAddFriendFromTheBar() throws Exception {
        Im.strangers();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Im.portalTab(R.string.portal_activity_partner).findViewById(R.id.t_add_lay).performClick();
            // Each screen is the next activity started, fetched with a timeout. The search is
            // submitted through the editor's search action rather than a button.
            EditText key = AppDriver.next(3000).findViewById(R.id.search_edt);
            key.setText("400002");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppDriver.next(5000).findViewById(R.id.add_more_lay).performClick();
            AppDriver.next(3000).findViewById(R.id.sns_friend_info_form_temporay_chat_ex_btn).performClick();
            Activity chat = AppDriver.next(3000);
            assertTrue(chat instanceof TempChattingActivity);

            ((EditText) chat.findViewById(R.id.temp_chatting_list_view_msgEdit)).setText("hello stranger");
            chat.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
            // The data field of the received payload is itself a JSON string, so it is parsed a
            // second time to read the text and the sender's nickname.
            JsonObject got = bob.next("data", 43, 5000);
            JsonObject body = JsonParser.parseString(got.get("data").getAsString()).getAsJsonObject();
            assertEquals("hello stranger", body.get("m").getAsString());
            assertEquals("Alice", body.get("nickName").getAsString());
            // The relay's received log must hold a line beginning "400001>0 42 ", that is, a type
            // 42 send by Alice.
            assertTrue(Im.server.im.relay.received.stream().anyMatch(r -> r.startsWith("400001>0 42 ")));

            // Bob's incoming message uses the same body shape, with "f" and "t" holding the sender
            // and receiver uids.
            bob.send("0", 42, "{\"f\":\"400002\",\"t\":\"400001\",\"ty\":0,\"m\":\"hi there\",\"nickName\":\"Bob\"}");
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("hi there"), 3000));
            assertTrue(AppDriver.texts(chat).contains("hello stranger"));
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-temp");

            chat.findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn).performClick();
            // Confirms the request dialog. The request reaches Bob as type 7, with Alice's uid in
            // user_uid.
            Im.ok(chat, "发送");
            JsonObject request = bob.next("data", 7, 5000);
            assertNotNull(request);
            assertTrue(request.get("data").getAsString().contains("\"user_uid\":\"400001\""));
        }
    }
}
