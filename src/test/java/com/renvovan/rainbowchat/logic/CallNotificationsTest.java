/*
 * Has peer 400002 log in as a second IM client and send three packets to 400001 while her friends
 * list shows. Typeu 17 must start the incoming video call screen, and typeu 3 with a gift body
 * must post notification 7 and a toast. Typeu 31 must open their chat with a request dialog.
 * Try-with-resources closes the peer whatever the outcome.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: with Alice on her friends list in the IM portal, Bob's video call rings on its own screen (the
 * portal's observer), his gift comes as a notification, and his voice call opens their chat with the request.
 */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationsTest {

    @Test
    public void callsRingAndGiftsNotifyWhileTheChatIsClosed() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Calls.friendsOfAlice();
            ShadowNotificationManager notes = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
            // The packet's data is the caller's uid.
            bob.send("400001", 17, "400002");
            Activity ring = AppDriver.next(5000);
            assertTrue(ring instanceof com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallComeActivity);
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(ring).contains("Bob"), 3000));
            // Rejecting must send the peer a typeu 20 packet whose data is the callee's uid;
            // Calls.data waits up to 10 s for it.
            ring.findViewById(R.id.video_call_come_rejectBtn).performClick();
            assertEquals("400001", Calls.data(bob, 20));

            // The body has the fields Chat.body builds: sender, receiver, text and ty 3.
            bob.send("400001", 3, "{\"f\":\"400002\",\"t\":\"400001\",\"m\":\"rose\",\"ty\":3}");
            assertTrue(AppDriver.waitUntil(() -> notes.getNotification(7) != null, 5000));
            // String.valueOf turns a missing toast into "null", so contains never throws while
            // polling.
            assertTrue(AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("玫瑰"), 5000));

            bob.send("400001", 31, "400002");
            Activity chat = AppDriver.next(5000);
            assertTrue(chat instanceof com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity);
            assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
            // After the accept, both the banner and the P2P controller's peer account (compared as
            // a number) must show within 3 s.
            ShadowDialog.getLatestDialog().findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn).performClick();
            // The banner shows on the tap; the call itself starts once the accept has gone out
            assertTrue(AppDriver.waitUntil(() -> chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout).isShown()
                    && com.vc.core.P2PController.getInstance().getPeerAccount() == 400002, 3000));
        }
    }
}
