/*
 * Exercises a message's long-press menu in a friend chat. Two texts are sent first. Copy must put
 * the first on the clipboard. Revoke on the second must send the peer a message whose m names that
 * packet's fp and turn the local message's type to 91. A revoke from the peer turns the matching
 * received message to 91 and hides its text. Backdating the first message must remove the revoke
 * item, and a confirmed delete drops it from the list. say is shared with ChatDeliveryTest, and
 * menu and tap find menu items by their visible text.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: copy, revoke (within two minutes, both sides) and delete from a message's long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

    /**
     * Package-private so other tests in this package can type and send a text the same way.
     */
    static void say(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
    }

    /** Long-presses a message's row and taps the item of the menu that pops up; false if it has none. */
    static boolean menu(Activity chat, int row, String item) {
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        // Calls the long-click listener directly with a freshly built row and row as both position
        // and id, so no touch handling is needed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        // The menu is taken to be the latest popup window the app shadow knows of, and its content
        // is searched by label.
        boolean found = tap(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), item);
        // The condition is never true, so waitUntil just waits 300 to let the tap's effects
        // settle; its result is ignored.
        AppDriver.waitUntil(() -> false, 300);
        return found;
    }

    /**
     * Depth-first search for a TextView with exactly this text; it stops at the first match, so
     * later duplicates are never tried.
     */
    private static boolean tap(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (tap(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Reads m from the JSON string held in a packet's data field.
     */
    private static String m(JsonObject packet) {
        return JsonParser.parseString(packet.get("data").getAsString()).getAsJsonObject().get("m").getAsString();
    }

    @Test
    public void copyRevokeBothWaysAndDelete() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Chat.aliceHome();
            Activity chat = Chat.withBob();
            say(chat, "keep");
            bob.next("data", 3, 5000);
            say(chat, "oops");
            // Keeps the fp of the second packet to match against fpForMessage in the revoke below.
            String oops = bob.next("data", 3, 5000).get("fp").getAsString();
            assertTrue(AppDriver.waitUntil(() -> Chat.texts("400002").size() == 2, 3000));

            assertTrue(menu(chat, 0, "复制内容"));
            ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("keep", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            assertTrue(menu(chat, 1, "撤回消息"));
            JsonObject revoke = bob.next("data", 3, 5000);
            assertTrue(m(revoke).contains("\"fpForMessage\":\"" + oops + "\""));
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").get(1).getMsgType() == 91, 3000));

            bob.send("400001", 3, Chat.body("400002", "400001", 0, "mistake"));
            assertTrue(AppDriver.waitUntil(() -> Chat.texts("400002").size() == 3, 3000));
            // The peer's revoke must name the fp of the received message, so it is read from the
            // local copy.
            String mistake = Chat.messages("400002").get(2).getFingerPrintOfProtocal();
            bob.send("400001", 3, Chat.body("400002", "400001", 91, "{\"fpForMessage\":\"" + mistake + "\",\"uid\":\"400002\",\"nickName\":\"Bob\"}"));
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").get(2).getMsgType() == 91, 3000));
            assertFalse(AppDriver.texts(chat).contains("mistake"));

            // past two minutes a message can't be revoked any more
            Chat.messages("400002").get(0).setDate(System.currentTimeMillis() - 120_000);
            // With the date set 120_000 ms back, the message is at least that old when the menu
            // opens; menu returns false because no label matches.
            assertFalse(menu(chat, 0, "撤回消息"));

            assertTrue(menu(chat, 0, "删除消息"));
            // Delete needs a "是" confirmation, and afterwards two of the three messages remain:
            // the revoked sent one and the revoked received one.
            Im.ok(chat, "是");
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 2, 3000));
            assertFalse(AppDriver.texts(chat).contains("keep"));
        }
    }
}
