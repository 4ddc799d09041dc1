/*
 * Sends a chat line through the popup input and expects it on screen at once. It is then expected
 * in the course's chat list on the server as the nickname, a colon and a space, then the text. A
 * line from another member, pushed through the routes, must show without repeating the own line.
 * proscribe(false) changes the send button, and a tap then toasts instead of sending.
 * proscribe(true) brings the confirm label back.
 */
package com.valtenex;

import android.app.Dialog;
import android.widget.EditText;

import com.lorrefen.common.cache.DLCacheUtil;
import com.valtenex.ui.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.AppDriver;
import stubs.RoomsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: room chat. Sent lines show at once and reach the room, others' lines show, ProscribeSetting mutes and unmutes. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    @Test
    public void sendsShowsOthersAndFollowsMuting() throws Exception {
        PlayActivity play = (PlayActivity) Rooms.enter(AppDriver.startLoggedIn(), "晨课直播");
        String nick = DLCacheUtil.INSTANCE.getCacheBaseUser().getUserNickName();
        RoomsRoutes rooms = RoomsRoutes.get();
        RoomsRoutes.Course course = rooms.course("101");

        // The tap opens a dialog; after a short idle, the latest dialog is the send popup.
        play.binding.chatMsg.binding.tvTalkTxt.performClick();
        Rooms.idle(200);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.chat_send_txt)).setText("师父好");
        popup.findViewById(R.id.chat_send_btn).performClick();
        // No wait here: the own line must be on screen right after the send tap.
        assertTrue(AppDriver.texts(play).contains("师父好"));
        assertTrue(AppDriver.waitUntil(() -> course.chat.contains(nick + ": 师父好"), 5000));

        rooms.say(course, "5002", "小红", "大家好");
        assertTrue(Rooms.shows(play, "大家好"));
        // Exactly one copy, so the line shown locally does not appear a second time once room
        // messages arrive.
        assertEquals(1, Collections.frequency(AppDriver.texts(play), "师父好"));

        // As used here, false mutes and true unmutes.
        rooms.proscribe(course, false);
        assertTrue(Rooms.shows(play, "禁言"));
        play.binding.chatMsg.binding.sendOk.performClick();
        assertEquals("已禁止提问", ShadowToast.getTextOfLatestToast());
        rooms.proscribe(course, true);
        // Polls until the button label returns, because the unmute arrives through the room.
        assertTrue(AppDriver.waitUntil(() -> "确定".contentEquals(play.binding.chatMsg.binding.sendOk.getText()), 5000));
    }
}
