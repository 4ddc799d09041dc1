package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;
import java.util.List;

import stubs.AppDriver;

/** Test steps shared by the chat jobs: Alice signed in, a chat opened from her friends list. */
final class Chat {
    private Chat() {
    }

    /** Alice (400001) with her friends Bob (400002) and Carl (400003), signed in on her IM home screen. */
    static Activity aliceHome() throws Exception {
        Im.strangers().im.befriend("400001", "400002");
        if (!Im.server.im.users.containsKey("400003")) Im.server.im.addUser("400003", "carl@im.test", "carl123", "Carl");
        Im.server.im.rosters.get("400003").clear();
        Im.server.im.befriend("400001", "400003");
        return Im.loginWithRoster("400001", "alice123");
    }

    /** From the friends list, the chat with Bob. */
    static Activity withBob() throws Exception {
        Activity list = Im.portalTab(R.string.portal_activity_partner);
        ListView rows = list.findViewById(R.id.roster_list_listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (shows(row, "Bob")) row.findViewById(R.id.roster_list_gotochatFL).performClick();
        }
        return AppDriver.next(3000);
    }

    /** A friend chat message body (typeu 3) as the app's MsgBody4Friend writes it. */
    static String body(String from, String to, int ty, String m) {
        JsonObject b = new JsonObject();
        b.addProperty("f", from);
        b.addProperty("t", to);
        b.addProperty("ty", ty);
        b.addProperty("m", m);
        return b.toString();
    }

    /** Alice's messages with a user, as her chat screen lists them. */
    static List<Message> messages(String uid) {
        return new ArrayList<>(MyApplication.from(AppDriver.app()).getUserManager().getMessagesProvider()
                .getMessages(AppDriver.app(), uid).getDataList());
    }

    /** Alice's latest message with a user. */
    static Message last(String uid) {
        List<Message> all = messages(uid);
        return all.get(all.size() - 1);
    }

    static List<String> texts(String uid) {
        List<String> out = new ArrayList<>();
        for (Message m : messages(uid)) out.add(m.getText());
        return out;
    }

    /** The first view of a type under a view. */
    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Opens the "+" panel of a chat and taps one of its functions ("名片", "位置"...); the screen it starts. */
    static Activity plus(Activity chat, int plusButton, String function) throws Exception {
        return AppDriver.start(function(chat, plusButton, function));
    }

    /** The same, for a function that starts another app's screen: the intent it starts. */
    static android.content.Intent function(Activity chat, int plusButton, String function) {
        chat.findViewById(plusButton).performClick();
        AppDriver.advance(50);
        if (!tapCell(chat.getWindow().getDecorView(), function)) throw new AssertionError("no " + function);
        android.content.Intent[] started = new android.content.Intent[1];
        AppDriver.waitUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 3000);
        return started[0];
    }

    private static boolean tapCell(android.view.View v, String label) {
        if (v instanceof android.widget.GridView) {
            android.widget.GridView grid = (android.widget.GridView) v;
            for (int i = 0; i < grid.getChildCount(); i++)
                if (shows(grid.getChildAt(i), label))
                    return grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
        } else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (tapCell(((android.view.ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    static void result(Activity caller, Activity callee) {
        org.robolectric.Shadows.shadowOf(caller).receiveResult(callee.getIntent(),
                org.robolectric.Shadows.shadowOf(callee).getResultCode(), org.robolectric.Shadows.shadowOf(callee).getResultIntent());
        AppDriver.waitUntil(() -> false, 300);
    }

    /** Whether a view or one under it is a TextView showing this text. */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Bob sends Alice a message of this type; waits until her chat list has it. */
    static void fromBob(stubs.ImPeer bob, int ty, String m) throws Exception {
        bob.send("400001", 3, body("400002", "400001", ty, m));
        if (!AppDriver.waitUntil(() -> !last("400002").isOutgoing(), 3000)) throw new AssertionError("no message from Bob");
    }

    /** Taps the bubble of the chat's latest message. */
    static void tapLast(Activity chat) {
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.mv_chatcontent_main_layout).performClick();
    }
}
