/*
 * Drives group chat end to end, with Alice on the app and Bob and Carl as raw peers on the server.
 * Alice types into the chat screen through say, and got reads back what each peer receives. Peer
 * messages are built with body and sent with typeu 44. System notices are posted over rest_post
 * with bodies from as, and the chat screen's texts are polled until they show up. The second test
 * drops Alice's connection first, so Bob's message is kept on the server until her login.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.message.db.GroupChatMessageTable;
import stubs.AppDriver;
import stubs.ImGroupRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: group and world chat across three users: text and emoji both ways, system notices, offline group messages at login. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** What a member's client sends to the group (typeu 44 to the server). */
    static String body(String from, String nick, String gid, String text) {
        // Builds the JSON body of a plain group message. "t" carries the target group id, so the
        // world channel id works here too. "parentFp" gets a fresh random UUID on every call, so
        // no two bodies share it.
        JsonObject b = new JsonObject();
        b.addProperty("ty", 0);
        b.addProperty("f", from);
        b.addProperty("nickName", nick);
        b.addProperty("t", gid);
        b.addProperty("m", text);
        b.addProperty("parentFp", java.util.UUID.randomUUID().toString());
        return b.toString();
    }

    /** The group's text that a member got next, or null. */
    static String got(ImPeer peer) throws InterruptedException {
        // Waits up to five seconds for the peer's next typeu 45 packet. Its "data" field is itself
        // a JSON string, so it is parsed a second time to reach the text in "m".
        JsonObject p = peer.next("data", 45, 5000);
        return p == null ? null : com.google.gson.JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject().get("m").getAsString();
    }

    /** Types (after what the field holds) and sends; waits until the sent text leaves the field. */
    static void say(Activity chat, String text) {
        EditText edit = chat.findViewById(R.id.temp_chatting_list_view_msgEdit);
        edit.append(text);
        chat.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
        // Appending keeps anything already in the field, such as a picked emoji, so it goes out
        // with the text. An empty field is the sign that the send was taken. The wait's result is
        // not checked, so a held-back send just lets the two seconds run out.
        AppDriver.waitUntil(() -> edit.length() == 0, 2000);
    }

    /**
     * Depth-first search for the first GridView under v, returning null when there is none, so
     * callers can poll until the face board has been inflated.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    /**
     * Body for a notice about user uid in group gid. The nickname is taken from the server's user
     * table, so it matches the names in the expected notice text.
     */
    private static JsonObject as(String uid, String gid) {
        JsonObject d = Groups.user(uid);
        d.addProperty("g_id", gid);
        d.addProperty("nickname", Im.server.im.users.get(uid).nickname);
        return d;
    }

    @Test
    public void textEmojiNoticesAndTheWorldChannel() throws Exception {
        // The group is owned by Bob with Alice in it and is listed as "Bob、Alice". Carl is logged
        // in but appears only in the notices below.
        Groups.friends();
        String gid = Groups.create("400002", "400002", "400001");
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123"); ImPeer carl = ImPeer.login(Im.server, "400003", "carl123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity chat = Groups.chat("Bob、Alice");
            say(chat, "大家好");
            assertEquals("大家好", got(bob));
            chat.findViewById(R.id.temp_chatting_list_view_openFaceBtn).performClick();
            AppDriver.advance(100);
            // The face board is filled after the button is pressed, so its grid is polled for
            // rather than read at once.
            AppDriver.waitUntil(() -> grid(chat.findViewById(R.id.i_faceboard)) != null, 3000);
            GridView faces = grid(chat.findViewById(R.id.i_faceboard));
            // Clicking the first emoji puts it in the text field. The next say appends "好", so Bob
            // must get the emoji followed by that character.
            faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
            String face = ((EditText) chat.findViewById(R.id.temp_chatting_list_view_msgEdit)).getText().toString();
            assertFalse(face.isEmpty());
            say(chat, "好");
            assertEquals(face + "好", got(bob));

            // Bob's message comes the other way, sent by his peer with typeu 44, the same route a
            // member's client uses, and must appear among the chat screen's texts.
            bob.send("0", 44, body("400002", "Bob", gid, "你好Alice"));
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("你好Alice"), 5000));
            JsonObject invite = as("400002", gid);
            // The invite body lists members as arrays of group id, uid and nickname; here only
            // Carl is listed.
            invite.add("members", com.google.gson.JsonParser.parseString("[[\"" + gid + "\",\"400003\",\"Carl\"]]"));
            JsonObject rename = as("400002", gid);
            rename.addProperty("g_name", "周末");
            // Each row holds the rest_post action, its body and the notice text the chat must then
            // show. The rows run in order, so Carl is invited before he quits.
            Object[][] notices = {{5, invite, "\"Bob\"邀请\"Carl\"加入了群聊"}, {11, as("400003", gid), "\"Carl\"退出了群聊"}, {8, rename, "\"Bob\"将群名修改为\"周末\""}};
            for (Object[] n : notices) {
                ImPeer.restPost(Im.server, 1019, (Integer) n[0], (JsonObject) n[1]);
                // The expected text is also the failure message, so a missed notice names itself.
                assertTrue((String) n[2], AppDriver.waitUntil(() -> AppDriver.texts(chat).contains(n[2]), 5000));
            }

            // The group chat is closed before the world channel is opened from the group list.
            chat.finish();
            Activity world = Groups.chat("世界频道");
            say(world, "世界你好");
            // Carl shares no group with Alice here, yet he gets the world channel message.
            assertEquals("世界你好", got(carl));
            carl.send("0", 44, body("400003", "Carl", ImGroupRoutes.WORLD, "来自Carl"));
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(world).contains("来自Carl"), 5000));
            GroupChatMessageTable table = GroupChatMessageTable.getInstance(world);
            table.open();
            // The local group message table keeps no rows for the world channel, while this
            // group's conversation is stored, seven rows by the end of the test.
            assertTrue(table.getMessages("400001", ImGroupRoutes.WORLD).isEmpty());
            assertEquals(7, table.getMessages("400001", gid).size());
        }
    }

    @Test
    public void messagesSentWhileOfflineArriveAtLogin() throws Exception {
        Groups.friends();
        String gid = Groups.create("400002", "400002", "400001", "400003");
        // Releasing the client SDK drops Alice's connection. Waiting until the relay marks her
        // offline makes sure Bob's message below is kept for her instead of delivered.
        net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().release();
        AppDriver.waitUntil(() -> !Im.server.im.relay.isOnline("400001"), 3000);
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            bob.send("0", 44, body("400002", "Bob", gid, "你不在时说的"));
            // The server's group offline store must hold an entry for Alice before she logs back
            // in. Otherwise the test would not be checking delivery at login.
            assertTrue(AppDriver.waitUntil(() -> Im.server.im.groupOffline.containsKey("400001"), 3000));
            Im.loginWithRoster("400001", "alice123");
            Activity chat = Groups.chat("Bob、Alice、Carl");
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("你不在时说的"), 3000));
        }
    }
}
