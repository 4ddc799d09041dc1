package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.app.Notification;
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

/** Job 4: with Alice on her friends list, Bob's video call, gift and voice call come as notifications. */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationsTest {

    @Test
    public void callsAndGiftsNotifyWhileTheChatIsClosed() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Calls.friendsOfAlice();
            ShadowNotificationManager notes = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
            bob.send("400001", 17, "400002");
            assertTrue(AppDriver.waitUntil(() -> notes.getNotification(5) != null, 5000));

            bob.send("400001", 3, "{\"f\":\"400002\",\"t\":\"400001\",\"m\":\"rose\",\"ty\":3}");
            assertTrue(AppDriver.waitUntil(() -> notes.getNotification(7) != null, 5000));
            assertTrue(AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("玫瑰"), 5000));

            bob.send("400001", 31, "400002");
            assertTrue(AppDriver.waitUntil(() -> notes.getNotification(9) != null, 5000));
            Notification voice = notes.getNotification(9);
            Activity chat = AppDriver.start(shadowOf(voice.contentIntent).getSavedIntent());
            assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
            ShadowDialog.getLatestDialog().findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn).performClick();
            assertTrue(AppDriver.waitUntil(() -> chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout).isShown(), 3000));
            assertEquals(400002, com.vc.core.P2PController.getInstance().getPeerAccount());
        }
    }
}
