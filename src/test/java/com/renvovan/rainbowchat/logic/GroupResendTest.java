/*
 * Makes the relay drop Alice's messages so that a group message she sends fails. It then stops the
 * dropping and resends the message from the failure mark on its row. failedMark scans the list's
 * visible rows for a shown mark and returns null when none is shown.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: a group message that the relay lost is marked failed; tapping the mark sends it again. */
@RunWith(RobolectricTestRunner.class)
public class GroupResendTest {

    private static View failedMark(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.mv_chat_send_faild);
            if (mark != null && mark.isShown()) return mark;
        }
        return null;
    }

    @Test
    public void lostMessageIsResentFromItsFailedMark() throws Exception {
        Groups.friends();
        Groups.create("400002", "400002", "400001");
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity chat = Groups.chat("Bob、Alice");
            // While Alice's uid is in dropping, the relay loses what she sends.
            Im.server.im.relay.dropping.add("400001");
            GroupChatTest.say(chat, "丢了吗");
            ListView list = chat.findViewById(R.id.temp_chatting_list_view_listView);
            // The last adapter item is the message just sent, and its send status is polled for up
            // to sixteen seconds.
            assertTrue(AppDriver.waitUntil(() -> ((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSendStatus() == 2, 16000));
            // Dropping must stop before the resend, or the second try would be lost as well.
            Im.server.im.relay.dropping.clear();

            failedMark(list).performClick();
            // Resending asks for confirmation first.
            Im.ok(chat, "确定");
            assertEquals("丢了吗", GroupChatTest.got(bob));
        }
    }
}
