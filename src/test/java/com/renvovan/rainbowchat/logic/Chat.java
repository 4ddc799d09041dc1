package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;
import java.util.List;

import stubs.AppDriver;

/** Test steps shared by the chat jobs: Alice signed in, a chat opened from her friends list. */
final class Chat {
    private Chat() {
    }

    /** Alice (400001) and Bob (400002) as friends, Alice signed in on her IM home screen. */
    static Activity aliceHome() throws Exception {
        Im.strangers().im.befriend("400001", "400002");
        return Im.loginWithRoster("400001", "alice123");
    }

    /** From the friends list, the chat with the friend in the first row (Bob). */
    static Activity withBob() throws Exception {
        Activity list = Im.open(FriendsListActivity.class);
        ListView rows = list.findViewById(R.id.roster_list_listView);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.roster_list_gotochatFL).performClick();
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
}
