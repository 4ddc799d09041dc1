/*
 * Sends three group messages in quick succession. The first two reach Bob; the third is held back
 * with a toast and a disabled text field. Advancing the clock checks the countdown hint and the
 * end of the mute, after which a tap on send delivers the held text.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.widget.EditText;

import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: a third send within six seconds is held back and mutes the sender for thirty seconds. */
@RunWith(RobolectricTestRunner.class)
public class GroupMuteTest {

    @Test
    public void rapidSendsMuteTheSenderUntilTheCountdownEnds() throws Exception {
        Groups.friends();
        Groups.create("400002", "400002", "400001");
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity chat = Groups.chat("Bob、Alice");
            EditText edit = chat.findViewById(R.id.temp_chatting_list_view_msgEdit);
            GroupChatTest.say(chat, "一");
            assertEquals("一", GroupChatTest.got(bob));
            GroupChatTest.say(chat, "二");
            assertEquals("二", GroupChatTest.got(bob));
            GroupChatTest.say(chat, "三");
            assertEquals("您发言过快，已被禁言30秒", ShadowToast.getTextOfLatestToast());
            // The field stays disabled and keeps the third text, so say's wait for it to empty
            // simply runs out.
            assertFalse(edit.isEnabled());

            AppDriver.advance(10_000);
            // Ten of the thirty seconds have passed, so the hint shows 20 left.
            assertEquals("发言过快，禁言中（20秒）", edit.getHint().toString());
            // 21 more seconds bring the total to 31, past the thirty-second mute.
            AppDriver.advance(21_000);
            assertTrue(edit.isEnabled());
            // Nothing is typed here: the held text is still in the field and goes out now.
            chat.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
            assertEquals("三", GroupChatTest.got(bob));
        }
    }
}
